package ru.dorrara.bicomp.pref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Map;

import ru.dorrara.db.Sql;
import ru.dorrara.db.expr.Expressions;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.meta.Values;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: loads and saves a bundle's @Preference properties for the
 * user. Each property is a row of the host table UPS (cUPSuser = the login, cUPSpref = its dbName,
 * cUPSvalue = the value as text); a property never saved takes its defaultValue. A save is written
 * and committed in a session of its own, so it neither waits for nor commits the form's work.
 */
public final class PreferencesWorker {

    private static final String LOAD = "select cupsvalue from ups where cupsuser = current_user and cupspref = :name";
    private static final String SAVE = "insert into ups (cupsuser, cupspref, cupsvalue) values (current_user, :name, :value)"
            + " on conflict (cupsuser, cupspref) do update set cupsvalue = excluded.cupsvalue";

    private PreferencesWorker() {
    }

    public static <T extends PriviledgeBundle> T load(TaskContext tc, Class<T> cls) throws SQLExpressionException, InstantiationException, IllegalAccessException {
        T bundle;
        try {
            bundle = cls.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException | NoSuchMethodException e) {
            throw new InstantiationException(e.toString());
        }
        for (Method getter : cls.getMethods()) {
            Preference p = getter.getAnnotation(Preference.class);
            if (p != null) {
                try {
                    Map<String, Object> row = Sql.exec(tc, LOAD, n -> p.dbName());
                    set(bundle, getter, row.isEmpty() ? p.defaultValue() : (String) row.get("cupsvalue"));
                } catch (SQLException e) {
                    throw new SQLExpressionException(Expressions.message(e), e);
                }
            }
        }
        return bundle;
    }

    static void set(Object bundle, Method getter, String value) {
        try {
            Method setter = bundle.getClass().getMethod("set" + getter.getName().substring(3), getter.getReturnType());
            setter.invoke(bundle, Values.convert(value, getter.getReturnType()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.toString(), e);
        }
    }

    public static void save(TaskContext tc, PriviledgeBundle bundle) throws SQLExpressionException {
        try (TaskContext own = new TaskContext()) {
            for (Method getter : bundle.getClass().getMethods()) {
                Preference p = getter.getAnnotation(Preference.class);
                if (p != null) {
                    String value = Values.text(getter.invoke(bundle));
                    Sql.exec(own, SAVE, n -> n.equals("name") ? p.dbName() : value);
                }
            }
            own.commit();
        } catch (SQLException e) {
            throw new SQLExpressionException(Expressions.message(e), e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.toString(), e);
        }
    }
}
