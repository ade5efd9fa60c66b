/*
 * Starts the account-opening form as a standalone app, or opens it from other code through
 * showViewAccountOpen. A standalone start passes a fresh TaskContext and a subsys_code of 40 as
 * the only parameter. The static method builds an FXFormLauncher for ViewAccountOpenController in
 * the given contexts and shows it.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class AccountOpenMain extends BaseApp {
    @Override
    protected void showMainWindow() {
        showViewAccountOpen(getPrimaryViewContext(), new TaskContext(), new ParamMap().add("subsys_code", 40L)
        );
    }

    @Override
    public String getAppID() {
        return "XXI.PACCOUNTOPEN";
    }
    
    public static void main(String args[]){
        launch(args);
}
    
    @IgnoreStartMethod
    public static void showViewAccountOpen(ViewContext vc, TaskContext tc, Map<String, Object> params){
        // The map params is handed to the form as its initial properties before it is shown.
        FXFormLauncher launcher = new FXFormLauncher(tc, vc, ViewAccountOpenController.class);
        launcher.initProperties(params);
        // show runs only after initProperties, so the form already has the parameters when it
        // opens.
        launcher.show();
    }    
}
