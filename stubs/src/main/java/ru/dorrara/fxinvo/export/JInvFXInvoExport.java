package ru.dorrara.fxinvo.export;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.Sql;
import ru.dorrara.db.expr.Expressions;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the export application: runs the named export expression for the marked rows (or
 * the current one) with each row's properties as binds; the expressions put SQL that recreates the
 * rows into the server's export buffer ({@code invo.put_line}), which is then written to a file
 * chosen by the user (or, with the setting fxn3d.export.dir, to that folder under the default name).
 */
public final class JInvFXInvoExport {

    private JInvFXInvoExport() {
    }

    public static void export(AbstractBaseController ctrl, XXIDataSet<?> ds, String execName) {
        export(ctrl, ds, execName, null, null);
    }

    public static void export(AbstractBaseController ctrl, XXIDataSet<?> ds, String execName, String fileNameSingle, String fileNameMark) {
        List<Object> rows = new ArrayList<>();
        for (Object r : ds.getRows()) {
            if (ds.isMarked(r)) {
                rows.add(r);
            }
        }
        boolean marked = !rows.isEmpty();
        if (!marked && ds.getCurrentRow() != null) {
            rows.add(ds.getCurrentRow());
        }
        if (rows.isEmpty()) {
            return;
        }
        TaskContext tc = ctrl.getTaskContext();
        try {
            buffer(tc);
            for (Object r : rows) {
                new ParamMap().putPojo(r).exec(tc, defs(ctrl, execName), name(ctrl, execName));
            }
        } catch (SQLExpressionException | SQLException e) {
            Alerts.error(ctrl, e.getMessage());
            return;
        }
        String def = marked ? fileNameMark : fileNameSingle;
        bufer2file(ctrl, def != null ? def : execName + ".inv");
    }

    /** Where an export expression stands: the controller's plsql/def.xml, else plsql/Pkg.xml for "Pkg.Name". */
    static URL defs(AbstractBaseController ctrl, String execName) {
        URL own = ParamMap.defs(ctrl);
        if (Expressions.find(own, execName) != null || !execName.contains(".")) {
            return own;
        }
        String pkg = execName.substring(0, execName.indexOf('.'));
        URL u = ctrl.getClass().getResource("plsql/" + pkg + ".xml");
        return u != null ? u : JInvFXInvoExport.class.getResource("/ru/dorrara/fxn3d/plsql/" + pkg + ".xml");
    }

    static String name(AbstractBaseController ctrl, String execName) {
        return Expressions.find(ParamMap.defs(ctrl), execName) != null || !execName.contains(".") ? execName : execName.substring(execName.indexOf('.') + 1);
    }

    /** Takes (and empties) the server's export buffer. */
    static String buffer(TaskContext tc) throws SQLException {
        Object b = Sql.exec(tc, "select invo.get_buffer() buffer", null).get("buffer");
        return b == null ? "" : b.toString();
    }

    /** Writes what the server's export buffer holds to a file. */
    public static void bufer2file(AbstractBaseController ctrl, String fileName) {
        try {
            String text = buffer(ctrl.getTaskContext());
            File f;
            String dir = TaskContext.setting("fxn3d.export.dir", null);
            if (dir != null) {
                f = new File(dir, fileName);
            } else {
                FileChooser fc = new FileChooser();
                fc.setInitialFileName(fileName);
                f = fc.showSaveDialog(ctrl.getStage());
            }
            if (f != null) {
                Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (SQLException | IOException e) {
            Alerts.error(ctrl, e.getMessage());
        }
    }
}
