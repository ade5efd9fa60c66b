package ru.dorrara.fxn3d.ssa;

import java.util.Map;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.action.ActionSSA;
import ru.dorrara.fxn3d.action.PASSA;
import ru.dorrara.tc.TaskContext;

public class AccountMain extends BaseApp {
    @Override
    protected void showMainWindow() {
        // Standalone launch opens the account action in a fresh task context with fixed
        // location_id 13 and extend_id 41445, both as Long.
        showViewAccount(getPrimaryViewContext(), new TaskContext(), new ParamMap()
               .add("location_id", 13L)
               .add("extend_id", 41445L)
                                        );
    }

    @Override
    public String getAppID() {
        return "XXI.PACCOUNT";
    }
    
    public static void main(String args[]){
        launch(args);
}
    
    @IgnoreStartMethod
    public static void showViewAccount(ViewContext vc, TaskContext tc, Map<String, Object> params){
        // The casts require Long values in params. An Integer under either key throws
        // ClassCastException, and a missing key sets null.
        ActionSSA action = new ActionSSA((PASSA t) -> {
            t.setExtendId((Long) params.get("extend_id"));
            t.setLocationId((Long) params.get("location_id"));
        }, (AbstractBaseController.FormReturnEnum ok, PASSA t) -> {
            // the task's changes are committed only when the action was confirmed
            if (ok == AbstractBaseController.FormReturnEnum.RET_OK)
                tc.commit();
        });
        // The view and task context must be set before handle runs the action.
        action.setActionContext(vc, tc);
        action.handle();
    }    
}
