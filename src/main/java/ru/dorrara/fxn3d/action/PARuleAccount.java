package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * Parameters for ActionRuleAccount: the rule type of the accounts and their extension id (null
 * until the first account creates it).
 */
public class PARuleAccount implements Serializable {

    private Long extendId;
    private Long ruleTypeId;

    public PARuleAccount() {
    }

    public PARuleAccount(Long ruleTypeId, Long extendId) {
        this.ruleTypeId = ruleTypeId;
        this.extendId = extendId;
    }

    @Column(name = "ExtendId")
    public Long getExtendId() {
        return extendId;
    }

    public void setExtendId(Long val) {
        extendId = val;
    }

    @Column(name = "RuleTypeId")
    public Long getRuleTypeId() {
        return ruleTypeId;
    }

    public void setRuleTypeId(Long val) {
        ruleTypeId = val;
    }

}
