/*
 * Maps one account type, as stored in N3D_SUBSYS_ACCOUNT_TYPE, with two values computed when it is
 * read. The named native query adds the text for account_type from ABB and the id of the rule type
 * whose sub-system and location match, with status 'T'. Those two properties are read-only. The
 * rest are the stored columns that inserts and updates write. Marking through IDMarkable uses ID.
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
 * Like the lookups in the account-opening query, each scalar subquery must return at most one row,
 * or Oracle raises an error. With no match, the column is null.
 */
@NamedNativeQuery(name = "ru.dorrara.fxn3d.ssa.PAccountType",
        query = "select N3D_SubSys_Account_Type.subsys_code," +
                "       N3D_SubSys_Account_Type.location_id," +
                "       N3D_SubSys_Account_Type.id," +
                "       N3D_SubSys_Account_Type.name," +
                "       N3D_SubSys_Account_Type.account_type," +
                "       N3D_SubSys_Account_Type.rule_extend_id," +
                "       N3D_SubSys_Account_Type.list_where," +
                "       (select ABB.cABBcom" +
                "          from ABB" +
                "          where ABB.cABBcol='N3D.SSA.ACC_TYPE' and" +
                "                ABB.cABBabb=N3D_SubSys_Account_Type.account_type) account_type_name," +
                "       (select N3D_Subsys_Account_Rule_Type.rule_type_id" +
                "          from N3D_Subsys_Account_Rule_Type" +
                "          where N3D_Subsys_Account_Rule_Type.subsys_code=N3D_Subsys_Account_Type.subsys_code and" +
                "                ((N3D_Subsys_Account_Type.location_id is null and" +
                "                  N3D_Subsys_Account_Rule_Type.location_id is null) or" +
                "                 N3D_Subsys_Account_Rule_Type.location_id=N3D_Subsys_Account_Type.location_id) and" +
                "                N3D_Subsys_Account_Rule_Type.status='T') rule_type_id" +
                "  from N3D_SubSys_Account_Type")
@Entity (name="ru.dorrara.fxn3d.ssa.PAccountType")
@Table (name = "N3D_SUBSYS_ACCOUNT_TYPE")
public class PAccountType extends IDMarkable implements Serializable{

    // Serialization version tag. Changing it breaks deserialization of instances stored earlier.
    private static final long serialVersionUID = 12032018160222L;

    // SUBSYS_CODE and LOCATION_ID together select the matching rule type. LOCATION_ID may be null,
    // which matches only a rule type with a null location.
    private Long SUBSYS_CODE;
    private Long LOCATION_ID;
    private Long ID;
    private String NAME;
    private String ACCOUNT_TYPE;
    private Long RULE_EXTEND_ID;
    private String ACCOUNT_TYPE_NAME;
    private String LIST_WHERE;
    private Long RULE_TYPE_ID;

    @Column (name = "SUBSYS_CODE", nullable = false, length = 3)
    public Long getSUBSYS_CODE() {
        return this.SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long val) {
        this.SUBSYS_CODE = val;
    }

    @Column (name = "LOCATION_ID", length = 0)
    public Long getLOCATION_ID() {
        return this.LOCATION_ID;
    }

    public void setLOCATION_ID(Long val) {
        this.LOCATION_ID = val;
    }

    // Unlike ID in the account-opening entity, this one is not declared nullable=false.
    @Id
    @Column (name = "ID", length = 12)
    @DBReturningValue
    public Long getID() {
        return this.ID;
    }

    public void setID(Long val) {
        this.ID = val;
    }

    @Column (name = "NAME", length = 500)
    public String getNAME() {
        return this.NAME;
    }

    public void setNAME(String val) {
        this.NAME = val;
    }

    // This single-letter code is the key for the ABB lookup. The account view's Decode also checks
    // it for 'X'.
    @Column (name = "ACCOUNT_TYPE", nullable = false, length = 1)
    public String getACCOUNT_TYPE() {
        return this.ACCOUNT_TYPE;
    }

    public void setACCOUNT_TYPE(String val) {
        this.ACCOUNT_TYPE = val;
    }

    @Column (name = "RULE_EXTEND_ID", length = 12)
    public Long getRULE_EXTEND_ID() {
        return this.RULE_EXTEND_ID;
    }

    public void setRULE_EXTEND_ID(Long val) {
        this.RULE_EXTEND_ID = val;
    }

    // The ABB text under the key 'N3D.SSA.ACC_TYPE'. It is null when that code has no ABB row.
    @Column (name = "ACCOUNT_TYPE_NAME", length = 1000, insertable = false, updatable = false)
    public String getACCOUNT_TYPE_NAME() {
        return this.ACCOUNT_TYPE_NAME;
    }

    public void setACCOUNT_TYPE_NAME(String val) {
        this.ACCOUNT_TYPE_NAME = val;
    }

    // Stored as a plain string of up to 2000 characters and written like the other stored columns.
    @Column (name = "LIST_WHERE", length = 2000)
    public String getLIST_WHERE() {
        return this.LIST_WHERE;
    }

    public void setLIST_WHERE(String val) {
        this.LIST_WHERE = val;
    }

    // The rule type with status 'T' that the subquery found. Read-only.
    @Column (name = "RULE_TYPE_ID", length = 12, insertable = false, updatable = false)
    public Long getRULE_TYPE_ID() {
        return this.RULE_TYPE_ID;
    }

    public void setRULE_TYPE_ID(Long val) {
        this.RULE_TYPE_ID = val;
    }

    // @Transient keeps this out of the column mapping. Marking identifies a row by ID.
    @Override@Transient
    public Long getMarkLongID() { return this.getID();}

    // Returns the inherited mark flag unchanged.
    @Override
    public boolean isMark() {return super.isMark();}

}
