package ru.dorrara.fxn3d.sql;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class SQLMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        showViewSQL(getPrimaryViewContext(), new TaskContext(), Collections.<String, Object>emptyMap());
    }

    @Override
    public String getAppID() {
        return "XXI.PN3DSQL";
    }

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Static entry point; the map becomes the script list form's init properties.
     */
    @StartMethod(description = "SQL процедуры")
    public static void showViewSQL(ViewContext vc, TaskContext tc, Map<String, Object> p) {
        new FXFormLauncher(tc, vc, ViewSQLController.class).initProperties(p).show();
    }

}
