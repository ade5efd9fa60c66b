/*
 * Java wrappers for named procedures defined in the plsql/N3D_Rule_Pkg.xml resource beside this
 * class, each building a ParamMap of inputs and running one named entry. A SQLExpressionException
 * is logged at SEVERE and swallowed, so callers never see it.
 */
package ru.dorrara.fxn3d.rule;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.tc.TaskContext;

    public class N3D_Rule_Pkg {
        /**
         * Resolved on the class path relative to this class's package, and every call below runs
         * against this definition.
         */
        protected final static URL PLSQL_DEF = N3D_Rule_Pkg.class.getResource("plsql/N3D_Rule_Pkg.xml");

        public static void Export_Rule(AbstractBaseController fxCtrl, Long id) {
            try {
                new ParamMap().add("id", id).exec(fxCtrl, PLSQL_DEF, "Export_Rule");
            } catch (SQLExpressionException ex) {
                Logger.getLogger(N3D_Rule_Pkg.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        public static String Get_Rule_Type_Name(AbstractBaseController fxCtrl, Long ruleTypeId) {
            // Delegates with the controller's task context, so both overloads run the same call.
            return Get_Rule_Type_Name(fxCtrl.getTaskContext(), ruleTypeId);
        }
        
        public static String Get_Rule_Type_Name(TaskContext tc, Long ruleTypeId) {
            try {
                return new ParamMap()
                    .add("rule_type_id", ruleTypeId)
                    .exec(tc, PLSQL_DEF, "Get_Rule_Type_Name")
                    .getString("rule_type_name");
            } catch (SQLExpressionException ex) {
                Logger.getLogger(N3D_Rule_Pkg.class.getName()).log(Level.SEVERE, null, ex);
                // On failure the name is null, and RuleLOV passes that straight into its title.
                return null;
            }
        }

        public static void Copy_Rule_List(AbstractBaseController fxCtrl, Long fromExtendId, Long toExtendId) {
            try {
                new ParamMap()
                    .add("from_extend_id", fromExtendId)
                    .add("to_extend_id", toExtendId)
                    .exec(fxCtrl, PLSQL_DEF, "Copy_Rule_List");
            } catch (SQLExpressionException ex) {
                Logger.getLogger(N3D_Rule_Pkg.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
