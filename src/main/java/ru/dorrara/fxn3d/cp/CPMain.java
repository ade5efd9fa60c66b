/*
 * JavaFX application that opens the clipboard reformatting form as its main window, with a new
 * task context and an empty property map. showCP is the static entry that builds the form for
 * CPController, applies the map as properties and shows it.
 */
package ru.dorrara.fxn3d.cp;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class CPMain extends BaseApp
{
    @Override
    protected void showMainWindow()
    {
        showCP(getPrimaryViewContext(), new TaskContext(), Collections.emptyMap());
    }

    @Override
    public String getAppID()
    {
        return "XXI.CP";
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
    {
        launch(args);
    }

    @IgnoreStartMethod
    public static void showCP(ViewContext vc, TaskContext tc, Map<String, Object> map)
    {
        // The map is applied to the form as initial properties before it is shown.
        new FXFormLauncher(tc, vc, CPController.class).initProperties(map).show();
    }
}
