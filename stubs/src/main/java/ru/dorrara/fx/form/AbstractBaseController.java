package ru.dorrara.fx.form;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.stage.Stage;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.db.expr.Expressions;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: the base of every form controller. A form is loaded from
 * {@code <ControllerSimpleName>.fxml} beside its class by FXFormLauncher; its texts come from
 * {@code res/<ControllerSimpleName>.properties}; life cycle init, afterInit, then onOK / onCancel /
 * onCloseWindow until it closes.
 */
public abstract class AbstractBaseController {

    public enum FormModeEnum {
        VM_NONE, VM_INS, VM_EDIT, VM_SHOW, VM_DEL
    }

    public enum FormReturnEnum {
        RET_OK, RET_CANCEL
    }

    private static final Deque<AbstractBaseController> LOADING = new ArrayDeque<>();

    protected TaskContext taskContext;
    protected boolean disableSavedDimensions;

    ViewContext viewContext;
    Stage stage;
    Parent root;
    Map<String, Object> namespace = new HashMap<>();
    Map<String, Object> initProperties = new HashMap<>();
    FormCallback<Object> callback;
    private String title;
    private FormReturnEnum result = FormReturnEnum.RET_CANCEL;
    private boolean callbackDone;

    /** The controller whose form is being loaded or initialised on this thread (for controls created meanwhile). */
    public static AbstractBaseController loading() {
        return LOADING.peek();
    }

    static void pushLoading(AbstractBaseController c) {
        LOADING.push(c);
    }

    static void popLoading() {
        LOADING.pop();
    }

    public static ResourceBundle getResourceBundle(Class<?> cls) {
        return ResourceBundle.getBundle(cls.getPackageName() + ".res." + cls.getSimpleName(), Locale.getDefault(), cls.getClassLoader());
    }

    public TaskContext getTaskContext() {
        return taskContext;
    }

    public ViewContext getViewContext() {
        return viewContext;
    }

    public Stage getStage() {
        return stage;
    }

    public String getName() {
        return getClass().getName();
    }

    public String getBundleString(String key) {
        return getResourceBundle(getClass()).getString(key);
    }

    public Map<String, Object> getInitProperties() {
        return initProperties;
    }

    @SuppressWarnings("unchecked")
    public <V> V getInitParameter(String name) {
        return (V) initProperties.get(name);
    }

    public void setInitParameter(String name, Object value) {
        initProperties.put(name, value);
    }

    public void setTitle(String title) {
        this.title = title;
        if (stage != null) {
            stage.setTitle(title);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setDeleteDimensions(boolean delete) {
        // Window sizes are not saved by this stand-in, so there is nothing to delete.
    }

    @SuppressWarnings("unchecked")
    public <N extends Node> N lookupNode(String selector) {
        if (selector.startsWith("#") && namespace.get(selector.substring(1)) instanceof Node) {
            return (N) namespace.get(selector.substring(1));
        }
        return root != null ? (N) root.lookup(selector) : null;
    }

    /** The objects of the form's FXML by fx:id. */
    public Map<String, Object> getNamespace() {
        return namespace;
    }

    public void executeSQLExpression(URL defs, String name, ParamMap params) throws SQLExpressionException {
        params.exec(getTaskContext(), defs, name);
    }

    public void handleException(Throwable e) {
        Logger.getLogger(getName()).log(Level.WARNING, e.getMessage(), e);
        Alerts.error(this, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public <R> SQLDataSet<R> populateDataSet(Class<R> rowClass, String sql, String where, String orderBy, Map<String, ?> params, int mode) throws DataSetException {
        SQLDataSet<R> ds = new SQLDataSet<>(getTaskContext(), rowClass);
        ds.setSQL(sql);
        ds.setWherePredicat(where);
        ds.setOrderBy(orderBy);
        ds.setParameters(params);
        ds.executeQuery(false);
        return ds;
    }

    public <R> SQLDataSet<R> populateDataSet(Class<R> rowClass, String sql, String where, String orderBy, int mode) throws DataSetException {
        return populateDataSet(rowClass, sql, where, orderBy, null, mode);
    }

    protected void init() throws Exception {
    }

    /** Runs between init and afterInit (edit forms show their data object here). */
    void bindForm() {
    }

    protected void afterInit() throws AppException {
    }

    protected boolean onOK() {
        return true;
    }

    protected boolean onCancel() {
        return true;
    }

    protected void onCloseWindow() {
        if (onCancel()) {
            closeNow(FormReturnEnum.RET_CANCEL);
        }
    }

    /** The OK button. */
    public void fireOK() {
        try {
            if (onOK()) {
                closeNow(FormReturnEnum.RET_OK);
            }
        } catch (RuntimeException e) {
            handleException(e);
        }
    }

    /** The Cancel button. */
    public void fireCancel() {
        try {
            if (onCancel()) {
                closeNow(FormReturnEnum.RET_CANCEL);
            }
        } catch (RuntimeException e) {
            handleException(e);
        }
    }

    /** The window's close button. */
    public void fireCloseWindow() {
        try {
            onCloseWindow();
        } catch (RuntimeException e) {
            handleException(e);
        }
    }

    /** Closes the form as the window's close button does. */
    public void close() {
        fireCloseWindow();
    }

    public void closeNow(FormReturnEnum result) {
        this.result = result;
        if (stage != null) {
            stage.close();
        }
        fireCallback();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void fireCallback() {
        if (!callbackDone) {
            callbackDone = true;
            if (callback != null && this instanceof JInvFXFormController) {
                callback.call(result, (JInvFXFormController) this);
            }
        }
    }

    /** Reports a database error the way the forms do. */
    static String message(Throwable e) {
        return e instanceof SQLException ? Expressions.message(e) : e.getMessage();
    }
}
