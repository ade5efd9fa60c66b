/*
 * JPA entity for one row of N3D_CFG, the definition of a setting for a location. Rows are read
 * through a named native query that adds readable names for the data type and setting type codes,
 * looked up in ABB. Those two names are read only: they arrive with the query and are left out of
 * inserts and updates. getMarkLongID hands the primary key to the IDMarkable marking support, so a
 * row's mark follows its ID.
 */
package ru.dorrara.fxn3d.cfg;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.DBReturningValue;

/**
 * Each subselect returns cABBcom from the ABB row whose cABBcol is the code list name and whose
 * cABBabb equals this row's code. When no ABB row matches, the name column comes back null.
 */
@Entity(name = "ru.dorrara.fxn3d.cfg.PCfg")
@Table(name = "N3D_CFG")
@NamedNativeQuery(
    name = "ru.dorrara.fxn3d.cfg.PCfg",
    query
    = "select N3D_Cfg.id,"
        + "       N3D_Cfg.location_id,"
        + "       N3D_Cfg.data_type,"
        + "       N3D_Cfg.name,"
        + "       N3D_Cfg.value,"
        + "       N3D_Cfg.cfg_type,"
        + "       N3D_Cfg.format_mask,"
        + "       (select ABB.cABBcom"
        + "          from ABB"
        + "          where ABB.cABBcol='N3D.CFG.DATA_TYPE' and"
        + "                ABB.cABBabb=N3D_Cfg.data_type) data_type_name,"
        + "       (select ABB.cABBcom"
        + "          from ABB"
        + "          where ABB.cABBcol='N3D.CFG.CFG_TYPE' and"
        + "                ABB.cABBabb=N3D_Cfg.cfg_type) cfg_type_name"
        + "  from N3D_Cfg"
)
public class PCfg extends IDMarkable implements Serializable
{

    private static final long serialVersionUID = 13032018165810L;

    /**
     * Together with the data set filters in ValueController, this column decides which location's
     * screen shows the setting.
     */
    private Long LOCATION_ID;
    /**
     * One-character code from the N3D.CFG.DATA_TYPE list; "C" rows appear as checkboxes in
     * ValueController, and "D" and "N" allow a format mask.
     */
    private String DATA_TYPE;

    private String CFG_TYPE;
    private Long ID;

    private String NAME;
    private String DATA_TYPE_NAME;

    private String CFG_TYPE_NAME;
    private String FORMAT_MASK;
    private String VALUE;

    public PCfg()
    {
    }

    @Column(name = "LOCATION_ID", nullable = false, length = 12)
    public Long getLOCATION_ID()
    {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long val)
    {
        LOCATION_ID = val;
    }

    @Column(name = "DATA_TYPE", nullable = false, length = 1)
    public String getDATA_TYPE()
    {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String val)
    {
        DATA_TYPE = val;
    }

    @Column(name = "CFG_TYPE", nullable = false, length = 1)
    public String getCFG_TYPE()
    {
        return CFG_TYPE;
    }

    public void setCFG_TYPE(String val)
    {
        CFG_TYPE = val;
    }

    /**
     * Primary key; getMarkLongID returns it as the mark key.
     */
    @Id
    @DBReturningValue
    @Column(name = "ID", nullable = false, length = 12)
    public Long getID()
    {
        return ID;
    }

    public void setID(Long val)
    {
        ID = val;
    }

    @Column(name = "NAME", length = 500)
    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String val)
    {
        NAME = val;
    }

    /**
     * Only the native query's subselect fills this field. insertable and updatable false keep it
     * out of INSERT and UPDATE statements, so setting it has no effect on the table.
     */
    @Column(name = "DATA_TYPE_NAME", length = 1000,
        insertable = false, updatable = false)
    public String getDATA_TYPE_NAME()
    {
        return DATA_TYPE_NAME;
    }

    public void setDATA_TYPE_NAME(String val)
    {
        DATA_TYPE_NAME = val;
    }

    /**
     * Filled the same way from the N3D.CFG.CFG_TYPE list, and also never written back.
     */
    @Column(name = "CFG_TYPE_NAME", length = 1000,
        insertable = false, updatable = false)
    public String getCFG_TYPE_NAME()
    {
        return CFG_TYPE_NAME;
    }

    public void setCFG_TYPE_NAME(String val)
    {
        CFG_TYPE_NAME = val;
    }

    @Column(name = "FORMAT_MASK", length = 500)
    public String getFORMAT_MASK()
    {
        return FORMAT_MASK;
    }

    public void setFORMAT_MASK(String val)
    {
        FORMAT_MASK = val;
    }

    @Column(name = "VALUE", length = 500)
    public String getVALUE()
    {
        return VALUE;
    }

    public void setVALUE(String val)
    {
        VALUE = val;
    }

    @Override
    @Transient
    public Long getMarkLongID()
    {
        return getID();
    }

    @Override
    public boolean isMark()
    {
        return super.isMark();
    }

}
