/*
 * Maps one row per rule joined to its rule type in N3D_Job_Rule_Type, carrying that type's
 * subsystem code and location. The job edit form uses it for both its interval and action pickers,
 * keyed by ID and showing NAME. It narrows them by status, subsystem code and location.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * Идентификатор сущности действия или интервала для справочника интервала или действия.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PIntID_LOV")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.job.PIntID_LOV",
                query = "select R.id, R.name, T.Status, T.SUBSYS_CODE, T.Location_id " +
                        "from N3D_Job_Rule_Type T," +
                        "      N3D_Rule R " +
                        "where R.type_id=T.rule_type_id")

public class PIntID_LOV implements Serializable {

    private static final long serialVersionUID = 28042022110410L;

    public PIntID_LOV() {
    }

    // ID
    private Long ID;

    /**
     * This is the rule's own ID from N3D_Rule, not the rule type's, so the pickers put rule IDs
     * into the job's INTERVAL_ID and ACTION_ID.
     */
    @Id
    @Column(name = "ID", insertable = true, updatable = true, table = "", nullable = false, length = 12)
    public Long getID() {
        return ID;
    }

    public void setID(Long inID) {
        this.ID = inID;
    }

    // NAME
    private String NAME;

    @Column(name = "NAME", insertable = true, updatable = true, table = "", nullable = true, length = 60)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String inNAME) {
        this.NAME = inNAME;
    }

    // SUBSYS_CODE
    private Long SUBSYS_CODE;

    @Column(name = "SUBSYS_CODE", insertable = true, updatable = true, table = "", nullable = false, length = 12)
    public Long getSUBSYS_CODE() {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long inSUBSYS_CODE) {
        this.SUBSYS_CODE = inSUBSYS_CODE;
    }

    // LOCATION_ID
    private Long LOCATION_ID;

    /**
     * Comes from the rule type. The query also selects Status, which has no property here but is
     * named in the job edit form's filter text.
     */
    @Column(name = "LOCATION_ID", insertable = true, updatable = true, table = "", nullable = false, length = 12)
    public Long getLOCATION_ID() {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long inLOCATION_ID) {
        this.LOCATION_ID = inLOCATION_ID;
    }
}
