/*
 * Maps rows of the Fil_On table, keyed by IFILNUM, with a name of up to 160 characters and an
 * IDSMR code of up to 3. All three columns are declared non-nullable, and the entity is named by
 * its full class name.
 */
package ru.dorrara.fxn3d.lov;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.lov.PFil")
@Table(name = "Fil_On")
public class PFil implements Serializable{
    private Long IFILNUM;
    private String CFILNAME;
    private String IDSMR;

    @Id
    @Column(name = "IFILNUM", nullable = false, length = 4)
    public Long getIFILNUM() {
        return IFILNUM;
    }

    /**
     * Setters only assign; the declared lengths and nullability are mapping metadata and are not
     * checked here.
     */
    public void setIFILNUM(Long val) {
        IFILNUM = val;
    }

    @Column(name = "CFILNAME", nullable = false, length = 160)
    public String getCFILNAME() {
        return CFILNAME;
    }

    public void setCFILNAME(String val) {
        CFILNAME = val;
    }

    @Column(name = "IDSMR", nullable = false, length = 3)
    public String getIDSMR() {
        return IDSMR;
    }

    public void setIDSMR(String val) {
        IDSMR = val;
    }
    
}
