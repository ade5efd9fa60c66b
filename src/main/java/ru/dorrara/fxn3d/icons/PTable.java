/*
 * Row bean mapped as a JPA entity to table J0PA, with six string columns keyed by NAME. The
 * mapping annotations sit on the getters, so the persistence provider uses property access rather
 * than field access. In the icon viewer, instances are filled in memory and inserted as rows of
 * the two action tables.
 */
package ru.dorrara.fxn3d.icons;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(
        name = "ru.dorrara.fxn3d.icons.PTable"
)
@Table(
        name = "J0PA"
)

public class PTable implements Serializable
{

    private static final long serialVersionUID = 18042018160311L;

    private String NAME;
    private String NOTATION;

    private String BUTTON;
    private String ICON;
    private String HOTKEY;
    private String TOOLTIP;

    /**
     * NAME is the identifier. The viewer fills it with an enum constant name or with an action's
     * simple class name, so two actions of one class give equal keys.
     */
    @Id
    @Column(name = "NAME")
    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String val)
    {
        NAME = val;
    }

    @Column(name = "NOTATION")
    public String getNOTATION()
    {
        return NOTATION;
    }

    public void setNOTATION(String val)
    {
        NOTATION = val;
    }

    @Column(name = "BUTTON")
    public String getBUTTON()
    {
        return BUTTON;
    }

    public void setBUTTON(String val)
    {
        BUTTON = val;
    }

    @Column(name = "ICON")
    public String getICON()
    {
        return ICON;
    }

    public void setICON(String val)
    {
        ICON = val;
    }

    @Column(name = "HOTKEY")
    public String getHOTKEY()
    {
        return HOTKEY;
    }

    public void setHOTKEY(String val)
    {
        HOTKEY = val;
    }

    @Column(name = "TOOLTIP")
    public String getTOOLTIP()
    {
        return TOOLTIP;
    }

    public void setTOOLTIP(String val)
    {
        TOOLTIP = val;
    }
}
