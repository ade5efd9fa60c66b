package ru.dorrara.fx.app;

import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.stage.Stage;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: a program of the desktop. start() makes the primary view
 * context and calls showMainWindow; the program ends when its last window closes, and then every
 * task context still open is closed (which commits, as at a normal disconnect).
 */
public abstract class BaseApp extends Application {

    private static ViewContext primary;
    private static TaskContext common;

    @Override
    public void start(Stage stage) {
        primary = new ViewContext(stage, null);
        showMainWindow();
    }

    @Override
    public void stop() {
        TaskContext.closeAll();
    }

    protected abstract void showMainWindow();

    public abstract String getAppID();

    public ResourceBundle getCommonResourceBundle() {
        return null;
    }

    public static ViewContext getPrimaryViewContext() {
        return primary;
    }

    public static void setPrimaryViewContext(ViewContext vc) {
        primary = vc;
    }

    public static TaskContext getCommonTaskContext() {
        if (common == null) {
            common = new TaskContext();
        }
        return common;
    }
}
