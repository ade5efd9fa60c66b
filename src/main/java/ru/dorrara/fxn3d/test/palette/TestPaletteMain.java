/*
 * Application entry for the palette test; launching it opens the palette browser as the main
 * window.
 */
package ru.dorrara.fxn3d.test.palette;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class TestPaletteMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        // Opens the browser with no task context and no initial properties.
        showViewTestPalette(getPrimaryViewContext(), null, Collections.emptyMap());
    }
    
    @Override
    public String getAppID(){
        return "XXI.PTESTPALETTE";
    }
    
    public static void main(String[] args) {
        BaseApp.launch(args);
    }
    
    /**
     * Builds and shows the browser form with the given view context, task context and properties.
     */
    @StartMethod(description="Тестирование палитры цветов")
    public static void showViewTestPalette(ViewContext vc,TaskContext tc,Map<String, Object> map){
        new FXFormLauncher(tc, vc, ViewTestPaletteController.class).initProperties(map).show();
    }
    
}
