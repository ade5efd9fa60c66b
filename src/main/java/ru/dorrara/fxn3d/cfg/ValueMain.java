/*
 * Starts the setting value form as its own JavaFX app. showMainWindow passes a new TaskContext and
 * location_id 14L to showValue. showValue opens ValueController through FXFormLauncher, with the
 * map as its initial properties.
 */
package ru.dorrara.fxn3d.cfg;

import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class ValueMain extends BaseApp
{

    @Override
    protected void showMainWindow()
    {
        // Passes a Long, so ValueController takes its Long cast path rather than parsing a String.
        showValue(getPrimaryViewContext(), new TaskContext(), new ParamMap().add("location_id", 14l));
    }

    @Override
    public String getAppID()
    {
        return "XXI.PVALUE";
    }

    public static void main(String[] args)
    {
        launch(args);
    }

    @IgnoreStartMethod
    public static void showValue(ViewContext vc, TaskContext tc, Map<String, Object> map)
    {
        new FXFormLauncher(tc, vc, ValueController.class).initProperties(map).show();
    }

}
