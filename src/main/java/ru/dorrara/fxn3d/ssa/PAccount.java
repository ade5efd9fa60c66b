/*
 * Maps one row per account type, with its sub-system account details if there are any, for
 * read-only listing. Rows are filled from the named native query above the class rather than from
 * one table. The query joins the account-type table to the sub-system account table and works out
 * a single display account, currency and name from either the X-side or the external-side columns.
 * Each column alias in the query matches a property's @Column name, and that match is how the
 * values reach the setters.
 */
package ru.dorrara.fxn3d.ssa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * The (+) is Oracle outer-join syntax on the account side, so every account-type row comes back
 * even when no account row points to it. In that case every account-side column is null. Decode
 * chooses which side to show. With account_type 'X', xxi_account 'A1' and ext_account 'E1',
 * ACCOUNT becomes 'A1', CURRENCY becomes xxi_currency, and ACCOUNT_NAME is looked up in ACC by
 * that account and currency. Any other value, null included, gives 'E1', ext_currency and
 * ext_name. subsys_code, location_id and extend_id are selected, but no property maps them.
 */
@NamedNativeQuery(name = "ru.dorrara.fxn3d.ssa.PAccount",
        query = "select N3D_SubSys_Account.xxi_account," +
                "       N3D_SubSys_Account.xxi_currency," +
                "       N3D_SubSys_Account.ext_account," +
                "       N3D_SubSys_Account.ext_currency," +
                "       N3D_SubSys_Account.ext_name," +
                "       N3D_SubSys_Account.ext_bic," +
                "       N3D_SubSys_Account.ext_bank_name," +
                "       N3D_SubSys_Account.deb_account," +
                "       N3D_SubSys_Account.deb_currency," +
                "       N3D_SubSys_Account.cre_account," +
                "       N3D_SubSys_Account.cre_currency," +
                "       Decode(N3D_Subsys_Account_Type.account_type,'X',N3D_SubSys_Account.xxi_account,N3D_SubSys_Account.ext_account) account," +
                "       Decode(N3D_Subsys_Account_Type.account_type,'X',N3D_SubSys_Account.xxi_currency,N3D_SubSys_Account.ext_currency) currency," +
                "       Decode(N3D_Subsys_Account_Type.account_type,'X'," +
                "              (select ACC.cACCname" +
                "                 from ACC" +
                "                 where ACC.cACCacc=N3D_SubSys_Account.xxi_account and" +
                "                       ACC.cACCcur=N3D_SubSys_Account.xxi_currency)," +
                "              N3D_SubSys_Account.ext_name) account_name," +
                "       N3D_Subsys_Account_Type.subsys_code," +
                "       N3D_Subsys_Account_Type.location_id," +
                "       N3D_Subsys_Account_Type.id account_type_id," +
                "       n3d_subsys_account_type.rule_extend_id," +
                "       N3D_Subsys_Account_Type.account_type," +
                "       N3D_Subsys_Account_Type.name account_type_name," +
                "       N3D_SubSys_Account.extend_id" +
                "  from N3D_Subsys_Account_Type, N3D_SubSys_Account" +
                "  where N3D_SubSys_Account.account_type_id(+)=N3D_Subsys_Account_Type.id")
@Entity (name="ru.dorrara.fxn3d.ssa.PAccount")
public class PAccount implements Serializable{

    // Serialization version tag for this class. Changing it breaks deserialization of instances
    // stored earlier.
    private static final long serialVersionUID = 15032018193633L;

    // Identifier taken from the account-type id, aliased account_type_id in the query.
    private Long ACCOUNT_TYPE_ID;
    private String XXI_ACCOUNT;
    private String XXI_CURRENCY;
    private String EXT_ACCOUNT;
    private String EXT_CURRENCY;
    private String EXT_NAME;
    private String ACCOUNT_TYPE_NAME;
    // ACCOUNT, CURRENCY and ACCOUNT_NAME hold the values Decode picked, not stored columns.
    private String ACCOUNT;
    private String CURRENCY;
    private String ACCOUNT_NAME;
    private String DEB_ACCOUNT;
    private String DEB_CURRENCY;
    private String CRE_ACCOUNT;
    private String CRE_CURRENCY;
    private String EXT_BIC;
    private String EXT_BANK_NAME;
    private String ACCOUNT_TYPE;
    private Long RULE_EXTEND_ID;

    // The id is the type id, not an account id. When several account rows share one type, they all
    // return with the same key value.
    @Id
    @Column (name = "ACCOUNT_TYPE_ID", nullable = false, length = 12)
    public Long getACCOUNT_TYPE_ID() {
        return this.ACCOUNT_TYPE_ID;
    }

    public void setACCOUNT_TYPE_ID(Long val) {
        this.ACCOUNT_TYPE_ID = val;
    }

    // This is read from the account-type side of the join, so the value is present even when the
    // type has no account row.
    @Column (name = "RULE_EXTEND_ID", nullable = false, length = 12)
    public Long getRULE_EXTEND_ID() {
        return this.RULE_EXTEND_ID;
    }

    public void setRULE_EXTEND_ID(Long val) {
        this.RULE_EXTEND_ID = val;
    }

    // The X-side account and currency. They are null for a type that has no account row, because
    // of the outer join.
    @Column (name = "XXI_ACCOUNT", length = 25)
    public String getXXI_ACCOUNT() {
        return this.XXI_ACCOUNT;
    }

    public void setXXI_ACCOUNT(String val) {
        this.XXI_ACCOUNT = val;
    }

    @Column (name = "XXI_CURRENCY", length = 3)
    public String getXXI_CURRENCY() {
        return this.XXI_CURRENCY;
    }

    public void setXXI_CURRENCY(String val) {
        this.XXI_CURRENCY = val;
    }

    // The external-side account fields. The query falls back to them for every account_type other
    // than 'X'.
    @Column (name = "EXT_ACCOUNT", length = 25)
    public String getEXT_ACCOUNT() {
        return this.EXT_ACCOUNT;
    }

    public void setEXT_ACCOUNT(String val) {
        this.EXT_ACCOUNT = val;
    }

    @Column (name = "EXT_CURRENCY", length = 3)
    public String getEXT_CURRENCY() {
        return this.EXT_CURRENCY;
    }

    public void setEXT_CURRENCY(String val) {
        this.EXT_CURRENCY = val;
    }

    @Column (name = "EXT_NAME", length = 2000)
    public String getEXT_NAME() {
        return this.EXT_NAME;
    }

    public void setEXT_NAME(String val) {
        this.EXT_NAME = val;
    }

    // Aliased from the type's name column. insertable and updatable are false, so it is only ever
    // read.
    @Column (name = "ACCOUNT_TYPE_NAME", length = 500, insertable = false, updatable = false)
    public String getACCOUNT_TYPE_NAME() {
        return this.ACCOUNT_TYPE_NAME;
    }

    public void setACCOUNT_TYPE_NAME(String val) {
        this.ACCOUNT_TYPE_NAME = val;
    }

    // The account computed by Decode. It has no column of its own, which is why it cannot be
    // written.
    @Column (name = "ACCOUNT", length = 25, insertable = false, updatable = false)
    public String getACCOUNT() {
        return this.ACCOUNT;
    }

    public void setACCOUNT(String val) {
        this.ACCOUNT = val;
    }

    @Column (name = "CURRENCY", length = 3, insertable = false, updatable = false)
    public String getCURRENCY() {
        return this.CURRENCY;
    }

    public void setCURRENCY(String val) {
        this.CURRENCY = val;
    }

    // For the 'X' case this comes from a scalar subquery on ACC. It is null when no ACC row
    // matches the account and currency.
    @Column (name = "ACCOUNT_NAME", length = 2000, insertable = false, updatable = false)
    public String getACCOUNT_NAME() {
        return this.ACCOUNT_NAME;
    }

    public void setACCOUNT_NAME(String val) {
        this.ACCOUNT_NAME = val;
    }

    // The DEB_ and CRE_ account and currency pairs are copied unchanged from the account row.
    @Column (name = "DEB_ACCOUNT", length = 25)
    public String getDEB_ACCOUNT() {
        return this.DEB_ACCOUNT;
    }

    public void setDEB_ACCOUNT(String val) {
        this.DEB_ACCOUNT = val;
    }

    @Column (name = "DEB_CURRENCY", length = 3)
    public String getDEB_CURRENCY() {
        return this.DEB_CURRENCY;
    }

    public void setDEB_CURRENCY(String val) {
        this.DEB_CURRENCY = val;
    }

    @Column (name = "CRE_ACCOUNT", length = 25)
    public String getCRE_ACCOUNT() {
        return this.CRE_ACCOUNT;
    }

    public void setCRE_ACCOUNT(String val) {
        this.CRE_ACCOUNT = val;
    }

    @Column (name = "CRE_CURRENCY", length = 3)
    public String getCRE_CURRENCY() {
        return this.CRE_CURRENCY;
    }

    public void setCRE_CURRENCY(String val) {
        this.CRE_CURRENCY = val;
    }

    @Column (name = "EXT_BIC", length = 30)
    public String getEXT_BIC() {
        return this.EXT_BIC;
    }

    public void setEXT_BIC(String val) {
        this.EXT_BIC = val;
    }

    @Column (name = "EXT_BANK_NAME", length = 2000)
    public String getEXT_BANK_NAME() {
        return this.EXT_BANK_NAME;
    }

    public void setEXT_BANK_NAME(String val) {
        this.EXT_BANK_NAME = val;
    }

    // The value that drives every Decode in the query. Only the exact value 'X' selects the X-side
    // columns.
    @Column (name = "ACCOUNT_TYPE", length = 1)
    public String getACCOUNT_TYPE() {
        return this.ACCOUNT_TYPE;
    }

    public void setACCOUNT_TYPE(String val) {
        this.ACCOUNT_TYPE = val;
    }

}
