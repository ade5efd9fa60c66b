/*
 * Application class that opens the form backed by ViewPrefValueController, either as its own
 * application with ID XXI.PPREFVALUE or through the StartMethod entry.
 */
package ru.dorrara.fxn3d.pref;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class PrefValueMain extends BaseApp {
    protected void showMainWindow() {
        showViewPrefValue(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
    }

    public String getAppID() {
        return "XXI.PPREFVALUE";
    }

    public static void main(String[] args) {
        launch(args);
    }

    @StartMethod(description = "Значения настроек по объектам подсистем")
    public static void showViewPrefValue(ViewContext vc, TaskContext tc, Map<String, Object> prmMap) {
        new FXFormLauncher(tc, vc, ViewPrefValueController.class).initProperties(prmMap).show();
    }

}
