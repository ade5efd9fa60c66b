package ru.dorrara.bicomp.util;

import java.util.Objects;

import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityMetaData;
import ru.dorrara.meta.IEntityProperty;

/** Stand-in for the maker's framework: helpers over entity objects. */
public final class PojoUtil {

    private PojoUtil() {
    }

    /** Copies the properties of the same name from one object to another (of any classes). */
    public static <T> T copyTo(Object from, T to) {
        IEntityMetaData<Object> src = getEntityMetaData(from.getClass());
        for (IEntityProperty<Object, ?> p : getEntityMetaData(to.getClass()).getPropertiesMap().values()) {
            IEntityProperty<Object, ?> s = src.getPropertiesMap().get(p.getName());
            if (s != null) {
                p.invokeSetter(to, s.invokeGetter(from));
            }
        }
        return to;
    }

    @SuppressWarnings("unchecked")
    public static IEntityMetaData<Object> getEntityMetaData(Class<?> cls) {
        return (IEntityMetaData<Object>) EntityMetadataFactory.getEntityMetaData(cls);
    }

    /** True when both rows have equal ids. */
    public static boolean equalsId(Object a, Object b) {
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        for (IEntityProperty<Object, ?> p : getEntityMetaData(a.getClass()).getIDList()) {
            if (!Objects.equals(p.invokeGetter(a), p.invokeGetter(b))) {
                return false;
            }
        }
        return true;
    }
}
