/*
 * Starts the job application. main hands args to the inherited launch, and showMainWindow opens
 * the job list in the primary view context with no task context and no init properties.
 * showViewN3dJob is marked as a start method and takes its contexts and init properties from its
 * caller.
 */
package ru.dorrara.fxn3d.job;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

/**
 * Класс инициализации и старта приложения.
 */
public class PN3dJobMain extends BaseApp {

    @Override
    protected void showMainWindow() {
        showViewN3dJob(getPrimaryViewContext(), null, Collections.emptyMap());
    }

    @Override
    public String getAppID() {
        return "XXI.PN3DJOB";
    }

    public static void main(String[] args) {
        launch(args);
    }


    @StartMethod(description = "Задания по расписанию")
    public static void showViewN3dJob(ViewContext vc, TaskContext tc, Map<String, Object> initProperties) {

        new FXFormLauncher<>(tc, vc, ViewN3dJobController.class)
                .initProperties(initProperties)
                .show();
    }

}
