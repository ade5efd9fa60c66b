/*
 * Maps rows of the OTD_MF table keyed by IOTDNUM, with a name and a required IDSMR code. Like
 * PFil, it names the entity by its full class name.
 */
package ru.dorrara.fxn3d.lov;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.lov.POtd")
@Table(name = "OTD_MF")
public class POtd implements Serializable{
    private Long IOTDNUM;
    private String COTDNAME;
    private String IDSMR;

    @Id
    @Column(name = "IOTDNUM", nullable = false, length = 4)
    public Long getIOTDNUM() {
        return IOTDNUM;
    }

    public void setIOTDNUM(Long val) {
        IOTDNUM = val;
    }

    /**
     * Unlike the key and IDSMR, COTDNAME is not declared non-nullable, so rows may lack a name; it
     * holds up to 500 characters.
     */
    @Column(name = "COTDNAME", length = 500)
    public String getCOTDNAME() {
        return COTDNAME;
    }

    public void setCOTDNAME(String val) {
        COTDNAME = val;
    }

    @Column(name = "IDSMR", nullable = false, length = 3)
    public String getIDSMR() {
        return IDSMR;
    }

    public void setIDSMR(String val) {
        IDSMR = val;
    }
    
}
