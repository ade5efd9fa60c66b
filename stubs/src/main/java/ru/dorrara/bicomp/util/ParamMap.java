package ru.dorrara.bicomp.util;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.util.Callback;
import javafx.util.Pair;
import ru.dorrara.dataset.BaseDataSet;
import ru.dorrara.db.expr.Expressions;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;
import ru.dorrara.meta.Values;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: the parameters of a named SQL expression. exec runs the
 * expression ({@code plsql/def.xml} beside the controller's class, or the file given) and puts
 * what it returns into this same map.
 */
public class ParamMap extends HashMap<String, Object> {

    public ParamMap add(String name, Object value) {
        put(name, value);
        return this;
    }

    public static URL defs(AbstractBaseController ctrl) {
        return ctrl.getClass().getResource("plsql/def.xml");
    }

    public ParamMap exec(AbstractBaseController ctrl, String name) throws SQLExpressionException {
        return exec(ctrl.getTaskContext(), defs(ctrl), name);
    }

    public ParamMap exec(AbstractBaseController ctrl, URL defs, String name) throws SQLExpressionException {
        return exec(ctrl.getTaskContext(), defs, name);
    }

    public ParamMap exec(TaskContext tc, URL defs, String name) throws SQLExpressionException {
        Expressions.exec(tc, defs, name, this);
        return this;
    }

    public void execParallel(AbstractBaseController ctrl, String name, Consumer<ParamMap> done) {
        execParallel(ctrl, defs(ctrl), name, done);
    }

    public void execParallel(AbstractBaseController ctrl, URL defs, String name, Consumer<ParamMap> done) {
        Thread t = new Thread(() -> {
            try {
                exec(ctrl.getTaskContext(), defs, name);
                Platform.runLater(() -> done.accept(this));
            } catch (SQLExpressionException | RuntimeException e) {
                Platform.runLater(() -> Alerts.error(ctrl, e.getMessage()));
            }
        }, "execParallel " + name);
        t.setDaemon(true);
        t.start();
    }

    public Object getParam(String name) {
        return BaseDataSet.lookup(this, name);
    }

    public Object getParameter(String name) {
        return getParam(name);
    }

    public String getString(String name) {
        return (String) Values.convert(getParam(name), String.class);
    }

    public Long getLong(String name) {
        return (Long) Values.convert(getParam(name), Long.class);
    }

    public LocalDate getLocalDate(String name) {
        return (LocalDate) Values.convert(getParam(name), LocalDate.class);
    }

    /** Puts every property of the object under its name. */
    public ParamMap putPojo(Object pojo) {
        for (IEntityProperty<?, ?> p : EntityMetadataFactory.getEntityMetaData(pojo.getClass()).getPropertiesMap().values()) {
            put(p.getName(), p.invokeGetter(pojo));
        }
        return this;
    }

    /** For each pair, an array parameter of the pair's name with the callback's value for each row. */
    @SafeVarargs
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final ParamMap putArray(List<?> rows, Pair<String, ?>... columns) {
        for (Pair<String, ?> c : columns) {
            if (c == null) {
                continue;
            }
            List<Object> values = new ArrayList<>();
            for (Object row : rows) {
                values.add(((Callback) c.getValue()).call(row));
            }
            put(c.getKey(), values);
        }
        return this;
    }
}
