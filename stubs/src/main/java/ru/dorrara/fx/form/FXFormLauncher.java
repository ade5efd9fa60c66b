package ru.dorrara.fx.form;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import ru.dorrara.fx.form.AbstractBaseController.FormModeEnum;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: opens a form. Loads {@code <Controller>.fxml} beside the
 * controller class with a new controller instance, hands it the task context (a new one when none
 * is given), the data object, the mode and a copy of the init properties, calls init, shows the data
 * object, calls afterInit and shows the window (modal ones wait until closed). Edit forms, modal
 * forms launched with a callback, and lists that override onOK, get an OK / Cancel bar. The callback is
 * called once when the form closes.
 */
public class FXFormLauncher<T> extends FXFormLauncherBase {

    private final TaskContext tc;
    private final ViewContext vc;
    private final Class<? extends AbstractBaseController> controllerClass;
    private FormModeEnum mode = FormModeEnum.VM_NONE;
    private Map<String, Object> props;
    private FormCallback<T> callback;
    private boolean modal;

    public FXFormLauncher(TaskContext tc, ViewContext vc, Class<? extends AbstractBaseController> controllerClass) {
        this.tc = tc;
        this.vc = vc;
        this.controllerClass = controllerClass;
    }

    public FXFormLauncher(AbstractBaseController owner, Class<? extends AbstractBaseController> controllerClass) {
        this(owner.getTaskContext(), owner.getViewContext(), controllerClass);
    }

    public FXFormLauncher<T> dialogMode(FormModeEnum mode) {
        this.mode = mode;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXFormLauncher<T> initProperties(Map props) {
        this.props = props;
        return this;
    }

    public FXFormLauncher<T> callback(FormCallback<T> cb) {
        this.callback = cb;
        return this;
    }

    public FXFormLauncher<T> modal(boolean modal) {
        this.modal = modal;
        return this;
    }

    public void doModal() {
        modal(true).show();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void show() {
        AbstractBaseController c;
        try {
            c = controllerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(controllerClass.getName() + ": " + e, e);
        }
        c.taskContext = tc != null ? tc : new TaskContext();
        c.initProperties = props != null ? new HashMap<>(props) : new HashMap<>();
        c.callback = (FormCallback) callback;
        if (c instanceof JInvFXFormController) {
            ((JInvFXFormController) c).dataObject = dataObject != null || c instanceof JInvFXBrowserController || c instanceof JInvFXEntityController ? dataObject : newDataObject(controllerClass);
            ((JInvFXFormController) c).formMode = mode;
        }
        Stage stage = new Stage();
        Stage owner = vc != null ? vc.getStage() : null;
        if (owner != null && owner.isShowing()) {
            stage.initOwner(owner);
        }
        if (modal) {
            stage.initModality(stage.getOwner() != null ? Modality.WINDOW_MODAL : Modality.APPLICATION_MODAL);
        }
        stage.setUserData(c);
        c.stage = stage;
        c.viewContext = new ViewContext(stage, c);
        AbstractBaseController.pushLoading(c);
        try {
            URL fxml = controllerClass.getResource(controllerClass.getSimpleName() + ".fxml");
            if (fxml == null) {
                throw new IllegalStateException("Нет формы " + controllerClass.getSimpleName() + ".fxml");
            }
            FXMLLoader loader = new FXMLLoader(fxml);
            loader.setController(c);
            try {
                loader.setResources(AbstractBaseController.getResourceBundle(controllerClass));
            } catch (MissingResourceException e) {
                // a form without texts of its own
            }
            Parent root = loader.load();
            c.root = root;
            c.namespace = loader.getNamespace();
            BorderPane pane = new BorderPane(root);
            if (mode != FormModeEnum.VM_NONE || modal && callback != null || overridesOnOK(c)) {
                pane.setBottom(buttons(c));
            }
            stage.setScene(new Scene(pane));
            c.setTitle(mode == FormModeEnum.VM_INS ? "Создание" : mode == FormModeEnum.VM_EDIT ? "Изменение"
                    : mode == FormModeEnum.VM_SHOW ? "Просмотр" : mode == FormModeEnum.VM_DEL ? "Удаление" : "");
            c.init();
            c.bindForm();
            c.afterInit();
        } catch (Throwable e) {
            Logger.getLogger(controllerClass.getName()).log(Level.SEVERE, "form start failed", e);
            Alerts.error(vc, "Форма не открыта: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            return;
        } finally {
            AbstractBaseController.popLoading();
        }
        if (c.getTitle() != null) {
            stage.setTitle(c.getTitle());
        }
        stage.setOnCloseRequest(e -> {
            e.consume();
            c.fireCloseWindow();
        });
        stage.setOnHidden(e -> c.fireCallback());
        if (modal) {
            stage.showAndWait();
        } else {
            stage.show();
        }
    }

    /** A form launched with no data object gets a new object of its type (the type argument of its controller). */
    private static Object newDataObject(Class<?> cls) {
        for (Class<?> k = cls; k != null && k != JInvFXFormController.class; k = k.getSuperclass()) {
            if (k.getGenericSuperclass() instanceof ParameterizedType) {
                Type t = ((ParameterizedType) k.getGenericSuperclass()).getActualTypeArguments()[0];
                if (t instanceof Class) {
                    try {
                        return ((Class<?>) t).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** Edit forms (launched in a mode) and forms with an OK of their own get an OK / Cancel bar. */
    private static boolean overridesOnOK(AbstractBaseController c) {
        for (Class<?> k = c.getClass(); k != JInvFXBrowserController.class && k != JInvFXFormController.class; k = k.getSuperclass()) {
            try {
                k.getDeclaredMethod("onOK");
                return true;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return false;
    }

    private static HBox buttons(AbstractBaseController c) {
        Button ok = new Button("OK");
        ok.setId("$OK");
        ok.setDefaultButton(!(c instanceof JInvFXBrowserController));
        ok.setOnAction(e -> c.fireOK());
        Button cancel = new Button("Отмена");
        cancel.setId("$CANCEL");
        cancel.setCancelButton(true);
        cancel.setOnAction(e -> c.fireCancel());
        ok.setMinWidth(90);
        cancel.setMinWidth(90);
        HBox box = new HBox(8, ok, cancel);
        box.setAlignment(Pos.CENTER_RIGHT);
        box.setPadding(new Insets(8));
        return box;
    }
}
