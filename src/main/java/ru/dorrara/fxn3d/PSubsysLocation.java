/*
 * Maps rows of a native query over SubSys_Location for location choices. The query returns each
 * location's name, ID and subsystem code. The UNION adds one row per distinct subsystem code whose
 * name and ID are null, and UNION also drops duplicate rows. Properties are plain getter and
 * setter pairs, and getLOCATION_NAME returns NAME, so code that reads LOCATION_NAME sees the same
 * text.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Transient;

@Entity(name = "ru.dorrara.fxn3d.PSubsysLocation")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.PSubsysLocation",
                query = "select name, id, subsys_code from SubSys_Location " +
                        "union select null, null, subsys_code " +
                        "from SubSys_Location")

public class PSubsysLocation implements Serializable {

    private static final long serialVersionUID = 27042022164553L;

    public PSubsysLocation() {
    }

    // NAME
    private String NAME;

    @Column(name = "NAME", insertable = true, updatable = true, table = "", nullable = true, length = 500)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String inNAME) {
        this.NAME = inNAME;
    }

    /**
     * The location name shown in the location combos: NAME, so a row made in code with setNAME
     * shows its text too.
     */
    @Transient
    public String getLOCATION_NAME() {
        return getNAME();
    }

    // ID
    private Long ID;

    /**
     * In the rows the UNION adds this is null; those rows differ only by SUBSYS_CODE.
     */
    @Id
    @Column(name = "ID", insertable = true, updatable = true, table = "", nullable = true, length = 12)
    public Long getID() {
        return ID;
    }

    public void setID(Long inID) {
        this.ID = inID;
    }

    // SUBSYS_CODE
    private Long SUBSYS_CODE;

    @Column(name = "SUBSYS_CODE", insertable = true, updatable = true, table = "", nullable = true, length = 12)
    public Long getSUBSYS_CODE() {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long inSUBSYS_CODE) {
        this.SUBSYS_CODE = inSUBSYS_CODE;
    }
}
