package ru.dorrara.fx.form;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;
import ru.dorrara.bicomp.action.ActionBiComp;

/** Stand-in for the maker's framework: message and question dialogs (they wait for the answer). */
public final class Alerts {

    private Alerts() {
    }

    /** The window of a controller, view context, event or action, to own the dialog. */
    public static Window window(Object owner) {
        if (owner instanceof AbstractBaseController) {
            return ((AbstractBaseController) owner).getStage();
        }
        if (owner instanceof ViewContext) {
            return ((ViewContext) owner).getStage();
        }
        if (owner instanceof Event && ((Event) owner).getSource() instanceof Node) {
            Node n = (Node) ((Event) owner).getSource();
            return n.getScene() != null ? n.getScene().getWindow() : null;
        }
        if (owner instanceof Window) {
            return (Window) owner;
        }
        if (owner instanceof ActionBiComp) {
            return window(((ActionBiComp<?, ?>) owner).getViewContext());
        }
        return null;
    }

    public static ButtonType showAlert(Object owner, Alert.AlertType type, String title, String header, String content, Object graphic, ButtonType... buttons) {
        Alert a = new Alert(type, content, buttons);
        Window w = window(owner);
        if (w != null && w.isShowing()) {
            a.initOwner(w);
        }
        a.setTitle(title != null ? title : type == Alert.AlertType.ERROR ? "Ошибка" : "Сообщение");
        a.setHeaderText(header);
        a.setResizable(true);
        return a.showAndWait().orElse(null);
    }

    public static void info(Object owner, String message) {
        showAlert(owner, Alert.AlertType.INFORMATION, null, null, message, null, ButtonType.OK);
    }

    public static void error(Object owner, String message) {
        showAlert(owner, Alert.AlertType.ERROR, null, null, message, null, ButtonType.OK);
    }

    public static void error(Object owner, String title, String header, String message) {
        showAlert(owner, Alert.AlertType.ERROR, title, header, message, null, ButtonType.OK);
    }

    public static boolean yesNo(Object owner, String message) {
        return yesNo(owner, "Вопрос", null, message);
    }

    public static boolean yesNo(Object owner, String title, String header, String message) {
        return showAlert(owner, Alert.AlertType.CONFIRMATION, title, header, message, null, ButtonType.YES, ButtonType.NO) == ButtonType.YES;
    }
}
