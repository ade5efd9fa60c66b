package ru.dorrara.fxn3d.rule.account;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.rule.account.PPaymentInstruction")
@Table(name = "N3D_Payment_Instruction")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.rule.account.PPaymentInstruction", query = "select N3D_Payment_Instruction.extend_id,"
        + "       N3D_Payment_Instruction.rule_id,"
        + "       (select N3D_Rule.name"
        + "          from N3D_Rule"
        + "          where N3D_Rule.id=N3D_Payment_Instruction.rule_id) rule_name,"
        + "       N3D_Payment_Instruction.account,"
        + "       N3D_Payment_Instruction.currency,"
        + "       N3D_Payment_Instruction.bic,"
        + "       N3D_Payment_Instruction.bank_name,"
        + "       N3D_Payment_Instruction.name,"
        + "       N3D_Payment_Instruction.corr_account"
        + "  from N3D_Payment_Instruction")
public class PPaymentInstruction implements Serializable {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 30112018194224L;

    /**
     * The EXTEND_ID.
     */
    private Long EXTEND_ID;

    /**
     * The RULE_ID.
     */
    private Long RULE_ID;

    /**
     * The RULE_NAME.
     */
    private String RULE_NAME;

    /**
     * The ACCOUNT.
     */
    private String ACCOUNT;

    /**
     * The CURRENCY.
     */
    private String CURRENCY;

    /**
     * The NAME.
     */
    private String NAME;

    /**
     * The BIC.
     */
    private String BIC;

    /**
     * The BANK_NAME.
     */
    private String BANK_NAME;

    /**
     * The CORR_ACCOUNT.
     */
    private String CORR_ACCOUNT;

    /**
     * Instantiates a new P payment instruction.
     */
    public PPaymentInstruction() {

    }

    /**
     * Get the Long value.
     *
     * @return Long
     */
    @Id
    @Column(name = "EXTEND_ID", nullable = false, length = 12)
    public Long getEXTEND_ID() {
        // Half of the key, together with RULE_ID. It is declared nullable=false, so it must be set
        // before saving.
        return EXTEND_ID;
    }

    /**
     * Set the Long value.
     *
     * @param val the Long value
     */
    public void setEXTEND_ID(Long val) {
        this.EXTEND_ID = val;
    }

    /**
     * Get the Long value.
     *
     * @return Long
     */
    @Id
    @Column(name = "RULE_ID", nullable = false, length = 12)
    public Long getRULE_ID() {
        // Other half of the key. The query's rule_name subquery matches on this value.
        return RULE_ID;
    }

    /**
     * Set the Long value.
     *
     * @param val the Long value
     */
    public void setRULE_ID(Long val) {
        this.RULE_ID = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "RULE_NAME", length = 500, insertable = false, updatable = false)
    public String getRULE_NAME() {
        // RULE_NAME comes only from the query's subquery. Its column is insertable=false and
        // updatable=false, so a value set through the setter is never written to the table.
        return RULE_NAME;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setRULE_NAME(String val) {
        this.RULE_NAME = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "ACCOUNT", length = 25)
    public String getACCOUNT() {
        return ACCOUNT;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setACCOUNT(String val) {
        this.ACCOUNT = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "CURRENCY", nullable = false, length = 3)
    public String getCURRENCY() {
        // CURRENCY is the only non-key column declared nullable=false. Its length is 3.
        return CURRENCY;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setCURRENCY(String val) {
        this.CURRENCY = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "NAME", length = 500)
    public String getNAME() {
        return NAME;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setNAME(String val) {
        this.NAME = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "BIC", length = 11)
    public String getBIC() {
        // BIC is limited to 11 characters. ACCOUNT and CORR_ACCOUNT are limited to 25 each.
        return BIC;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setBIC(String val) {
        this.BIC = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "BANK_NAME", length = 500)
    public String getBANK_NAME() {
        return BANK_NAME;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setBANK_NAME(String val) {
        this.BANK_NAME = val;
    }

    /**
     * Get the String value.
     *
     * @return String
     */
    @Column(name = "CORR_ACCOUNT", length = 25)
    public String getCORR_ACCOUNT() {
        return CORR_ACCOUNT;
    }

    /**
     * Set the String value.
     *
     * @param val the String value
     */
    public void setCORR_ACCOUNT(String val) {
        this.CORR_ACCOUNT = val;
    }

}
