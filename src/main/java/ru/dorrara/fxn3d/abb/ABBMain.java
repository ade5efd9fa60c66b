/*
 * Starts the application: the main window opens the ViewABBController browser through the static
 * start method showViewABB. That method builds the form for any view context, task context and
 * property map it is given, and then shows it.
 */
package ru.dorrara.fxn3d.abb;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class ABBMain extends BaseApp
{
    @Override
    protected void showMainWindow()
    {
        // The main window opens on the primary view context, with a new TaskContext and an empty,
        // immutable property map.
        showViewABB(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
    }

    @Override
    public String getAppID()
    {
        return "XXI.PABB";
    }

    public static void main(String[] args)
    {
        launch(args);
    }

    @StartMethod(description = "Аббревиатуры")
    public static void showViewABB(ViewContext vc, TaskContext tc, Map<String, Object> props)
    {
        new FXFormLauncher(tc, vc, ViewABBController.class).initProperties(props).show();
    }
}
