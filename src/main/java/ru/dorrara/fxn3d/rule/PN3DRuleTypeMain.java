/*
 * Application entry for the rule type settings. Run standalone, it opens the rule type view with
 * no init properties. showViewN3DRuleType is also exposed as an annotated start method that
 * callers invoke with their own view context, task context and properties.
 */
package ru.dorrara.fxn3d.rule;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

    public class PN3DRuleTypeMain extends BaseApp {
        @Override
        protected void showMainWindow() {
            // An empty map sets neither subsys_code nor location_id.
            showViewN3DRuleType(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
        }

        @Override
        public String getAppID() {
            return "XXI.PN3DRULETYPE";
        }

        public static void main(String[] args) {
            launch(args);
        }

        /**
         * Registered start point. The map is the form's init properties, unchanged, so it takes
         * the same keys that JInvN3DRule.showRuleType sets.
         */
        @StartMethod(description="Настройка правил")
        public static void showViewN3DRuleType(ViewContext vc, TaskContext tc, Map<String, Object> initProperties) {
            new FXFormLauncher(tc, vc, ViewN3DRuleTypeController.class).initProperties(initProperties).show();
        }
 
        
    }
