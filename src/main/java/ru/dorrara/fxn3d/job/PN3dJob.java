/*
 * Maps a scheduled job row of N3D_JOB together with read-only values that the list query adds. The
 * query outer-joins N3D_RULE twice, once on INTERVAL_ID and once on ACTION_ID, to fetch the two
 * rule names. It also calls n3d_job_pkg functions for each job's last start date and next run
 * date. Columns marked insertable and updatable false come only from that query and are not
 * written back; the rest are the table's own columns.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;

import ru.dorrara.db.entity.DBReturningValue;

/**
 * Задание.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PN3dJob")
@Table(name = "N3D_JOB")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.job.PN3dJob",
                // ID, SUBSYS_CODE, LOCATION_ID, INTERVAL_ID, ACTION_ID, NAME, INTERVAL_NAME, ACTION_NAME, LAST_DATE, NEXT_DATE;
                query = "select j.id, subsys_code, location_id, interval_id, action_id, j.name, " +
                        "r1.name interval_name, r2.name action_name" +
                        "     , n3d_job_pkg.getLastStartDate(j.id) last_date" +
                        "     , n3d_job_pkg.getNextRunDate(j.id) next_date " +
                        "from N3D_JOB j, N3D_RULE r1, N3D_RULE r2 " +
                        "where r1.id(+) = j.interval_id " +
                        "  and r2.id(+) = j.action_id")
public class PN3dJob implements Serializable {

    private static final long serialVersionUID = 27042022155905L;

    public PN3dJob() {
    }

    //ID, SUBSYS_CODE, LOCATION_ID, INTERVAL_ID, ACTION_ID, NAME, INTERVAL_NAME, ACTION_NAME, LAST_DATE, NEXT_DATE;
    // ID
    private Long ID;
    @Id
    @Column(name = "ID", nullable = false, length = 12)
    @DBReturningValue(insert = true, update = false)
    public Long getID() {
        return ID;
    }

    public void setID(Long val) {
        this.ID = val;
    }
    // SUBSYS_CODE
    private Long SUBSYS_CODE;
    @Column(name = "SUBSYS_CODE", nullable = false, length = 3)
    public Long getSUBSYS_CODE() {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long val) {
        this.SUBSYS_CODE = val;
    }

    // LOCATION_ID
    private Long LOCATION_ID;
    /**
     * Nullable; a null location makes the job edit form offer only rules that have no location.
     */
    @Column(name = "LOCATION_ID", nullable = true, length = 12)
    public Long getLOCATION_ID() {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long val) {
        this.LOCATION_ID = val;
    }

    // INTERVAL_ID
    private Long INTERVAL_ID;
    /**
     * Holds a rule ID that the list query joins to N3D_RULE as r1. The (+) outer join keeps the
     * job when no rule matches, leaving INTERVAL_NAME null.
     */
    @Column(name = "INTERVAL_ID", nullable = false, length = 12)
    public Long getINTERVAL_ID() {
        return INTERVAL_ID;
    }

    public void setINTERVAL_ID(Long val) {
        this.INTERVAL_ID = val;
    }

    // ACTION_ID
    private Long ACTION_ID;
    /**
     * Joined as r2 in the same way as INTERVAL_ID, giving ACTION_NAME.
     */
    @Column(name = "ACTION_ID", nullable = false, length = 12)
    public Long getACTION_ID() {
        return ACTION_ID;
    }

    public void setACTION_ID(Long val) {
        this.ACTION_ID = val;
    }

    // NAME
    private String NAME;
    @Column(name = "NAME", nullable = true, length = 500)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        this.NAME = val;
    }

    // INTERVAL_NAME
    private String INTERVAL_NAME;
    /**
     * Filled only from the query's r1.name alias; insertable and updatable false leave it out of
     * inserts and updates.
     */
    @Column(name = "INTERVAL_NAME", insertable = false, updatable = false, nullable = true, length = 500)
    public String getINTERVAL_NAME() {
        return INTERVAL_NAME;
    }

    public void setINTERVAL_NAME(String val) {
        this.INTERVAL_NAME = val;
    }

    // ACTION_NAME
    private String ACTION_NAME;
    @Column(name = "ACTION_NAME", insertable = false, updatable = false, nullable = true, length = 500)
    public String getACTION_NAME() {
        return ACTION_NAME;
    }

    public void setACTION_NAME(String val) {
        this.ACTION_NAME = val;
    }

    // LAST_DATE
    private LocalDateTime LAST_DATE;
    /**
     * Computed by n3d_job_pkg.getLastStartDate for the job's ID each time the query runs; never
     * written.
     */
    @Column(name = "LAST_DATE", insertable = false, updatable = false)
    public LocalDateTime getLAST_DATE() {
        return LAST_DATE;
    }

    public void setLAST_DATE(LocalDateTime val) {
        this.LAST_DATE = val;
    }

    // NEXT_DATE
    private LocalDateTime NEXT_DATE;
    /**
     * Computed the same way by n3d_job_pkg.getNextRunDate.
     */
    @Column(name = "NEXT_DATE", insertable = false, updatable = false)
    public LocalDateTime getNEXT_DATE() {
        return NEXT_DATE;
    }

    public void setNEXT_DATE(LocalDateTime val) {
        this.NEXT_DATE = val;
    }

}
