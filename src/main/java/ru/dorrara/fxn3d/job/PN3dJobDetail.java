/*
 * Maps rows of N3D_JOB_DETAIL with an ID key, a required LOG_ID and an optional BUFER text of up
 * to 500 characters. All are plain getter and setter pairs with no query of their own.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Таблица буферного пула.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PN3dJobDetail")
@Table(name = "N3D_JOB_DETAIL")
public class PN3dJobDetail implements Serializable {

    private static final long serialVersionUID = 29042022091655L;

    public PN3dJobDetail() {
    }

    // LOG_ID
    private Long LOG_ID;
    /**
     * Declared not null, so a row needs it set.
     */
    @Column(name = "LOG_ID", nullable = false, length = 12)
    public Long getLOG_ID() {
        return LOG_ID;
    }

    public void setLOG_ID(Long val) {
        this.LOG_ID = val;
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

    // BUFER
    private String BUFER;
    @Column(name = "BUFER", nullable = true, length = 500)
    public String getBUFER() {
        return BUFER;
    }

    public void setBUFER(String val) {
        this.BUFER = val;
    }
}
