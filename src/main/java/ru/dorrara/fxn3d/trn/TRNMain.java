/*
 * Starts through main; showMainWindow opens the ViewTRNController form in the primary view context
 * with a new TaskContext and location_id -1, and showViewTRNType lets other code open it with its
 * own contexts.
 */
package ru.dorrara.fxn3d.trn;

import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class TRNMain extends BaseApp {
    protected void showMainWindow() {
        // The L suffix makes the map hold a Long rather than an Integer.
        showViewTRNType(getPrimaryViewContext(), new TaskContext(), new ParamMap().add("location_id", -1L));
    }

    public String getAppID() {
        return "XXI.PTRNTYPE";
    }

    public static void main(String[] args) {
        launch(args);
    }

    @IgnoreStartMethod
    public static void showViewTRNType(ViewContext vc, TaskContext tc, Map<String, Object> initProperties) {
        new FXFormLauncher(tc, vc, ViewTRNController.class).initProperties(initProperties).show();
    }

}
