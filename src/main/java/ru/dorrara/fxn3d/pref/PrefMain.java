/*
 * Application class that opens the form backed by ViewPrefController, either as its own
 * application with ID XXI.PPREF or through the StartMethod entry.
 */
package ru.dorrara.fxn3d.pref;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class PrefMain extends BaseApp {
    protected void showMainWindow() {
        showViewPref(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
    }

    public String getAppID() {
        return "XXI.PPREF";
    }

    public static void main(String[] args) {
        launch(args);
    }

    @StartMethod(description = "Настройки по объектам подсистем")
    public static void showViewPref(ViewContext vc, TaskContext tc, Map<String, Object> prmMap) {
        new FXFormLauncher(tc, vc, ViewPrefController.class).initProperties(prmMap).show();
    }

}
