/*
 * Maps rows of N3D_JOB_LOG, keyed by ID. Each row holds a job ID, an optional time, an optional
 * BUFER text and a one-character status.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Лог выполнения задания.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PN3dJobLog")
@Table(name = "N3D_JOB_LOG")
public class PN3dJobLog implements Serializable {

    private static final long serialVersionUID = 28042022162447L;

    public PN3dJobLog() {
    }

    // JOB_ID
    private Long JOB_ID;
    /**
     * Required; a Long like the ID key of PN3dJob.
     */
    @Column(name = "JOB_ID", nullable = false, length = 12)
    public Long getJOB_ID() {
        return JOB_ID;
    }

    public void setJOB_ID(Long val) {
        this.JOB_ID = val;
    }

    // DATE_TIME
    private LocalDateTime DATE_TIME;
    /**
     * Nullable, so a record may carry no time.
     */
    @Column(name = "DATE_TIME", nullable = true)
    public LocalDateTime getDATE_TIME() {
        return DATE_TIME;
    }

    public void setDATE_TIME(LocalDateTime val) {
        this.DATE_TIME = val;
    }

    // BUFER
    private String BUFER;
    @Column(name = "BUFER", nullable = true, length = 500)
    public String getBUFER() {
        return BUFER;
    }

    public void setBUFER(String val) {
        this.BUFER = val;
    }

    // STATUS
    private String STATUS;
    /**
     * Declared one character long and not null; the code gives no list of allowed values.
     */
    @Column(name = "STATUS", nullable = false, length = 1)
    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String val) {
        this.STATUS = val;
    }

    // ID
    private Long ID;
    @Id
    @Column(name = "ID", nullable = false, length = 12)
    public Long getID() {
        return ID;
    }

    public void setID(Long val) {
        this.ID = val;
    }

}
