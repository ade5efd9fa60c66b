/*
 * Maps one row of V_N3D_PREF, which carries the same definition columns as PPref (code, name, data
 * type, scale and the user, global and universal Y/N flags) next to value columns for the user,
 * global and universal levels. Each level has a string, a BigDecimal and a LocalDate column, plus
 * one more plain string column: USER_VALUE, GLOBAL_VALUE or UNIVERSAL_VALUE. The Boolean flag
 * accessors read and write the same string fields as the plain flag accessors. getMarkLongID gives
 * IDMarkable the ID to mark rows by. Unlike PPref, the ID getter has no DBReturningValue and no
 * DATA_TYPE_NAME column is mapped.
 */
package ru.dorrara.fxn3d.pref;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.ProxyFor;

@Entity(name = "ru.dorrara.fxn3d.pref.PPrefValue")
@Table(name = "V_N3D_PREF")
public class PPrefValue extends IDMarkable implements Serializable {

    private static final long serialVersionUID = 19042018121703L;

    private Long ID;
    private Long SUBSYS_CODE;
    private Long LOCATION_ID;
    private String CODE;
    private String NAME;
    private String USER_PREF;
    private String GLOBAL_PREF;
    private String UNIVERSAL_PREF;
    private String DATA_TYPE;
    private Long SCALE;
    /**
     * Three typed fields per level, split by Java type: _S is text up to 4000 characters, _N is a
     * BigDecimal and _D is a LocalDate. Each has its own setter, so nothing here keeps them
     * consistent with DATA_TYPE.
     */
    private String USER_VALUE_S;
    private BigDecimal USER_VALUE_N;
    private LocalDate USER_VALUE_D;
    private String GLOBAL_VALUE_S;
    private BigDecimal GLOBAL_VALUE_N;
    private LocalDate GLOBAL_VALUE_D;
    private String UNIVERSAL_VALUE_S;
    private BigDecimal UNIVERSAL_VALUE_N;
    private LocalDate UNIVERSAL_VALUE_D;

    private String USER_VALUE;
    private String GLOBAL_VALUE;
    private String UNIVERSAL_VALUE;

    @Id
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

    @Column(name = "USER_PREF", nullable = false, length = 1)
    public String getUSER_PREF() {
        return USER_PREF;
    }

    public void setUSER_PREF(String val) {
        USER_PREF = val;
    }

    /**
     * Any USER_PREF other than exactly "Y" gives false. Setting true stores "Y" and false stores
     * "N", so this pair and getUSER_PREF always describe one stored value.
     */
    @ProxyFor(columnName = "USER_PREF")
    public Boolean getUSER_PREF_BOOL() {
        return getUSER_PREF().equals("Y");
    }

    public void setUSER_PREF_BOOL(Boolean val) {
        setUSER_PREF(val ? "Y" : "N");
    }

    @Column(name = "GLOBAL_PREF", nullable = false, length = 1)
    public String getGLOBAL_PREF() {
        return GLOBAL_PREF;
    }

    public void setGLOBAL_PREF(String val) {
        GLOBAL_PREF = val;
    }

    /**
     * Same Y/N rule as the user flag, applied to GLOBAL_PREF.
     */
    @ProxyFor(columnName = "GLOBAL_PREF")
    public Boolean getGLOBAL_PREF_BOOL() {
        return getGLOBAL_PREF().equals("Y");
    }

    public void setGLOBAL_PREF_BOOL(Boolean val) {
        setGLOBAL_PREF(val ? "Y" : "N");
    }

    @Column(name = "UNIVERSAL_PREF", nullable = false, length = 1)
    public String getUNIVERSAL_PREF() {
        return UNIVERSAL_PREF;
    }

    public void setUNIVERSAL_PREF(String val) {
        UNIVERSAL_PREF = val;
    }

    /**
     * Same Y/N rule as the user flag, applied to UNIVERSAL_PREF.
     */
    @ProxyFor(columnName = "UNIVERSAL_PREF")
    public Boolean getUNIVERSAL_PREF_BOOL() {
        return getUNIVERSAL_PREF().equals("Y");
    }

    public void setUNIVERSAL_PREF_BOOL(Boolean val) {
        setUNIVERSAL_PREF(val ? "Y" : "N");
    }

    /**
     * Single-character type code. In PPref, "N" and "D" are the codes its scale getters test for.
     */
    @Column(name = "DATA_TYPE", nullable = false, length = 1)
    public String getDATA_TYPE() {
        return DATA_TYPE;
    }

    public void setDATA_TYPE(String val) {
        DATA_TYPE = val;
    }

    @Column(name = "SCALE", nullable = true, length = 38)
    public Long getSCALE() {
        return SCALE;
    }

    public void setSCALE(Long val) {
        SCALE = val;
    }

    @Column(name = "USER_VALUE_S", nullable = true, length = 4000)
    public String getUSER_VALUE_S() {
        return USER_VALUE_S;
    }

    public void setUSER_VALUE_S(String val) {
        USER_VALUE_S = val;
    }

    /**
     * JPA applies length only to string columns, so length 0 places no limit on this BigDecimal.
     * The same holds for GLOBAL_VALUE_N and UNIVERSAL_VALUE_N.
     */
    @Column(name = "USER_VALUE_N", nullable = true, length = 0)
    public BigDecimal getUSER_VALUE_N() {
        return USER_VALUE_N;
    }

    public void setUSER_VALUE_N(BigDecimal val) {
        USER_VALUE_N = val;
    }

    @Column(name = "USER_VALUE_D", nullable = true)
    public LocalDate getUSER_VALUE_D() {
        return USER_VALUE_D;
    }

    public void setUSER_VALUE_D(LocalDate val) {
        USER_VALUE_D = val;
    }

    @Column(name = "GLOBAL_VALUE_S", nullable = true, length = 4000)
    public String getGLOBAL_VALUE_S() {
        return GLOBAL_VALUE_S;
    }

    public void setGLOBAL_VALUE_S(String val) {
        GLOBAL_VALUE_S = val;
    }

    @Column(name = "GLOBAL_VALUE_N", nullable = true, length = 0)
    public BigDecimal getGLOBAL_VALUE_N() {
        return GLOBAL_VALUE_N;
    }

    public void setGLOBAL_VALUE_N(BigDecimal val) {
        GLOBAL_VALUE_N = val;
    }

    @Column(name = "GLOBAL_VALUE_D", nullable = true)
    public LocalDate getGLOBAL_VALUE_D() {
        return GLOBAL_VALUE_D;
    }

    public void setGLOBAL_VALUE_D(LocalDate val) {
        GLOBAL_VALUE_D = val;
    }

    @Column(name = "UNIVERSAL_VALUE_S", nullable = true, length = 4000)
    public String getUNIVERSAL_VALUE_S() {
        return UNIVERSAL_VALUE_S;
    }

    public void setUNIVERSAL_VALUE_S(String val) {
        UNIVERSAL_VALUE_S = val;
    }

    @Column(name = "UNIVERSAL_VALUE_N", nullable = true, length = 0)
    public BigDecimal getUNIVERSAL_VALUE_N() {
        return UNIVERSAL_VALUE_N;
    }

    public void setUNIVERSAL_VALUE_N(BigDecimal val) {
        UNIVERSAL_VALUE_N = val;
    }

    @Column(name = "UNIVERSAL_VALUE_D", nullable = true)
    public LocalDate getUNIVERSAL_VALUE_D() {
        return UNIVERSAL_VALUE_D;
    }

    public void setUNIVERSAL_VALUE_D(LocalDate val) {
        UNIVERSAL_VALUE_D = val;
    }

    /**
     * A plain text column kept apart from USER_VALUE_S, USER_VALUE_N and USER_VALUE_D. Setting any
     * one of these fields leaves the others unchanged, and GLOBAL_VALUE and UNIVERSAL_VALUE behave
     * the same way.
     */
    @Column(name = "USER_VALUE", nullable = true, length = 4000)
    public String getUSER_VALUE() {
        return USER_VALUE;
    }

    public void setUSER_VALUE(String val) {
        USER_VALUE = val;
    }

    @Column(name = "GLOBAL_VALUE", nullable = true, length = 4000)
    public String getGLOBAL_VALUE() {
        return GLOBAL_VALUE;
    }

    public void setGLOBAL_VALUE(String val) {
        GLOBAL_VALUE = val;
    }

    @Column(name = "UNIVERSAL_VALUE", nullable = true, length = 4000)
    public String getUNIVERSAL_VALUE() {
        return UNIVERSAL_VALUE;
    }

    public void setUNIVERSAL_VALUE(String val) {
        UNIVERSAL_VALUE = val;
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
