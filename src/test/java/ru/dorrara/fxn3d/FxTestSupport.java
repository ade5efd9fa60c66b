/*
 * Base for UI tests. It starts the JavaFX platform once per JVM and moves work onto the FX thread,
 * either blocking with fx and fxGet or fire-and-forget with fxLater. Forms and dialogs are found
 * by polling the open windows. waitForm expects each form's window to carry its controller as user
 * data, and it remembers every controller it has returned, so repeated calls yield the next new
 * form. query runs plain JDBC against the database named by TaskContext settings, and closeWindows
 * shuts every showing stage after each test.
 */
package ru.dorrara.fxn3d;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.tc.TaskContext;

/** Drives the real forms on the FX thread (under Xvfb) against the test database. */
public abstract class FxTestSupport {

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas given to fx and fxLater
     * can call throwing methods.
     */
    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Guards one-time startup: Platform.startup throws if called a second time in a JVM, so the
     * body of startFx may run only once across all test classes.
     */
    private static boolean started;
    /**
     * Identity-based set of controllers already returned by waitForm. Because it is static, it
     * spans all tests, and no controller object is returned twice.
     */
    private static final Set<Object> SEEN = Collections.newSetFromMap(new IdentityHashMap<>());

    @BeforeAll
    public static synchronized void startFx() throws Exception {
        if (!started) {
            started = true;
            CompletableFuture<Void> f = new CompletableFuture<>();
            Platform.startup(() -> f.complete(null));
            // Blocks until the FX toolkit is running and fails with a TimeoutException after 30
            // seconds.
            f.get(30, TimeUnit.SECONDS);
            // Otherwise, closing the last window after a test would end the FX platform, and later
            // tests could not show forms.
            Platform.setImplicitExit(false);
            // Gives forms a primary view context, which vc() returns.
            fx(() -> BaseApp.setPrimaryViewContext(new ViewContext(new Stage(), null)));
        }
    }

    @AfterEach
    public void closeWindows() throws Exception {
        fx(() -> {
            // Copies the window list first, because closing a stage removes it from
            // Window.getWindows() during the loop.
            for (Window w : new ArrayList<>(Window.getWindows())) {
                if (w instanceof Stage && w.isShowing()) {
                    ((Stage) w).close();
                }
            }
        });
    }

    public static void fx(ThrowingRunnable r) throws Exception {
        fxGet(() -> {
            r.run();
            return null;
        });
    }

    public static <T> T fxGet(Callable<T> c) throws Exception {
        // On the FX thread the callable runs directly, because queueing it and then waiting for it
        // would deadlock.
        if (Platform.isFxApplicationThread()) {
            return c.call();
        }
        CompletableFuture<T> f = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                f.complete(c.call());
            } catch (Throwable e) {
                f.completeExceptionally(e);
            }
        });
        try {
            return f.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // Unwraps an Exception cause so tests see the original exception. An Error cause stays
            // wrapped in the ExecutionException.
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }

    /**
     * Returns at once, and a failure is rethrown on the FX thread, not to the caller. It is used
     * before answer or waitForm when the queued code shows a dialog or form that the test thread
     * must then find.
     */
    public static void fxLater(ThrowingRunnable r) {
        Platform.runLater(() -> {
            try {
                r.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Waits until the FX thread has handled what was queued before. */
    public static void settle() throws Exception {
        // An empty task runs only after everything queued earlier, because runLater keeps order.
        fx(() -> {
        });
    }

    public static <C> C open(Class<C> controllerClass, ThrowingRunnable opener) throws Exception {
        fxLater(opener);
        return waitForm(controllerClass);
    }

    public static <C> C waitForm(Class<C> controllerClass) throws Exception {
        // Polls every 50 ms for up to 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            C c = fxGet(() -> {
                for (Window w : Window.getWindows()) {
                    // Takes the first showing window whose user data is an unseen instance of the
                    // class. If two new forms are open, the order of Window.getWindows() decides
                    // which one is returned first.
                    if (w.isShowing() && controllerClass.isInstance(w.getUserData()) && !SEEN.contains(w.getUserData())) {
                        SEEN.add(w.getUserData());
                        return controllerClass.cast(w.getUserData());
                    }
                }
                return null;
            });
            if (c != null) {
                // Lets the FX tasks queued while the form opened run before the test touches the
                // form.
                settle();
                return c;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no form " + controllerClass.getSimpleName() + " opened");
    }

    public static void ok(AbstractBaseController c) throws Exception {
        // Queued, so the test thread never runs the handler itself. settle then waits only for the
        // tasks queued up to that point.
        fxLater(c::fireOK);
        settle();
    }

    public static void cancel(AbstractBaseController c) throws Exception {
        fxLater(c::fireCancel);
        settle();
    }

    public static void closeWindow(AbstractBaseController c) throws Exception {
        fxLater(c::fireCloseWindow);
        settle();
    }

    public static void action(JInvTable<?> t, ActionFactory.ActionTypeEnum a) throws Exception {
        fxLater(() -> t.fireAction(a));
        settle();
    }

    /** Waits for the next alert or dialog, presses the button and returns the dialog's text. */
    public static String answer(ButtonType b) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            String text = fxGet(() -> {
                for (Window w : Window.getWindows()) {
                    // Dialogs are found by a DialogPane scene root. A pane without the wanted
                    // button is skipped.
                    if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                        DialogPane p = (DialogPane) w.getScene().getRoot();
                        Button button = (Button) p.lookupButton(b);
                        if (button != null) {
                            // Reads the text before firing, because the button press closes the
                            // dialog. A null text becomes the empty string, so callers can use
                            // contains safely.
                            String t = p.getContentText();
                            button.fire();
                            return t == null ? "" : t;
                        }
                    }
                }
                return null;
            });
            if (text != null) {
                settle();
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + b.getText());
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        // Walks up from the runtime class, so fields declared in superclasses, private ones
        // included, are found. The first class that declares the name wins.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static List<Map<String, Object>> query(String sql, Object... params) throws Exception {
        // Opens a new connection for each call, from the TaskContext settings with the given
        // fallbacks.
        try (Connection c = DriverManager.getConnection(TaskContext.setting("fxn3d.db.url", "jdbc:postgresql://localhost:5432/fxn3d"),
                TaskContext.setting("fxn3d.db.user", "fxn3d"), TaskContext.setting("fxn3d.db.password", "fxn3d"));
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            // execute() is true only when a result set comes back. Plain inserts, updates and
            // deletes therefore return an empty list, while "insert ... returning" yields rows.
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    ResultSetMetaData md = rs.getMetaData();
                    while (rs.next()) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        for (int i = 1; i <= md.getColumnCount(); i++) {
                            // Keys are lower-cased column labels in select order, for example
                            // get("id") on a row from "returning id".
                            r.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                        }
                        rows.add(r);
                    }
                }
            }
            return rows;
        }
    }

    public static TaskContext tc() {
        return new TaskContext();
    }

    public static ViewContext vc() {
        return BaseApp.getPrimaryViewContext();
    }
}
