/*
 * Preference bundle holding the subsystem code and location for rule settings, each stored under
 * its own preference name with an empty default. It declares no actions and no roles.
 */
package ru.dorrara.fxn3d.rule;

import javax.persistence.Column;
import javax.persistence.Id;

import ru.dorrara.bicomp.pref.Preference;
import ru.dorrara.bicomp.pref.PreferenceType;
import ru.dorrara.bicomp.pref.PriviledgeBundle;

    public class POptions extends PriviledgeBundle {

        private Long SUBSYS_CODE;
        private Long LOCATION_ID;

        public POptions() {
        }
        @Id
        @Preference(type = PreferenceType.STANDARD, dbName = "N3D.RULE.SUBSYS", defaultValue = "")
        @Column(name = "SUBSYS_CODE", nullable = false)
        public Long getSUBSYS_CODE() {
            return this.SUBSYS_CODE;
        }
        public void setSUBSYS_CODE(Long val) {
            this.SUBSYS_CODE = val;
        }
        @Preference(type = PreferenceType.STANDARD, dbName = "N3D.RULE.LOCATION", defaultValue = "")
        @Column(name = "LOCATION_ID", nullable = false)
        public Long getLOCATION_ID() {
            return this.LOCATION_ID;
        }
        public void setLOCATION_ID(Long val) {
            this.LOCATION_ID = val;
        }
        
        @Override
        public int[] getActionList() {
            // Both lists are new empty arrays on each call.
            return new int[]{};
        }

        @Override
        public String[] getRoleList() {
            return new String[]{};
        }
    }
