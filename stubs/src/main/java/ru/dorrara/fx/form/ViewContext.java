package ru.dorrara.fx.form;

import javafx.stage.Stage;

/** Stand-in for the maker's framework: the window a form lives in (owner of its dialogs), and its controller. */
public class ViewContext {

    private final Stage stage;
    private final AbstractBaseController controller;

    public ViewContext(Stage stage, AbstractBaseController controller) {
        this.stage = stage;
        this.controller = controller;
    }

    public Stage getStage() {
        return stage;
    }

    public AbstractBaseController getController() {
        return controller;
    }
}
