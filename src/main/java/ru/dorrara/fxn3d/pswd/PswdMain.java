/*
 * JavaFX application that starts the password form. main calls launch, and showMainWindow then
 * opens EditPswdController as a modal form with a new TaskContext and an empty property map.
 */
package ru.dorrara.fxn3d.pswd;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class PswdMain extends BaseApp {
    
    @Override
    protected void showMainWindow() {
        showViewPswd(getPrimaryViewContext(), new TaskContext(), Collections.EMPTY_MAP);
    }
    
    @Override
    public String getAppID() {
        return "XXI.Pswd";
    }
    
    public static void main(String[] args) {
        launch(args);
    }
    
    @IgnoreStartMethod
    public static void showViewPswd(ViewContext vc, TaskContext tc, Map p) {
        // Static, so any caller with a view context and task context can open the same modal form.
        new FXFormLauncher(tc, vc, EditPswdController.class).initProperties(p).modal(true).show();
    }
    
}
