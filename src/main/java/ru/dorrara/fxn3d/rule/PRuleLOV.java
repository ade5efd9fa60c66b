/*
 * Narrow view of N3D_RULE with only id and name, keyed by ID. RuleLOV uses it as the entity behind
 * its choice list.
 */
package ru.dorrara.fxn3d.rule;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

    @Entity(name = "ru.dorrara.fxn3d.rule.PRuleLOV")
    @Table(name = "N3D_RULE")
    public class PRuleLOV implements Serializable {

        private Long ID;
        private String NAME;

        public PRuleLOV() {
        }
        /**
         * RuleLOV names ID as the value column it returns.
         */
        @Id
        @Column(name = "ID", nullable = false, length = 12)
        public Long getID() {
            return this.ID;
        }
        public void setID(Long val) {
            this.ID = val;
        }
        @Column(name = "NAME", length = 500)
        public String getNAME() {
            return this.NAME;
        }
        public void setNAME(String val) {
            this.NAME = val;
        }
    }
