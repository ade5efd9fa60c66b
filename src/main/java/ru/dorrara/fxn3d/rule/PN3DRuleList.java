/*
 * Read model for a rule's place in a rule list. The named native query joins N3D_Rule_List to
 * N3D_Rule on rule id and adds the rule's name, type, status and active flag to each link row.
 * Rows are identified by RULE_ID and EXTEND_ID together, and REQUIRED and ACTIVE are one-character
 * flags with Boolean proxies.
 */
package ru.dorrara.fxn3d.rule;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Transient;

import ru.dorrara.db.entity.ProxyFor;

    @Entity(name = "ru.dorrara.fxn3d.rule.PN3DRuleList")
    @NamedNativeQuery(name = "ru.dorrara.fxn3d.rule.PN3DRuleList", query
        = "select N3D_Rule_List.extend_id,"
        + "       N3D_Rule_List.rule_id,"
        + "       N3D_Rule_List.required,"
        + "       N3D_Rule.name rule_name,"
        + "       N3D_Rule.type_id,"
        + "       N3D_Rule.status,"
        + "       N3D_Rule.active"
        + "  from N3D_Rule_List,"
        + "       N3D_Rule"
        + "  where N3D_Rule.id=N3D_Rule_List.rule_id"
    )
    public class PN3DRuleList implements Serializable {

        /**
         * Fields mirror the query's select list, and TYPE_ID, STATUS and ACTIVE come from the
         * joined N3D_Rule row.
         */
        private String RULE_NAME;
        private String REQUIRED;
        private String STATUS;
        private String ACTIVE;
        private Long RULE_ID;
        private Long EXTEND_ID;
        private Long TYPE_ID;

        public PN3DRuleList() {
        }
        @Id
        @Column(name = "RULE_ID", length = 12)
        public Long getRULE_ID() {
            return this.RULE_ID;
        }
        public void setRULE_ID(Long val) {
            this.RULE_ID = val;
        }
        /**
         * Second key part, and a row is identified only by this together with RULE_ID.
         */
        @Id
        @Column(name = "EXTEND_ID", length = 12)
        public Long getEXTEND_ID() {
            return this.EXTEND_ID;
        }
        public void setEXTEND_ID(Long val) {
            this.EXTEND_ID = val;
        }
        @Column(name = "TYPE_ID", length = 12)
        public Long getTYPE_ID() {
            return this.TYPE_ID;
        }
        public void setTYPE_ID(Long val) {
            this.TYPE_ID = val;
        }
        @Column(name = "RULE_NAME", length = 2000)
        public String getRULE_NAME() {
            return this.RULE_NAME;
        }
        public void setRULE_NAME(String val) {
            this.RULE_NAME = val;
        }
        @Column(name = "STATUS", length = 1)
        public String getSTATUS() {
            return this.STATUS;
        }
        public void setSTATUS(String val) {
            this.STATUS = val;
        }
        @Column(name = "ACTIVE", length = 1)
        public String getACTIVE() {
            return this.ACTIVE;
        }
        public void setACTIVE(String val) {
            this.ACTIVE = val;
        }
        @Column(name = "REQUIRED", length = 1)
        public String getREQUIRED() {
            return this.REQUIRED;
        }
        public void setREQUIRED(String val) {
            this.REQUIRED = val;
        }
        /**
         * The comparison ignores case, so "y" also counts as required, and null reads as false.
         * ACTIVE_BOOL below accepts only an exact "Y".
         */
        @Transient
        @ProxyFor(columnName = "REQUIRED")
        public Boolean getREQUIRED_BOOL() {
            return "Y".equalsIgnoreCase(getREQUIRED());
        }
        public void setREQUIRED_BOOL(Boolean val) {
            // True stores Y and false stores N, so a stored lowercase y is rewritten as Y when set
            // back. A null argument throws on unboxing.
            this.setREQUIRED(val ? "Y" : "N");
        }
        @ProxyFor(columnName = "ACTIVE")
        @Transient
        public Boolean getACTIVE_BOOL() {
            return "Y".equals(getACTIVE());
        }
        public void setACTIVE_BOOL(Boolean val) {
            this.setACTIVE(val ? "Y" : "N");
        }
    }
