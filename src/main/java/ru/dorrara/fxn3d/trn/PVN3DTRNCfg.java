/*
 * Maps one row of V_N3D_TRN_CFG to a JPA entity that uses property access: every mapping
 * annotation sits on a getter, so the provider reads and writes state through the getter and
 * setter pairs rather than the fields. Columns form mirrored debit (DEB_) and credit (CRE_)
 * groups. Most groups are built from an id column, a writable value column and a *_NAME column
 * that the mapping marks neither insertable nor updatable, so that column is loaded but never
 * written back. The transient properties at the end derive display values from stored ones and map
 * to no column; RESTRICT_DELETE_BOOL names its source column through ProxyFor.
 */
package ru.dorrara.fxn3d.trn;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.db.entity.DBReturningValue;
import ru.dorrara.db.entity.ProxyFor;

/**
 * The entity name is set to the fully qualified class name, so JPQL queries and any lookup by
 * entity name must use this string rather than the default short name PVN3DTRNCfg.
 */
@Entity(name = "ru.dorrara.fxn3d.trn.PVN3DTRNCfg")
@Table(name = "V_N3D_TRN_CFG")
public class PVN3DTRNCfg implements Serializable {

    private Long ID;
    private Long TYPE_ID;

    private BigDecimal NUM;

    private Long BO1;
    private String BO1_NAME;
    private Long BO2;
    private String BO2_NAME;
    private String VO;
    private String VO_NAME;
    private Long SKP_NUM;
    private String SKP_NAME;

    private Long DATE_REG_ID;
    private String DATE_REG_NAME;
    private Long DATE_VAL_ID;
    private String DATE_VAL_NAME;
    private Long DATE_DOC_ID;
    private String DATE_DOC_NAME;

    private Long BATCH_NUM;
    private Long PRIORITY;

    /**
     * Held as a one-character string; RESTRICT_DELETE_BOOL below converts it, treating only "Y" as
     * true.
     */
    private String RESTRICT_DELETE;
    
    private Long DEB_ACC_ID;
    private String DEB_ACC_NAME;
    private String DEB_ACC;
    /**
     * Alternative to DEB_ACC: getDEB_ACC_PREVIEW chooses between the two by DEB_ACC_ID, and
     * CRE_ACC_VALUE plays the same role on the credit side.
     */
    private String DEB_ACC_VALUE;
    
    private Long DEB_CUR_ID;
    private String DEB_CUR;
    private String DEB_CUR_NAME;
    
    private Long DEB_SUM_ID;
    private BigDecimal DEB_SUM;
    private String PURPOSE;
    /**
     * Stored alongside PURPOSE with twice its mapped length (4000 against 2000); both are plain
     * writable columns, and nothing in this class evaluates or checks this text.
     */
    private String PURPOSE_SQL;
    private String DEB_SUM_NAME;
    private Long DEB_INN_ID;
    private String DEB_INN_NAME;
    private String DEB_INN;
    private Long DEB_KPP_ID;
    private String DEB_KPP_NAME;
    private String DEB_KPP;
    private Long DEB_NAME_ID;
    private String DEB_NAME;
    private String DEB_NAME_NAME;
    private Long DEB_BIC_ID;
    private String DEB_BIC_NAME;
    private String DEB_BIC;

    private Long CRE_ACC_ID;
    private String CRE_ACC_NAME;
    private String CRE_ACC;
    private String CRE_ACC_VALUE;
    
    private Long CRE_CUR_ID;
    private String CRE_CUR_NAME;
    private String CRE_CUR;
    
    private Long CRE_SUM_ID;
    private String CRE_SUM_NAME;
    private BigDecimal CRE_SUM;
    private Long CRE_INN_ID;
    private String CRE_INN_NAME;
    private String CRE_INN;
    private Long CRE_KPP_ID;
    private String CRE_KPP_NAME;
    private String CRE_KPP;
    private Long CRE_NAME_ID;
    private String CRE_NAME_NAME;
    private String CRE_NAME;
    private Long CRE_BIC_ID;
    private String CRE_BIC_NAME;
    private String CRE_BIC;

    private Long DEB_CORACC_ID;
    private String DEB_CORACC_NAME;
    private String DEB_CORACC;

    private Long CRE_CORACC_ID;
    private String CRE_CORACC_NAME;
    private String CRE_CORACC;
    /**
     * Optional, mapped with length 12 like the other id columns, and not read by any derived
     * property in this class.
     */
    private Long RULE_EXTEND_ID;

    /**
     * JPA needs a no-argument constructor to instantiate the entity when loading rows; the super()
     * call adds nothing beyond the implicit one.
     */
    public PVN3DTRNCfg() {
        super();
    }

    @Id
    @DBReturningValue
    @Column(name = "ID", length = 12, nullable = false)
    public Long getID() {
        return this.ID;
    }

    public void setID(Long val) {
        this.ID = val;
    }

    @Column(name = "TYPE_ID", length = 12, nullable = false)
    public Long getTYPE_ID() {
        return this.TYPE_ID;
    }

    public void setTYPE_ID(Long val) {
        this.TYPE_ID = val;
    }

    @Column(name = "NUM", length = 0, nullable = false)
    public BigDecimal getNUM() {
        return this.NUM;
    }

    public void setNUM(BigDecimal val) {
        this.NUM = val;
    }

    /**
     * BO1 is declared mandatory while BO2 below is optional; nullable is mapping metadata only,
     * and setBO1 itself accepts null without any check in this class.
     */
    @Column(name = "BO1", length = 3, nullable = false)
    public Long getBO1() {
        return this.BO1;
    }

    public void setBO1(Long val) {
        this.BO1 = val;
    }

    /**
     * Because insertable and updatable are false, the provider leaves this column out of INSERT
     * and UPDATE statements and only fills it on load, so setBO1_NAME changes the in-memory object
     * alone. The same holds for every other column mapped with this pair of flags; DEB_NAME and
     * CRE_NAME, despite their suffix, are written.
     */
    @Column(name = "BO1_NAME", length = 64, insertable = false, updatable = false)
    public String getBO1_NAME() {
        return this.BO1_NAME;
    }

    public void setBO1_NAME(String val) {
        this.BO1_NAME = val;
    }

    @Column(name = "BO2", length = 3)
    public Long getBO2() {
        return this.BO2;
    }

    public void setBO2(Long val) {
        this.BO2 = val;
    }

    @Column(name = "BO2_NAME", length = 256, insertable = false, updatable = false)
    public String getBO2_NAME() {
        return this.BO2_NAME;
    }

    public void setBO2_NAME(String val) {
        this.BO2_NAME = val;
    }

    @Column(name = "VO", length = 2)
    public String getVO() {
        return this.VO;
    }

    public void setVO(String val) {
        this.VO = val;
    }

    @Column(name = "VO_NAME", length = 256, insertable = false, updatable = false)
    public String getVO_NAME() {
        return this.VO_NAME;
    }

    public void setVO_NAME(String val) {
        this.VO_NAME = val;
    }

    @Column(name = "SKP_NUM", length = 3)
    public Long getSKP_NUM() {
        return this.SKP_NUM;
    }

    public void setSKP_NUM(Long val) {
        this.SKP_NUM = val;
    }

    @Column(name = "SKP_NAME", length = 1, insertable = false, updatable = false)
    public String getSKP_NAME() {
        return this.SKP_NAME;
    }

    public void setSKP_NAME(String val) {
        this.SKP_NAME = val;
    }

    /**
     * Only the registration date id is mandatory; DATE_VAL_ID and DATE_DOC_ID may be null, and
     * each of the three pairs with a read-only DATE_*_NAME column of length 4000.
     */
    @Column(name = "DATE_REG_ID", length = 12, nullable = false)
    public Long getDATE_REG_ID() {
        return this.DATE_REG_ID;
    }

    public void setDATE_REG_ID(Long val) {
        this.DATE_REG_ID = val;
    }

    @Column(name = "DATE_REG_NAME", length = 4000, insertable = false, updatable = false)
    public String getDATE_REG_NAME() {
        return this.DATE_REG_NAME;
    }

    public void setDATE_REG_NAME(String val) {
        this.DATE_REG_NAME = val;
    }

    @Column(name = "DATE_VAL_ID", length = 12)
    public Long getDATE_VAL_ID() {
        return this.DATE_VAL_ID;
    }

    public void setDATE_VAL_ID(Long val) {
        this.DATE_VAL_ID = val;
    }

    @Column(name = "DATE_VAL_NAME", length = 4000, insertable = false, updatable = false)
    public String getDATE_VAL_NAME() {
        return this.DATE_VAL_NAME;
    }

    public void setDATE_VAL_NAME(String val) {
        this.DATE_VAL_NAME = val;
    }

    @Column(name = "DATE_DOC_ID", length = 12)
    public Long getDATE_DOC_ID() {
        return this.DATE_DOC_ID;
    }

    public void setDATE_DOC_ID(Long val) {
        this.DATE_DOC_ID = val;
    }

    @Column(name = "DATE_DOC_NAME", length = 4000, insertable = false, updatable = false)
    public String getDATE_DOC_NAME() {
        return this.DATE_DOC_NAME;
    }

    public void setDATE_DOC_NAME(String val) {
        this.DATE_DOC_NAME = val;
    }

    /**
     * BATCH_NUM and PRIORITY are both optional, so a null column value stays null in the Long, and
     * code that compares or sorts by them has to allow for it.
     */
    @Column(name = "BATCH_NUM", length = 0)
    public Long getBATCH_NUM() {
        return this.BATCH_NUM;
    }

    public void setBATCH_NUM(Long val) {
        this.BATCH_NUM = val;
    }

    @Column(name = "PRIORITY", length = 0)
    public Long getPRIORITY() {
        return this.PRIORITY;
    }

    public void setPRIORITY(Long val) {
        this.PRIORITY = val;
    }

    /**
     * Mandatory one-character column; code working with a Boolean should go through
     * RESTRICT_DELETE_BOOL, which writes "Y" or "N" here.
     */
    @Column(name = "RESTRICT_DELETE", length = 1, nullable = false)
    public String getRESTRICT_DELETE() {
        return this.RESTRICT_DELETE;
    }

    public void setRESTRICT_DELETE(String val) {
        this.RESTRICT_DELETE = val;
    }

    /**
     * Mandatory; getDEB_ACC_PREVIEW unboxes this value, so it must be loaded or set before the
     * preview is read.
     */
    @Column(name = "DEB_ACC_ID", length = 12, nullable = false)
    public Long getDEB_ACC_ID() {
        return this.DEB_ACC_ID;
    }

    public void setDEB_ACC_ID(Long val) {
        this.DEB_ACC_ID = val;
    }

    @Column(name = "DEB_ACC_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_ACC_NAME() {
        return this.DEB_ACC_NAME;
    }

    public void setDEB_ACC_NAME(String val) {
        this.DEB_ACC_NAME = val;
    }

    /**
     * DEB_ACC and DEB_ACC_VALUE are both writable with length 25 and are persisted independently,
     * even though the preview shows only one of them.
     */
    @Column(name = "DEB_ACC", length = 25)
    public String getDEB_ACC() {
        return this.DEB_ACC;
    }

    public void setDEB_ACC(String val) {
        this.DEB_ACC = val;
    }

    @Column(name = "DEB_ACC_VALUE", length = 25)
    public String getDEB_ACC_VALUE() {
        return this.DEB_ACC_VALUE;
    }

    public void setDEB_ACC_VALUE(String val) {
        this.DEB_ACC_VALUE = val;
    }

    /**
     * Mandatory currency id; the value column DEB_CUR below is mapped with three characters, and
     * DEB_CUR_NAME is read-only.
     */
    @Column(name = "DEB_CUR_ID", length = 12, nullable = false)
    public Long getDEB_CUR_ID() {
        return this.DEB_CUR_ID;
    }

    public void setDEB_CUR_ID(Long val) {
        this.DEB_CUR_ID = val;
    }

    @Column(name = "DEB_CUR", length = 3)
    public String getDEB_CUR() {
        return this.DEB_CUR;
    }

    public void setDEB_CUR(String val) {
        this.DEB_CUR = val;
    }

    @Column(name = "DEB_CUR_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_CUR_NAME() {
        return this.DEB_CUR_NAME;
    }

    public void setDEB_CUR_NAME(String val) {
        this.DEB_CUR_NAME = val;
    }

    /**
     * The sum id is mandatory while the amount itself, DEB_SUM, may be null.
     */
    @Column(name = "DEB_SUM_ID", length = 12, nullable = false)
    public Long getDEB_SUM_ID() {
        return this.DEB_SUM_ID;
    }

    public void setDEB_SUM_ID(Long val) {
        this.DEB_SUM_ID = val;
    }

    /**
     * Amount kept as BigDecimal, so no rounding happens in this class; its mapped length of 20 has
     * no effect on a numeric column.
     */
    @Column(name = "DEB_SUM", length = 20)
    public BigDecimal getDEB_SUM() {
        return this.DEB_SUM;
    }

    public void setDEB_SUM(BigDecimal val) {
        this.DEB_SUM = val;
    }

    /**
     * Free text of up to 2000 characters, written on insert and update like PURPOSE_SQL below.
     */
    @Column(name = "PURPOSE", length = 2000)
    public String getPURPOSE() {
        return this.PURPOSE;
    }

    public void setPURPOSE(String val) {
        this.PURPOSE = val;
    }

    @Column(name = "PURPOSE_SQL", length = 4000)
    public String getPURPOSE_SQL() {
        return this.PURPOSE_SQL;
    }

    public void setPURPOSE_SQL(String val) {
        this.PURPOSE_SQL = val;
    }

    @Column(name = "DEB_SUM_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_SUM_NAME() {
        return this.DEB_SUM_NAME;
    }

    public void setDEB_SUM_NAME(String val) {
        this.DEB_SUM_NAME = val;
    }

    /**
     * From here the debit INN, KPP, name and BIC groups follow the id, read-only name and writable
     * value pattern. All of them are optional, and their value columns hold 30 characters, except
     * DEB_NAME at 2000.
     */
    @Column(name = "DEB_INN_ID", length = 12)
    public Long getDEB_INN_ID() {
        return this.DEB_INN_ID;
    }

    public void setDEB_INN_ID(Long val) {
        this.DEB_INN_ID = val;
    }

    @Column(name = "DEB_INN_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_INN_NAME() {
        return this.DEB_INN_NAME;
    }

    public void setDEB_INN_NAME(String val) {
        this.DEB_INN_NAME = val;
    }

    @Column(name = "DEB_INN", length = 30)
    public String getDEB_INN() {
        return this.DEB_INN;
    }

    public void setDEB_INN(String val) {
        this.DEB_INN = val;
    }

    @Column(name = "DEB_KPP_ID", length = 12)
    public Long getDEB_KPP_ID() {
        return this.DEB_KPP_ID;
    }

    public void setDEB_KPP_ID(Long val) {
        this.DEB_KPP_ID = val;
    }

    @Column(name = "DEB_KPP_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_KPP_NAME() {
        return this.DEB_KPP_NAME;
    }

    public void setDEB_KPP_NAME(String val) {
        this.DEB_KPP_NAME = val;
    }

    @Column(name = "DEB_KPP", length = 30)
    public String getDEB_KPP() {
        return this.DEB_KPP;
    }

    public void setDEB_KPP(String val) {
        this.DEB_KPP = val;
    }

    @Column(name = "DEB_NAME_ID", length = 12)
    public Long getDEB_NAME_ID() {
        return this.DEB_NAME_ID;
    }

    public void setDEB_NAME_ID(Long val) {
        this.DEB_NAME_ID = val;
    }

    /**
     * Like CRE_NAME, this column is written on insert and on update.
     */
    @Column(name = "DEB_NAME", length = 2000)
    public String getDEB_NAME() {
        return this.DEB_NAME;
    }

    public void setDEB_NAME(String val) {
        this.DEB_NAME = val;
    }

    @Column(name = "DEB_NAME_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_NAME_NAME() {
        return this.DEB_NAME_NAME;
    }

    public void setDEB_NAME_NAME(String val) {
        this.DEB_NAME_NAME = val;
    }

    @Column(name = "DEB_BIC_ID", length = 12)
    public Long getDEB_BIC_ID() {
        return this.DEB_BIC_ID;
    }

    public void setDEB_BIC_ID(Long val) {
        this.DEB_BIC_ID = val;
    }

    @Column(name = "DEB_BIC_NAME", length = 4000, insertable = false, updatable = false)
    public String getDEB_BIC_NAME() {
        return this.DEB_BIC_NAME;
    }

    public void setDEB_BIC_NAME(String val) {
        this.DEB_BIC_NAME = val;
    }

    @Column(name = "DEB_BIC", length = 30)
    public String getDEB_BIC() {
        return this.DEB_BIC;
    }

    public void setDEB_BIC(String val) {
        this.DEB_BIC = val;
    }

    /**
     * Mirrors DEB_ACC_ID: mandatory, and unboxed by getCRE_ACC_PREVIEW.
     */
    @Column(name = "CRE_ACC_ID", length = 12, nullable = false)
    public Long getCRE_ACC_ID() {
        return this.CRE_ACC_ID;
    }

    public void setCRE_ACC_ID(Long val) {
        this.CRE_ACC_ID = val;
    }

    @Column(name = "CRE_ACC_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_ACC_NAME() {
        return this.CRE_ACC_NAME;
    }

    public void setCRE_ACC_NAME(String val) {
        this.CRE_ACC_NAME = val;
    }

    @Column(name = "CRE_ACC", length = 25)
    public String getCRE_ACC() {
        return this.CRE_ACC;
    }

    public void setCRE_ACC(String val) {
        this.CRE_ACC = val;
    }

    @Column(name = "CRE_ACC_VALUE", length = 25)
    public String getCRE_ACC_VALUE() {
        return this.CRE_ACC_VALUE;
    }

    public void setCRE_ACC_VALUE(String val) {
        this.CRE_ACC_VALUE = val;
    }

    /**
     * The credit currency group declares its members in a different order from the debit one; JPA
     * maps by annotation, not by declaration order, so the order carries no meaning.
     */
    @Column(name = "CRE_CUR_ID", length = 12, nullable = false)
    public Long getCRE_CUR_ID() {
        return this.CRE_CUR_ID;
    }

    public void setCRE_CUR_ID(Long val) {
        this.CRE_CUR_ID = val;
    }

    @Column(name = "CRE_CUR_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_CUR_NAME() {
        return this.CRE_CUR_NAME;
    }

    public void setCRE_CUR_NAME(String val) {
        this.CRE_CUR_NAME = val;
    }

    @Column(name = "CRE_CUR", length = 3)
    public String getCRE_CUR() {
        return this.CRE_CUR;
    }

    public void setCRE_CUR(String val) {
        this.CRE_CUR = val;
    }

    /**
     * As on the debit side, the sum id is mandatory while CRE_SUM may be null, and CRE_SUM_NAME is
     * only loaded.
     */
    @Column(name = "CRE_SUM_ID", length = 12, nullable = false)
    public Long getCRE_SUM_ID() {
        return this.CRE_SUM_ID;
    }

    public void setCRE_SUM_ID(Long val) {
        this.CRE_SUM_ID = val;
    }

    @Column(name = "CRE_SUM_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_SUM_NAME() {
        return this.CRE_SUM_NAME;
    }

    public void setCRE_SUM_NAME(String val) {
        this.CRE_SUM_NAME = val;
    }

    @Column(name = "CRE_SUM", length = 20)
    public BigDecimal getCRE_SUM() {
        return this.CRE_SUM;
    }

    public void setCRE_SUM(BigDecimal val) {
        this.CRE_SUM = val;
    }

    /**
     * Credit INN, KPP, name and BIC groups repeat the debit layout column for column, with the
     * same lengths and the same read-only name columns.
     */
    @Column(name = "CRE_INN_ID", length = 12)
    public Long getCRE_INN_ID() {
        return this.CRE_INN_ID;
    }

    public void setCRE_INN_ID(Long val) {
        this.CRE_INN_ID = val;
    }

    @Column(name = "CRE_INN_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_INN_NAME() {
        return this.CRE_INN_NAME;
    }

    public void setCRE_INN_NAME(String val) {
        this.CRE_INN_NAME = val;
    }

    @Column(name = "CRE_INN", length = 30)
    public String getCRE_INN() {
        return this.CRE_INN;
    }

    public void setCRE_INN(String val) {
        this.CRE_INN = val;
    }

    @Column(name = "CRE_KPP_ID", length = 12)
    public Long getCRE_KPP_ID() {
        return this.CRE_KPP_ID;
    }

    public void setCRE_KPP_ID(Long val) {
        this.CRE_KPP_ID = val;
    }

    @Column(name = "CRE_KPP_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_KPP_NAME() {
        return this.CRE_KPP_NAME;
    }

    public void setCRE_KPP_NAME(String val) {
        this.CRE_KPP_NAME = val;
    }

    @Column(name = "CRE_KPP", length = 30)
    public String getCRE_KPP() {
        return this.CRE_KPP;
    }

    public void setCRE_KPP(String val) {
        this.CRE_KPP = val;
    }

    @Column(name = "CRE_NAME_ID", length = 12)
    public Long getCRE_NAME_ID() {
        return this.CRE_NAME_ID;
    }

    public void setCRE_NAME_ID(Long val) {
        this.CRE_NAME_ID = val;
    }

    @Column(name = "CRE_NAME_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_NAME_NAME() {
        return this.CRE_NAME_NAME;
    }

    public void setCRE_NAME_NAME(String val) {
        this.CRE_NAME_NAME = val;
    }

    /**
     * Writable like DEB_NAME and mapped with the same 2000-character length, unlike CRE_NAME_NAME
     * above, which is only loaded.
     */
    @Column(name = "CRE_NAME", length = 2000)
    public String getCRE_NAME() {
        return this.CRE_NAME;
    }

    public void setCRE_NAME(String val) {
        this.CRE_NAME = val;
    }

    @Column(name = "CRE_BIC_ID", length = 12)
    public Long getCRE_BIC_ID() {
        return this.CRE_BIC_ID;
    }

    public void setCRE_BIC_ID(Long val) {
        this.CRE_BIC_ID = val;
    }

    @Column(name = "CRE_BIC_NAME", length = 4000, insertable = false, updatable = false)
    public String getCRE_BIC_NAME() {
        return this.CRE_BIC_NAME;
    }

    public void setCRE_BIC_NAME(String val) {
        this.CRE_BIC_NAME = val;
    }

    @Column(name = "CRE_BIC", length = 30)
    public String getCRE_BIC() {
        return this.CRE_BIC;
    }

    public void setCRE_BIC(String val) {
        this.CRE_BIC = val;
    }

    /**
     * No length or nullable is given, so JPA defaults apply: the column is optional, and the
     * default length matters only for string columns.
     */
    @Column(name = "DEB_CORACC_ID")
    public Long getDEB_CORACC_ID() {
        return this.DEB_CORACC_ID;
    }

    public void setDEB_CORACC_ID(Long val) {
        this.DEB_CORACC_ID = val;
    }

    /**
     * Read-only like the other name columns, but with no length, so schema generation would use
     * JPA's default of 255 instead of the 4000 given to the other read-only name columns.
     */
    @Column(name = "DEB_CORACC_NAME", insertable = false, updatable = false)
    public String getDEB_CORACC_NAME() {
        return this.DEB_CORACC_NAME;
    }

    public void setDEB_CORACC_NAME(String val) {
        this.DEB_CORACC_NAME = val;
    }

    @Column(name = "DEB_CORACC", length = 25)
    public String getDEB_CORACC() {
        return this.DEB_CORACC;
    }

    public void setDEB_CORACC(String val) {
        this.DEB_CORACC = val;
    }

    /**
     * Same mapping as DEB_CORACC_ID: optional and with no length.
     */
    @Column(name = "CRE_CORACC_ID")
    public Long getCRE_CORACC_ID() {
        return this.CRE_CORACC_ID;
    }

    public void setCRE_CORACC_ID(Long val) {
        this.CRE_CORACC_ID = val;
    }

    @Column(name = "CRE_CORACC_NAME", insertable = false, updatable = false)
    public String getCRE_CORACC_NAME() {
        return this.CRE_CORACC_NAME;
    }

    public void setCRE_CORACC_NAME(String val) {
        this.CRE_CORACC_NAME = val;
    }

    @Column(name = "CRE_CORACC", length = 25)
    public String getCRE_CORACC() {
        return this.CRE_CORACC;
    }

    public void setCRE_CORACC(String val) {
        this.CRE_CORACC = val;
    }

    /**
     * Optional link id; nothing else in this class depends on it.
     */
    @Column(name = "RULE_EXTEND_ID", length = 12)
    public Long getRULE_EXTEND_ID() {
        return this.RULE_EXTEND_ID;
    }

    public void setRULE_EXTEND_ID(Long val) {
        this.RULE_EXTEND_ID = val;
    }

    // Остальные геттеры и сеттеры ---------------------------------------------------------------------------
    @Transient
    @ProxyFor(columnName = "RESTRICT_DELETE")
    public Boolean getRESTRICT_DELETE_BOOL() {
        // Returns true only for exactly "Y"; "N", lowercase "y" or any other text all give false.
        // equals is called on the stored value, so RESTRICT_DELETE must be non-null when this is
        // read.
        return getRESTRICT_DELETE().equals("Y");
    }

    /**
     * val is unboxed, so it must not be null; true stores "Y" and false stores "N", which keeps
     * the column to the two values the getter tells apart.
     */
    public void setRESTRICT_DELETE_BOOL(Boolean val) {
        setRESTRICT_DELETE(val ? "Y" : "N");
    }

    //------------------------------------------------------------------------------
    // For account id -316 the entered value is shown instead of the account
    @Transient
    public String getDEB_ACC_PREVIEW() {
        // DEB_ACC_ID is unboxed before the comparison with the int literal, so this is a numeric
        // test rather than a reference check, and the id must be set. Example: with DEB_ACC_ID
        // -316 and DEB_ACC_VALUE "A1" the preview is "A1"; with any other id it is DEB_ACC, even
        // when DEB_ACC_VALUE is filled.
        return getDEB_ACC_ID() == -316 ? getDEB_ACC_VALUE() : getDEB_ACC();
    }

    /**
     * Discards its argument. The preview changes only through DEB_ACC_ID, DEB_ACC and
     * DEB_ACC_VALUE, and because it is transient it is never written to the table.
     */
    public void setDEB_ACC_PREVIEW(String val) {
    }
    /**
     * Credit counterpart of the debit preview, applying the same -316 rule to the CRE_ACC_ID,
     * CRE_ACC_VALUE and CRE_ACC fields.
     */
    @Transient
    public String getCRE_ACC_PREVIEW() {
        // Example: with CRE_ACC_ID 5 the result is CRE_ACC; with -316 it is CRE_ACC_VALUE, which
        // may be null if only CRE_ACC was filled.
        return getCRE_ACC_ID() == -316 ? getCRE_ACC_VALUE() : getCRE_ACC();
    }

    /**
     * Discards its argument for the same reason as setDEB_ACC_PREVIEW.
     */
    public void setCRE_ACC_PREVIEW(String val) {
    }

}
