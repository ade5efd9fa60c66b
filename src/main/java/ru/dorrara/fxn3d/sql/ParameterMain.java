package ru.dorrara.fxn3d.sql;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class ParameterMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        // Standalone start with a fresh task context and no properties.
        showViewParameter(getPrimaryViewContext(), new TaskContext(), Collections.<String, Object>emptyMap());
    }

    @Override
    public String getAppID() {
        return "XXI.PN3DSQLPARAMETER";
    }

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Static entry point; the map becomes the parameter list form's init properties.
     */
    @StartMethod(description = "Не полениться указать описание для showViewN3DSQLParameter, JInvDesktop будет премного благодарен")
    public static void showViewParameter(ViewContext vc, TaskContext tc, Map<String, Object> map) {
        new FXFormLauncher(tc, vc, ViewParameterController.class).initProperties(map).show();
    }


}
