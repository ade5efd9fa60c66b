/*
 * Starts a JavaFX desktop app whose main window is the settings view. showMainWindow calls
 * showViewCfg with a new TaskContext and a fixed location_id of 14L. showViewCfg opens
 * ViewCfgController through FXFormLauncher, with the map as its initial properties.
 */
package ru.dorrara.fxn3d.cfg;

import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class CfgMain extends BaseApp
{

    @Override
    protected void showMainWindow()
    {
        // The "l" suffix makes the value a Long rather than an Integer.
        showViewCfg(getPrimaryViewContext(), new TaskContext(), new ParamMap().add("location_id", 14l));
    }

    @Override
    public String getAppID()
    {
        return "XXI.PCFG";
    }

    public static void main(String[] args)
    {
        launch(args);
    }

    @StartMethod(description = "Настройки")
    public static void showViewCfg(ViewContext vc, TaskContext tc, Map<String, Object> map)
    {
        new FXFormLauncher(tc, vc, ViewCfgController.class).initProperties(map).show();
    }
    
  
}
