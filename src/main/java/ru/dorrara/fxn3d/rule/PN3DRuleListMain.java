/*
 * Standalone launcher that opens the modal rule list form with fixed type and extend ids. When the
 * form closes with OK, it prints the returned extend id to standard output.
 */
package ru.dorrara.fxn3d.rule;

import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.tc.TaskContext;

    public class PN3DRuleListMain extends BaseApp {
        @Override
        protected void showMainWindow() {
            JInvN3DRule.showRuleList(
                getPrimaryViewContext()
                , new TaskContext()
                , 42L
                , 3661L
                , this::doFormResultRuleList
            );
            
            
        }

        @Override
        public String getAppID() {
            // Same application id as PN3DRuleTypeMain.
            return "XXI.PN3DRULETYPE";
        }

        public static void main(String[] args) {
            launch(args);
        }

        /**
         * Called only when the form closes with OK and a non-null extend_id.
         */
        private void doFormResultRuleList(Long extendId) {
            System.out.println("================================================");
            System.out.println("extend_id=" + extendId);

        }
        
    }
