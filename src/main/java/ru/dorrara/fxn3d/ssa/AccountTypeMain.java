/*
 * Starts the account-type list form as a standalone app, or opens it from other code through
 * showViewAccountType. That method builds an FXFormLauncher for ViewAccountTypeController in the
 * given view and task contexts, seeds its properties from params and shows it.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class AccountTypeMain extends BaseApp {
    @Override
    protected void showMainWindow() {
        // The form lists the types of the subsystem in subsys_code: standalone, subsystem 40.
        showViewAccountType(getPrimaryViewContext(), new TaskContext(), Collections.singletonMap("subsys_code", 40L));
    }

    @Override
    public String getAppID() {
        return "XXI.PACCOUNTTYPE";
    }
    
    public static void main(String args[]){
        launch(args);
}
    
    @IgnoreStartMethod
    public static void showViewAccountType(ViewContext vc, TaskContext tc, Map<String, Object> params){
        FXFormLauncher launcher = new FXFormLauncher(tc, vc, ViewAccountTypeController.class);
        launcher.initProperties(params);
        // Properties are set before show, so the form starts with them.
        launcher.show();
    }    
}
