/*
 * Persistence entity for one row of N3D_RULE, mapped through annotated getters and markable by its
 * id through IDMarkable. Each rule points to a rule type through TYPE_ID. STATUS and ACTIVE are
 * one-character columns, and ACTIVE also has a Boolean proxy. ROWID and SQL_DATA are marked as
 * values the database returns after writes.
 */
package ru.dorrara.fxn3d.rule;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.DBReturningValue;
import ru.dorrara.db.entity.ProxyFor;

    @Entity(name="ru.dorrara.fxn3d.rule.PN3DRule")
    @Table(name = "N3D_RULE")
    public class PN3DRule extends IDMarkable implements Serializable {

        /**
         * Row address that is neither insertable nor updatable. It is marked as returned on insert
         * only.
         */
        private String ROWID;
        private Long ID;
        private Long TYPE_ID;
        private String NAME;
        private String SQL_DATA;
        private String NOTATION;
        private String STATUS;
        private String ACTIVE;

        public PN3DRule() {
        }

        @Id
        @Column(name = "ID", nullable = false, length = 12)
        public Long getID() {
            return this.ID;
        }

        public void setID(Long val) {
            this.ID = val;
        }

        @Column(name = "TYPE_ID", nullable = false, length = 12)
        public Long getTYPE_ID() {
            return this.TYPE_ID;
        }

        public void setTYPE_ID(Long val) {
            this.TYPE_ID = val;
        }

        @Column(name = "NAME", length = 500)
        public String getNAME() {
            return this.NAME;
        }

        public void setNAME(String val) {
            this.NAME = val;
        }

        /**
         * Marked as returned by the database on both insert and update, unlike ROWID, which is
         * returned on insert only.
         */
        @Column(name = "SQL_DATA")
        @DBReturningValue(insert=true, update=true)
        public String getSQL_DATA() {
            return this.SQL_DATA;
        }

        public void setSQL_DATA(String val) {
            this.SQL_DATA = val;
        }

        @Column(name = "NOTATION", length = 2000)
        public String getNOTATION() {
            return this.NOTATION;
        }

        public void setNOTATION(String val) {
            this.NOTATION = val;
        }

        @Column(name = "STATUS", nullable = false, length = 1)
        public String getSTATUS() {
            return this.STATUS;
        }

        public void setSTATUS(String val) {
            this.STATUS = val;
        }

        @Column(name = "ACTIVE", nullable = false, length = 1)
        public String getACTIVE() {
            return this.ACTIVE;
        }

        public void setACTIVE(String val) {
            this.ACTIVE = val;
        }

        @ProxyFor(columnName = "ACTIVE")
        @Transient
        public Boolean getACTIVE_BOOL() {
            // Only an exact uppercase Y is true, so lowercase y, N and null all read as false.
            return "Y".equals(getACTIVE());
        }

        public void setACTIVE_BOOL(Boolean val) {
            // True stores Y and false stores N. A null argument throws NullPointerException when
            // it is unboxed.
            this.setACTIVE(val ? "Y" : "N");
        }
        @Column(name = "ROWID", length = 30, nullable = false, insertable= false, updatable=false)
        @DBReturningValue(insert=true, update=false)
        public String getROWID() {
            return this.ROWID;
        }

        public void setROWID(String val) {
            this.ROWID = val;
        }

        @Transient
        @Override
        public Long getMarkLongID() {
            // The mark id is the primary key, so a rule with no ID yet returns null.
            return getID();
        }
        
        @Override
        public boolean isMark() {
            return super.isMark();
        }
        
    }
