/*
 * Maps one account-opening rule, as stored in N3D_SUBSYS_ACCOUNT_OPEN, together with display
 * lookups computed when it is read. Reads go through the named native query, which adds names from
 * ABB, ACM and the account-type table, plus a rule-type id, through scalar subqueries. The
 * properties filled by those subqueries are marked insertable=false and updatable=false, so writes
 * touch only the stored columns. Through IDMarkable, rows can be marked by their ID.
 */
package ru.dorrara.fxn3d.ssa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.DBReturningValue;

/**
 * Each subquery in parentheses must return at most one row. If more rows match, Oracle raises a
 * "single-row subquery returns more than one row" error. If none match, the column is null. The
 * two ABB lookups differ only in their cABBcol key, one for cus_type and one for cus_res.
 */
@NamedNativeQuery(name = "ru.dorrara.fxn3d.ssa.PAccountOpen",
        query = "select N3D_SubSys_Account_Open.id," +
                "       N3D_SubSys_Account_Open.account_type_id," +
                "       N3D_SubSys_Account_Open.cus_type," +
                "       N3D_SubSys_Account_Open.cus_res," +
                "       N3D_SubSys_Account_Open.name," +
                "       N3D_SubSys_Account_Open.short_name," +
                "       N3D_SubSys_Account_Open.par_name," +
                "       N3D_SubSys_Account_Open.par_short_name," +
                "       N3D_SubSys_Account_Open.account_mask," +
                "       N3D_SubSys_Account_Open.grl_num," +
                "       N3D_SubSys_Account_Open.rule_extend_id," +
                "       N3D_SubSys_Account_Open.bs2," +
                "       (select N3D_SubSys_Account_Type.name" +
                "          from N3D_SubSys_Account_Type" +
                "          where N3D_SubSys_Account_Type.id=N3D_SubSys_Account_Open.account_type_id) account_type_name," +
                "       (select ACM.cACMname" +
                "          from ACM" +
                "          where ACM.iACMcode=N3D_SubSys_Account_Open.account_mask) account_mask_name," +
                "       (select ABB.cABBcom" +
                "          from ABB" +
                "          where ABB.cABBcol='N3D.SSA.CUS_TYPE' and" +
                "                ABB.cABBabb=N3D_SubSys_Account_Open.cus_type) cus_type_name," +
                "       (select ABB.cABBcom" +
                "          from ABB" +
                "          where ABB.cABBcol='N3D.SSA.CUS_REZ' and" +
                "                ABB.cABBabb=N3D_SubSys_Account_Open.cus_res) cus_res_name," +
                "       (select N3D_Subsys_Account_Rule_Type.rule_type_id" +
                "          from N3D_SubSys_Account_Type," +
                "               N3D_Subsys_Account_Rule_Type" +
                "          where N3D_Subsys_Account_Type.id=N3D_SubSys_Account_Open.account_type_id and" +
                "                N3D_Subsys_Account_Rule_Type.subsys_code=N3D_Subsys_Account_Type.subsys_code and" +
                "                ((N3D_Subsys_Account_Type.location_id is null and" +
                "                  N3D_Subsys_Account_Rule_Type.location_id is null) or" +
                "                 N3D_Subsys_Account_Rule_Type.location_id=N3D_Subsys_Account_Type.location_id) and" +
                "                N3D_Subsys_Account_Rule_Type.status='O') rule_type_id" +
                "  from N3D_SubSys_Account_Open")
@Entity (name="ru.dorrara.fxn3d.ssa.PAccountOpen")
@Table (name = "N3D_SUBSYS_ACCOUNT_OPEN")
public class PAccountOpen extends IDMarkable implements Serializable{

    // Serialization version tag. Changing it breaks deserialization of instances stored earlier.
    private static final long serialVersionUID = 13032018000151L;

    // Primary key. It is also the value getMarkLongID reports for marking.
    private Long ID;
    private Long ACCOUNT_TYPE_ID;
    private String CUS_TYPE;
    private String CUS_RES;
    private Long ACCOUNT_MASK;
    private Long RULE_EXTEND_ID;
    private String ACCOUNT_TYPE_NAME;
    private String CUS_TYPE_NAME;
    private String CUS_RES_NAME;
    private Long BS2;
    // ACCOUNT_TYPE_NAME, CUS_TYPE_NAME, CUS_RES_NAME, ACCOUNT_MASK_NAME and RULE_TYPE_ID come only
    // from the query's subqueries.
    private String ACCOUNT_MASK_NAME;

    private String NAME;
    private String SHORT_NAME;
    private String PAR_NAME;
    private String PAR_SHORT_NAME;

    private Long GRL_NUM;
    private Long RULE_TYPE_ID;

    // Marked with DBReturningValue along with @Id.
    @Id
    @DBReturningValue
    @Column (name = "ID", nullable = false, length = 12)
    public Long getID() {
        return this.ID;
    }

    public void setID(Long val) {
        this.ID = val;
    }

    @Column (name = "ACCOUNT_TYPE_ID", nullable = false, length = 12)
    public Long getACCOUNT_TYPE_ID() {
        return this.ACCOUNT_TYPE_ID;
    }

    public void setACCOUNT_TYPE_ID(Long val) {
        this.ACCOUNT_TYPE_ID = val;
    }

    @Column (name = "CUS_TYPE", nullable = false, length = 1)
    public String getCUS_TYPE() {
        return this.CUS_TYPE;
    }

    public void setCUS_TYPE(String val) {
        this.CUS_TYPE = val;
    }

    @Column (name = "CUS_RES", nullable = false, length = 1)
    public String getCUS_RES() {
        return this.CUS_RES;
    }

    public void setCUS_RES(String val) {
        this.CUS_RES = val;
    }

    // The mask code. The query uses it to look up ACCOUNT_MASK_NAME through ACM.iACMcode.
    @Column (name = "ACCOUNT_MASK", nullable = false, length = 3)
    public Long getACCOUNT_MASK() {
        return this.ACCOUNT_MASK;
    }

    public void setACCOUNT_MASK(Long val) {
        this.ACCOUNT_MASK = val;
    }

    @Column (name = "RULE_EXTEND_ID", length = 12)
    public Long getRULE_EXTEND_ID() {
        return this.RULE_EXTEND_ID;
    }

    public void setRULE_EXTEND_ID(Long val) {
        this.RULE_EXTEND_ID = val;
    }

    // Filled by the subquery on the account-type table. It stays null when ACCOUNT_TYPE_ID has no
    // matching type.
    @Column (name = "ACCOUNT_TYPE_NAME", length = 500, insertable = false, updatable = false)
    public String getACCOUNT_TYPE_NAME() {
        return this.ACCOUNT_TYPE_NAME;
    }

    public void setACCOUNT_TYPE_NAME(String val) {
        this.ACCOUNT_TYPE_NAME = val;
    }

    // The text from ABB for this CUS_TYPE under the key 'N3D.SSA.CUS_TYPE'.
    @Column (name = "CUS_TYPE_NAME", length = 1000, insertable = false, updatable = false)
    public String getCUS_TYPE_NAME() {
        return this.CUS_TYPE_NAME;
    }

    public void setCUS_TYPE_NAME(String val) {
        this.CUS_TYPE_NAME = val;
    }

    // The text from ABB for this CUS_RES under the key 'N3D.SSA.CUS_REZ'. Note the spelling of
    // that key.
    @Column (name = "CUS_RES_NAME", length = 1000, insertable = false, updatable = false)
    public String getCUS_RES_NAME() {
        return this.CUS_RES_NAME;
    }

    public void setCUS_RES_NAME(String val) {
        this.CUS_RES_NAME = val;
    }

    @Column (name = "BS2", nullable = false, length = 5)
    public Long getBS2() {
        return this.BS2;
    }

    public void setBS2(Long val) {
        this.BS2 = val;
    }

    @Column (name = "ACCOUNT_MASK_NAME", length = 100, insertable = false, updatable = false)
    public String getACCOUNT_MASK_NAME() {
        return this.ACCOUNT_MASK_NAME;
    }

    public void setACCOUNT_MASK_NAME(String val) {
        this.ACCOUNT_MASK_NAME = val;
    }

    @Column (name = "NAME", length = 500)
    public String getNAME() {
        return this.NAME;
    }

    public void setNAME(String val) {
        this.NAME = val;
    }

    @Column (name = "SHORT_NAME", length = 500)
    public String getSHORT_NAME() {
        return this.SHORT_NAME;
    }

    public void setSHORT_NAME(String val) {
        this.SHORT_NAME = val;
    }

    @Column (name = "PAR_NAME", length = 500)
    public String getPAR_NAME() {
        return this.PAR_NAME;
    }

    public void setPAR_NAME(String val) {
        this.PAR_NAME = val;
    }

    @Column (name = "PAR_SHORT_NAME", length = 500)
    public String getPAR_SHORT_NAME() {
        return this.PAR_SHORT_NAME;
    }

    public void setPAR_SHORT_NAME(String val) {
        this.PAR_SHORT_NAME = val;
    }

    @Column (name = "GRL_NUM", length = 0)
    public Long getGRL_NUM() {
        return this.GRL_NUM;
    }

    public void setGRL_NUM(Long val) {
        this.GRL_NUM = val;
    }

    // The rule type found through this row's account type, with status 'O'. It is null when none
    // matches, and it is never written back.
    @Column (name = "RULE_TYPE_ID", length = 0, insertable = false, updatable = false)
    public Long getRULE_TYPE_ID() {
        return this.RULE_TYPE_ID;
    }

    public void setRULE_TYPE_ID(Long val) {
        this.RULE_TYPE_ID = val;
    }

    // @Transient keeps JPA from treating this getter as a mapped column. Marking therefore uses
    // the same Long as ID.
    @Override@Transient
    public Long getMarkLongID() { return this.getID();}

    // Returns the inherited mark flag unchanged.
    @Override
    public boolean isMark() {return super.isMark();}


}
