/*
 * Application class that opens the form backed by ViewUPSController, either as its own application
 * with ID XXI.PUPS or through the StartMethod entry.
 */
package ru.dorrara.fxn3d.pref;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class UPSMain extends BaseApp {
    protected void showMainWindow() {
        // Unlike the other two launchers, this one passes a null TaskContext instead of a new one,
        // so FXFormLauncher receives null here.
        showViewUPS(getPrimaryViewContext(), null, Collections.emptyMap());
    }

    public String getAppID() {
        return "XXI.PUPS";
    }

    public static void main(String[] args) {
        launch(args);
    }

    @StartMethod(description = "Общие настройки")
    public static void showViewUPS(ViewContext vc, TaskContext tc, Map<String, Object> prmMap) {
        new FXFormLauncher(tc, vc, ViewUPSController.class).initProperties(prmMap).show();
    }

}
