/*
 * JavaFX application that opens the execution plan form as its main window, with a new task
 * context and no properties. showExplainPlan is the static start method that builds the form for
 * ExplainPlanController, applies the map and shows it.
 */
package ru.dorrara.fxn3d.explainplan;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class ExplainPlanMain extends BaseApp
{
    @Override
    protected void showMainWindow()
    {
        showExplainPlan(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
    }

    @Override
    public String getAppID()
    {
        return "XXI.PEXPLAINPLAN";
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        launch(args);
    }

    /**
     * The description reads "Building a query execution plan".
     */
    @StartMethod(description = "Построение плана выполнения запроса")
    public static void showExplainPlan(ViewContext vc, TaskContext tc, Map<String, Object> map)
    {
        new FXFormLauncher(tc, vc, ExplainPlanController.class).initProperties(map).show();
    }
}
