/*
 * Static entry points that open the rule forms through FXFormLauncher and pass their arguments as
 * init properties under snake_case keys. The rule type view takes optional subsystem and location
 * filters, and the shorter overloads pass null for the ones left out. The rule list and account
 * forms open modal and hand the resulting extend id back through a callback.
 */
package ru.dorrara.fxn3d.rule;

import java.util.function.Consumer;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.action.PARuleAccount;
import ru.dorrara.fxn3d.rule.account.ViewAccountController;
import ru.dorrara.tc.TaskContext;

    public class JInvN3DRule {
        
        public static void showRuleType(ViewContext vc, TaskContext tc) {
            showRuleType(vc, tc, null);
        }

        public static void showRuleType(ViewContext vc, TaskContext tc, Long subsysCode) {
            showRuleType(vc, tc, subsysCode, null);
        }
 
        public static void showRuleType(ViewContext vc, TaskContext tc, Long subsysCode, Long locationId) {
            new FXFormLauncher(tc, vc, ViewN3DRuleTypeController.class)
                .initProperties(new ParamMap()
                    .add("subsys_code", subsysCode)
                    .add("location_id", locationId)
                )
                .show();
        }


        public static void showRule(ViewContext vc, TaskContext tc, Long typeId) {
            new FXFormLauncher(tc, vc, ViewN3DRuleController.class)
                .initProperties(new ParamMap()
                    .add("type_id", typeId)
                )
                .show();
        }

        public static void showRuleList(ViewContext vc, TaskContext tc, Long typeId, Long extendId, Consumer<Long> clb) {
            // The callback fires only when the form closes with RET_OK and its extend_id init
            // parameter is non-null. The value given to clb is read back from the closed form, not
            // taken from the extendId argument.
            new FXFormLauncher(tc, vc, EditN3DRuleListController.class).callback((ok, dctl) -> {
                    if (ok == AbstractBaseController.FormReturnEnum.RET_OK && dctl.getInitParameter("extend_id") != null)
                        clb.accept((Long) dctl.getInitParameter("extend_id"));
                })
                .initProperties(new ParamMap()
                    .add("type_id", typeId)
                    .add("extend_id", extendId)
                )
                .modal(true)
                .show();
        }

        public static void showRuleAccount(ViewContext vc, TaskContext tc, Long typeId, Long extendId, Consumer<Long> clb) {
            new FXFormLauncher(tc, vc, ViewAccountController.class).callback((ok, dctl) -> {
                    if (ok == AbstractBaseController.FormReturnEnum.RET_OK && dctl.getInitParameter("extend_id") != null)
                        clb.accept((Long) dctl.getInitParameter("extend_id"));
                })
                .initProperties(new ParamMap()
                    .add("type_id", typeId)
                    .add("extend_id", extendId)
                )
                .dataObject(new PARuleAccount(typeId, extendId))
                .modal(true)
                .show();
        }

    }
