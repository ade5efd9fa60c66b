package ru.dorrara.bicomp.pref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.meta.Values;
import ru.dorrara.tc.TaskContext;

/** Stand-in for the maker's framework: loads and saves a bundle's @Preference properties for the user. */
public final class PreferencesWorker {

    private PreferencesWorker() {
    }

    public static <T extends PriviledgeBundle> T load(TaskContext tc, Class<T> cls) throws SQLExpressionException, InstantiationException, IllegalAccessException {
        T b;
        try {
            b = cls.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException | NoSuchMethodException e) {
            throw new InstantiationException(e.toString());
        }
        for (Method g : cls.getMethods()) {
            Preference p = g.getAnnotation(Preference.class);
            if (p != null) {
                set(b, g, p.defaultValue());
            }
        }
        return b;
    }

    static void set(Object b, Method getter, String value) {
        try {
            Method s = b.getClass().getMethod("set" + getter.getName().substring(3), getter.getReturnType());
            s.invoke(b, Values.convert(value, getter.getReturnType()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.toString(), e);
        }
    }

    public static void save(TaskContext tc, PriviledgeBundle bundle) throws SQLExpressionException {
    }
}
