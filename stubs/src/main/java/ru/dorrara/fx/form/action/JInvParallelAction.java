package ru.dorrara.fx.form.action;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import ru.dorrara.fx.form.AbstractBaseController;

/**
 * Stand-in for the maker's framework: runs a task on a background thread for a form. While it runs
 * the form is disabled with a wait cursor, and the message (if any) shows in a small window.
 */
public class JInvParallelAction {

    private final Consumer<Object> task;
    private final AbstractBaseController owner;
    private final StringProperty message;

    public JInvParallelAction(Consumer<Object> task, AbstractBaseController owner) {
        this(task, owner, null);
    }

    public JInvParallelAction(Consumer<Object> task, AbstractBaseController owner, StringProperty message) {
        this.task = task;
        this.owner = owner;
        this.message = message;
    }

    public void handle() {
        Stage form = owner != null ? owner.getStage() : null;
        Parent root = form != null && form.getScene() != null ? form.getScene().getRoot() : null;
        if (root != null) {
            root.setDisable(true);
            root.setCursor(Cursor.WAIT);
        }
        Stage progress = message != null ? progress(form) : null;
        Thread t = new Thread(() -> {
            try {
                task.accept(null);
            } finally {
                Platform.runLater(() -> {
                    if (progress != null) {
                        progress.close();
                    }
                    if (root != null) {
                        root.setDisable(false);
                        root.setCursor(null);
                    }
                });
            }
        }, "JInvParallelAction");
        t.setDaemon(true);
        t.start();
    }

    private Stage progress(Stage form) {
        Label text = new Label();
        text.textProperty().bind(message);
        ProgressIndicator pi = new ProgressIndicator();
        pi.setPrefSize(24, 24);
        HBox box = new HBox(10, pi, text);
        box.setPadding(new Insets(12));
        Stage s = new Stage(StageStyle.UTILITY);
        if (form != null && form.isShowing()) {
            s.initOwner(form);
        }
        s.setScene(new Scene(box));
        s.show();
        return s;
    }
}
