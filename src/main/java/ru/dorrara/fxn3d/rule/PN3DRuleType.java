/*
 * Persistence entity for one row of N3D_RULE_TYPE, the type that rules point to through TYPE_ID,
 * and the record that EditN3DRuleTypeController edits. A type has a required subsystem code, an
 * optional location and its own SQL_DATA text. Getters carry the column mappings, and the primary
 * key doubles as the mark id.
 */
package ru.dorrara.fxn3d.rule;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;

    @Entity(name = "ru.dorrara.fxn3d.rule.PN3DRuleType")
    @Table(name = "N3D_RULE_TYPE")
    public class PN3DRuleType extends IDMarkable implements Serializable {

        private Long ID;
        private Long SUBSYS_CODE;
        private String NAME;
        private Long LOCATION_ID;
        private String SQL_DATA;

        public PN3DRuleType() {
        }
        @Id
        @Column(name = "ID", nullable = false, length = 12)
        public Long getID() {
            return this.ID;
        }
        public void setID(Long val) {
            this.ID = val;
        }
        @Column(name = "SUBSYS_CODE", nullable = false, length = 3)
        public Long getSUBSYS_CODE() {
            return this.SUBSYS_CODE;
        }
        public void setSUBSYS_CODE(Long val) {
            this.SUBSYS_CODE = val;
        }
        @Column(name = "NAME", length = 500)
        public String getNAME() {
            return this.NAME;
        }
        public void setNAME(String val) {
            this.NAME = val;
        }
        @Column(name = "LOCATION_ID", length = 0)
        public Long getLOCATION_ID() {
            return this.LOCATION_ID;
        }
        public void setLOCATION_ID(Long val) {
            this.LOCATION_ID = val;
        }
        /**
         * The edit form has a control of the same name, and its text is run through the SQL parser
         * on Parse and on OK.
         */
        @Column(name = "SQL_DATA")
        public String getSQL_DATA() {
            return this.SQL_DATA;
        }
        public void setSQL_DATA(String val) {
            this.SQL_DATA = val;
        }

        @Transient
        @Override
        public Long getMarkLongID() {
            // Marks follow the primary key, so an unsaved type with no ID returns null.
            return getID();
        }
        
        @Override
        public boolean isMark() {
            return super.isMark();
        }
        
    }
