/*
 * Maps one row of the N3D_Pref table to a bean whose getters carry the column mappings, keyed by
 * ID, which getMarkLongID also hands to IDMarkable for row marking. Each of the three Y/N flag
 * columns has a Boolean view that reads and writes the same string field, so both forms describe
 * one stored value. DATA_TYPE drives the derived getSCALE_N and getSCALE_D. DATA_TYPE_NAME is
 * read-only text that the database computes from DATA_TYPE.
 */
package ru.dorrara.fxn3d.pref;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.DBReturningValue;
import ru.dorrara.db.entity.ProxyFor;

@Entity(name = "ru.dorrara.fxn3d.pref.PPref")
@Table(name = "N3D_Pref")
public class PPref extends IDMarkable implements Serializable {

    private static final long serialVersionUID = 18042018160311L;

    private Long ID;
    private Long SUBSYS_CODE;
    private Long LOCATION_ID;
    private String DATA_TYPE;
    private String CODE;
    private String NAME;
    private String DATA_TYPE_NAME;
    private Long SCALE;
    private String USER_PREF;
    private String GLOBAL_PREF;
    private String UNIVERSAL_PREF;

    @Id
    @DBReturningValue
    @Column(name = "ID", nullable = false, length = 38)
    public Long getID() {
        return ID;
    }

    public void setID(Long val) {
        ID = val;
    }

    @Column(name = "SUBSYS_CODE", nullable = false, length = 38)
    public Long getSUBSYS_CODE() {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long val) {
        SUBSYS_CODE = val;
    }

    @Column(name = "LOCATION_ID", nullable = true, length = 38)
    public Long getLOCATION_ID() {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long val) {
        LOCATION_ID = val;
    }

    @Column(name = "DATA_TYPE", nullable = false, length = 1)
    public String getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String val) {
        DATA_TYPE = val;
    }

    @Column(name = "CODE", nullable = false, length = 100)
    public String getCODE() {
        return CODE;
    }

    public void setCODE(String val) {
        CODE = val;
    }

    @Column(name = "NAME", nullable = false, length = 2000)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        NAME = val;
    }

    /**
     * Filled from the columnDefinition expression over data_type. Because insertable and updatable
     * are false, a value set through setDATA_TYPE_NAME is left out of inserts and updates and
     * never reaches the table.
     */
    @Column(name = "DATA_TYPE_NAME", nullable = true, columnDefinition = "N3D_Pkg.Get_ABB('N3D.CFG.DATA_TYPE',data_type)",
            insertable = false, updatable = false)
    public String getDATA_TYPE_NAME() {
        return DATA_TYPE_NAME;
    }

    public void setDATA_TYPE_NAME(String val) {
        DATA_TYPE_NAME = val;
    }

    @Column(name = "SCALE", nullable = true, length = 38)
    public Long getSCALE() {
        return SCALE;
    }

    public void setSCALE(Long val) {
        SCALE = val;
    }

    @Column(name = "USER_PREF", nullable = false, length = 1)
    public String getUSER_PREF() {
        return USER_PREF;
    }

    public void setUSER_PREF(String val) {
        USER_PREF = val;
    }

    @Column(name = "GLOBAL_PREF", nullable = false, length = 1)
    public String getGLOBAL_PREF() {
        return GLOBAL_PREF;
    }

    public void setGLOBAL_PREF(String val) {
        GLOBAL_PREF = val;
    }

    @Column(name = "UNIVERSAL_PREF", nullable = false, length = 1)
    public String getUNIVERSAL_PREF() {
        return UNIVERSAL_PREF;
    }

    public void setUNIVERSAL_PREF(String val) {
        UNIVERSAL_PREF = val;
    }


    /**
     * Any USER_PREF other than exactly "Y" reads as false, so "N", "y" or a blank all give false.
     * The setter stores true as "Y" and false as "N". The GLOBAL and UNIVERSAL flag pairs below
     * follow the same rules.
     */
    @Transient
    @ProxyFor(columnName = "USER_PREF")
    public Boolean getUSER_PREF_BOOL() {
        return getUSER_PREF().equals("Y");
    }

    public void setUSER_PREF_BOOL(Boolean val) {
        setUSER_PREF(val ? "Y" : "N");
    }

    @Transient
    @ProxyFor(columnName = "GLOBAL_PREF")
    public Boolean getGLOBAL_PREF_BOOL() {
        return getGLOBAL_PREF().equals("Y");
    }

    public void setGLOBAL_PREF_BOOL(Boolean val) {
        setGLOBAL_PREF(val ? "Y" : "N");
    }

    @Transient
    @ProxyFor(columnName = "UNIVERSAL_PREF")
    public Boolean getUNIVERSAL_PREF_BOOL() {
        return getUNIVERSAL_PREF().equals("Y");
    }

    public void setUNIVERSAL_PREF_BOOL(Boolean val) {
        setUNIVERSAL_PREF(val ? "Y" : "N");
    }

    /**
     * Returns SCALE only for numeric rows. DATA_TYPE "N" with SCALE 2 gives 2, while any other
     * DATA_TYPE gives null whatever SCALE holds.
     */
    @Transient
    public Long getSCALE_N() {
        return getDATA_TYPE().equals("N") ? getSCALE() : null;
    }

    /**
     * True only when DATA_TYPE is "D" and SCALE is set. "D" with SCALE 0 gives true, "D" with
     * SCALE null gives false, and "N" with SCALE 4 gives false.
     */
    @Transient
    public Boolean getSCALE_D() {
        return getDATA_TYPE().equals("D") && getSCALE() != null;
    }

    @Override
    @Transient
    public Long getMarkLongID() {
        return getID();
    }

    @Override
    public boolean isMark() {
        return super.isMark();
    }

}
