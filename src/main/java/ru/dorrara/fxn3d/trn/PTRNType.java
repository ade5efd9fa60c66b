/*
 * JPA entity for table N3D_TRN_TYPE, edited through EditTypeController. Because the annotations
 * sit on the getters, the persistence provider reads and writes state through these accessors
 * rather than through the fields directly.
 */
package ru.dorrara.fxn3d.trn;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import ru.dorrara.db.entity.DBReturningValue;

@Entity (name = "ru.dorrara.fxn3d.trn.PTRNType")
@Table (name = "N3D_TRN_TYPE")
public class PTRNType implements Serializable
{
    private Long ID;
    private String CODE;
    private String NAME;
    private Long LOCATION_ID;
    private Long SUBSYS_CODE;

    @Id
    @Column (name = "ID", nullable = false, length = 12)
    @DBReturningValue
    public Long getID()
    {
        return ID;
    }

    public void setID(Long val)
    {
        ID = val;
    }

    // CODE is required and capped at 30 characters, so it must be set before saving, while NAME
    // below is optional.
    @Column (name = "CODE", nullable = false, length = 30)
    public String getCODE()
    {
        return CODE;
    }

    public void setCODE(String val)
    {
        CODE = val;
    }

    @Column (name = "NAME", length = 2000)
    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String val)
    {
        NAME = val;
    }

    @Column (name = "LOCATION_ID", length = 12)
    public Long getLOCATION_ID()
    {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long val)
    {
        LOCATION_ID = val;
    }

    // SUBSYS_CODE is a required numeric column even though its name reads like a code string.
    @Column (name = "SUBSYS_CODE", nullable = false, length = 3)
    public Long getSUBSYS_CODE()
    {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long val)
    {
        SUBSYS_CODE = val;
    }

}
