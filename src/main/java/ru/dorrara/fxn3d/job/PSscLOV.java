/*
 * Maps the SSC subsystem list for a picker. Each row keys on the subsystem code and shows a
 * display name built in SQL.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * Идентификатор подсистемы для справочника подсистемы.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PSscLOV")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.job.PSscLOV",
                query = "select iSSCcode||'. '||cSSCname name, iSSCcode code " +
                        "from SSC")

public class PSscLOV implements Serializable {

   private static final long serialVersionUID = 27042022162805L;

    public PSscLOV() {
    }

    // NAME
    private String NAME;

    /**
     * Built as the code, a period and a space, then the name: code 12 with name Payments reads
     * "12. Payments".
     */
    @Column(name = "NAME", insertable = true, updatable = true, table = "", nullable = true, length = 106)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String inNAME) {
        this.NAME = inNAME;
    }

    // CODE
    private Long CODE;

    /**
     * The raw iSSCcode, the same value that PRuleType_LOV returns as SUBSYS_CODE.
     */
    @Id
    @Column(name = "CODE", insertable = true, updatable = true, table = "", nullable = true, length = 12)
    public Long getCODE() {
        return CODE;
    }

    public void setCODE(Long inCODE) {
        this.CODE = inCODE;
    }
}
