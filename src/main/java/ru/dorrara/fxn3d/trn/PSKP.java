/*
 * JPA entity mapped to table SKP and keyed by ISKPNUM; EditCfgController's SKP_NUM list of values
 * uses getCSKPNAME to fill SKP_NAME.
 */
package ru.dorrara.fxn3d.trn;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity (name = "ru.dorrara.fxn3d.trn.PSKP")
@Table (name = "SKP")
public class PSKP implements Serializable
{
    private Long ISKPNUM;
    private String CSKPNAME;

    // Because the mapping annotations sit on the getters, JPA uses property access through these
    // accessors.
    @Id
    @Column (name = "ISKPNUM", nullable = false, length = 3)
    public Long getISKPNUM()
    {
        return ISKPNUM;
    }

    public void setISKPNUM(Long val)
    {
        ISKPNUM = val;
    }

    @Column (name = "CSKPNAME", length = 50)
    public String getCSKPNAME()
    {
        return CSKPNAME;
    }

    public void setCSKPNAME(String val)
    {
        CSKPNAME = val;
    }

}
