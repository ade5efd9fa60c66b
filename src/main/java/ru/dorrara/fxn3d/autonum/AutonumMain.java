/*
 * Opens the auto-numberer settings either as a standalone application or through a registered
 * start method. Both paths run ActionAutonum with the fixed argument 4.
 */
package ru.dorrara.fxn3d.autonum;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.action.ActionAutonum;
import ru.dorrara.tc.TaskContext;

public class AutonumMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        // Uses the primary view context, with no task context and no parameters.
        showViewRpSeqNum(getPrimaryViewContext(), null, Collections.emptyMap());
    }

    @Override
    public String getAppID() {
        return "XXI.PRPSEQNUM";
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        launch(args);
    }

    @StartMethod(description = "Настройка автонумератора")
    public static void showViewRpSeqNum(ViewContext vc, TaskContext tc, Map<String, Object> params) {
        // The params map is not read; only the view and task contexts are passed on.
        ActionAutonum.create(vc, tc, 4L).handle();
    }

}
