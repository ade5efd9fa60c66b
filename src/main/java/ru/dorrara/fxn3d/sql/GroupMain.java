package ru.dorrara.fxn3d.sql;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class GroupMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        // Standalone start: opens the group list with a fresh task context and no properties.
        showViewN3DSQLGroup(getPrimaryViewContext(), new TaskContext(), Collections.<String, Object>emptyMap());
    }

    @Override
    public String getAppID() {
        return "XXI.PN3DSQLGROUP";
    }

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Static entry point so the list can be opened from an outside view and task context; the map
     * becomes the form's init properties.
     */
    @StartMethod(description = "Группы скриптов")
    public static void showViewN3DSQLGroup(ViewContext vc, TaskContext tc, Map<String, Object> p) {
        new FXFormLauncher(tc, vc, ViewGroupController.class).initProperties(p).show();
    }

}
