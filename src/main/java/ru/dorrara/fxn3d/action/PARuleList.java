package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * Parameters for ActionRuleList: the rule type of the list and its extension id (null until the
 * list is created).
 */
public class PARuleList implements Serializable {

    private Long extendId;
    private Long typeId;

    @Column(name = "ExtendId")
    public Long getExtendId() {
        return extendId;
    }

    public void setExtendId(Long val) {
        extendId = val;
    }

    @Column(name = "TypeId")
    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long val) {
        typeId = val;
    }

}
