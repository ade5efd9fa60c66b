/*
 * Maps the DNV_VO table as a JPA entity keyed by the string code CCODE of up to three characters,
 * with an optional description of up to 50; the getter annotations give it property access.
 */
package ru.dorrara.fxn3d.trn;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.trn.PVO")
@Table(name = "DNV_VO")
public class PVO implements Serializable {

    private String CCODE;
    private String CDESCRIPTION;

    public PVO() {
        super();
    }

    @Id
    @Column(name = "CCODE", length = 3, nullable = false)
    public String getCCODE() {
        return this.CCODE;
    }

    public void setCCODE(String val) {
        this.CCODE = val;
    }

    @Column(name = "CDESCRIPTION", length = 50)
    public String getCDESCRIPTION() {
        return this.CDESCRIPTION;
    }

    public void setCDESCRIPTION(String val) {
        this.CDESCRIPTION = val;
    }
}
