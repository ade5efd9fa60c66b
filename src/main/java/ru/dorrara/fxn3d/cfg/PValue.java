/*
 * Entity mapped to V_N3D_CFG that holds one setting's value together with its name, type codes,
 * format mask and formatted value. ValueController shows "C" rows as checkboxes through VALUE_BOOL
 * and the remaining rows as editable FORMAT_VALUE text. Either way, the whole row is passed to
 * Set_Value.
 */
package ru.dorrara.fxn3d.cfg;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.db.entity.ProxyFor;
import ru.dorrara.utils.S;

@Entity(name = "ru.dorrara.fxn3d.cfg.PValue")
@Table(name = "V_N3D_CFG")
public class PValue implements Serializable
{

    private static final long serialVersionUID = 13032018184107L;

    private Long CFG_ID;
    private Long LOCATION_ID;
    private String DATA_TYPE;

    private String CFG_TYPE;
    private String FORMAT_MASK;

    private String USER_LOGIN;
    private String IDSMR;
    private String VALUE;

    private String FORMAT_VALUE;
    private String NAME;

    public PValue()
    {
    }

    /**
     * The key is CFG_ID alone, so USER_LOGIN and IDSMR do not take part in telling rows apart.
     */
    @Id
    @Column(name = "CFG_ID", nullable = false, length = 12)
    public Long getCFG_ID()
    {
        return CFG_ID;
    }

    public void setCFG_ID(Long val)
    {
        CFG_ID = val;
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

    @Column(name = "FORMAT_MASK", length = 500)
    public String getFORMAT_MASK()
    {
        return FORMAT_MASK;
    }

    public void setFORMAT_MASK(String val)
    {
        FORMAT_MASK = val;
    }

    @Column(name = "USER_LOGIN", length = 30)
    public String getUSER_LOGIN()
    {
        return USER_LOGIN;
    }

    public void setUSER_LOGIN(String val)
    {
        USER_LOGIN = val;
    }

    @Column(name = "IDSMR", length = 256)
    public String getIDSMR()
    {
        return IDSMR;
    }

    public void setIDSMR(String val)
    {
        IDSMR = val;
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

    /**
     * The text column in ValueController edits this field. After Set_Value, the cell shows
     * Set_Value's "result" instead of the typed text.
     */
    @Column(name = "FORMAT_VALUE", length = 4000)
    public String getFORMAT_VALUE()
    {
        return FORMAT_VALUE;
    }

    public void setFORMAT_VALUE(String val)
    {
        FORMAT_VALUE = val;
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

    @Transient
    @ProxyFor(columnName = "VALUE")
    public Boolean getVALUE_BOOL()
    {
        // Returns true only for data type "C" with VALUE exactly "Y". A null, empty or "N" value,
        // or any other data type, gives false. A null DATA_TYPE throws NullPointerException,
        // because equals is called on it.
        return getDATA_TYPE().equals("C") && S.isNotNullOrEmpty(getVALUE()) && getVALUE().equals("Y");
    }

    public void setVALUE_BOOL(Boolean val)
    {
        // Stores "Y" for true and "N" for false. A null argument throws NullPointerException when
        // it is unboxed.
        setVALUE(val ? "Y" : "N");
    }

}
