package ru.dorrara.meta;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.db.entity.DBReturningValue;
import ru.dorrara.db.entity.ProxyFor;

/**
 * Stand-in for the maker's framework: reads an entity's mapping from the annotations on its getters
 * (@Table, @Column, @Id, @Transient, @ProxyFor, @DBReturningValue, @NamedNativeQuery).
 */
public final class EntityMetadataFactory {

    private static final Map<Class<?>, Meta<?>> CACHE = new ConcurrentHashMap<>();

    private EntityMetadataFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IEntityMetaData<T> getEntityMetaData(Class<T> cls) {
        return (IEntityMetaData<T>) CACHE.computeIfAbsent(cls, Meta::new);
    }

    /** Full mapping, with what the data layer needs beyond the interface. */
    public static <T> Meta<T> meta(Class<T> cls) {
        return (Meta<T>) getEntityMetaData(cls);
    }

    public static final class Meta<T> implements IEntityMetaData<T> {
        private final Class<T> cls;
        private final Map<String, Prop<T>> props = new LinkedHashMap<>();
        private final List<IEntityProperty<T, ?>> ids = new ArrayList<>();

        Meta(Class<T> cls) {
            this.cls = cls;
            for (Method m : cls.getMethods()) {
                String n = m.getName();
                if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class
                        || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                String name;
                if (n.startsWith("get") && n.length() > 3) {
                    name = n.substring(3);
                } else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    name = n.substring(2);
                } else {
                    continue;
                }
                if (name.equals("Mark") || name.equals("MarkLongID") || name.equals("MarkRowID") || name.equals("Class")) {
                    continue;
                }
                Method setter = null;
                for (Method s : cls.getMethods()) {
                    if (s.getName().equals("set" + name) && s.getParameterCount() == 1) {
                        setter = s;
                        break;
                    }
                }
                props.put(name, new Prop<>(name, m, setter));
            }
            // Ids in the order the class declares them.
            for (Method m : cls.getDeclaredMethods()) {
                for (Prop<T> p : props.values()) {
                    if (p.getter.getName().equals(m.getName()) && p.id && !ids.contains(p)) {
                        ids.add(p);
                    }
                }
            }
            for (Prop<T> p : props.values()) {
                if (p.id && !ids.contains(p)) {
                    ids.add(p);
                }
            }
        }

        public Class<T> getEntityClass() {
            return cls;
        }

        @Override
        public List<IEntityProperty<T, ?>> getIDList() {
            return Collections.unmodifiableList(ids);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Map<String, IEntityProperty<T, ?>> getPropertiesMap() {
            return (Map) Collections.unmodifiableMap(props);
        }

        public Iterable<Prop<T>> props() {
            return props.values();
        }

        @Override
        public String getTableName() {
            Table t = cls.getAnnotation(Table.class);
            return t != null ? t.name() : null;
        }

        /** The entity's own query: its @NamedNativeQuery, else all of its table. */
        public String getQuery() {
            NamedNativeQuery q = cls.getAnnotation(NamedNativeQuery.class);
            if (q != null) {
                return q.query();
            }
            if (getTableName() == null) {
                return null;
            }
            // A column given by a definition (an expression) is read as that expression.
            StringBuilder sel = new StringBuilder("select " + getTableName() + ".*");
            for (Prop<T> p : props.values()) {
                if (p.columnAnn != null && !p.columnAnn.columnDefinition().isEmpty()) {
                    sel.append(", (").append(p.columnAnn.columnDefinition()).append(") ").append(p.column);
                }
            }
            return sel.append(" from ").append(getTableName()).toString();
        }

        public String getEntityName() {
            Entity e = cls.getAnnotation(Entity.class);
            return e != null ? e.name() : cls.getName();
        }

        @Override
        public IEntityProperty<T, ?> getProperty(String name) {
            Prop<T> p = props.get(name);
            if (p == null) {
                for (Prop<T> q : props.values()) {
                    if (q.name.equalsIgnoreCase(name)) {
                        return q;
                    }
                }
            }
            return p;
        }

        /** The property that a result column fills: by column name, else by property name. */
        public Prop<T> byColumn(String column) {
            for (Prop<T> q : props.values()) {
                if (q.setter != null && !q.proxy && q.column.equalsIgnoreCase(column)) {
                    return q;
                }
            }
            for (Prop<T> q : props.values()) {
                if (q.setter != null && !q.proxy && q.name.equalsIgnoreCase(column)) {
                    return q;
                }
            }
            return null;
        }
    }

    public static final class Prop<T> implements IEntityProperty<T, Object>, ColumnInfo {
        public final String name;
        public final String column;
        public final Method getter;
        public final Method setter;
        public final boolean id;
        public final boolean trans;
        public final boolean proxy;
        public final DBReturningValue returning;
        public final Column columnAnn;

        Prop(String name, Method getter, Method setter) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
            Column c = getter.getAnnotation(Column.class);
            this.columnAnn = c;
            this.column = c != null && !c.name().isEmpty() ? c.name() : name;
            this.id = getter.isAnnotationPresent(Id.class);
            this.proxy = getter.isAnnotationPresent(ProxyFor.class);
            this.trans = getter.isAnnotationPresent(Transient.class) || proxy;
            this.returning = getter.getAnnotation(DBReturningValue.class);
        }

        @Override
        public String getName() {
            return name;
        }

        public Class<?> getType() {
            return setter != null ? setter.getParameterTypes()[0] : getter.getReturnType();
        }

        @Override
        public Object invokeGetter(Object row) {
            try {
                return getter.invoke(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name + ": " + e.getCause(), e);
            }
        }

        @Override
        public void invokeSetter(Object row, Object value) {
            if (setter == null) {
                return;
            }
            try {
                setter.invoke(row, Values.convert(value, setter.getParameterTypes()[0]));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name + ": " + e.getCause(), e);
            }
        }

        @Override
        public boolean isTransient() {
            return trans;
        }

        @Override
        public boolean isId() {
            return id;
        }

        @Override
        public ColumnInfo getColumnInfo() {
            return this;
        }

        @Override
        public int getSQLType() {
            Class<?> t = getType();
            if (t == Long.class || t == long.class || t == Integer.class || t == int.class) {
                return Types.BIGINT;
            }
            if (t == BigDecimal.class || t == Double.class) {
                return Types.NUMERIC;
            }
            if (t == LocalDate.class || java.util.Date.class.isAssignableFrom(t)) {
                return Types.DATE;
            }
            if (t == LocalDateTime.class) {
                return Types.TIMESTAMP;
            }
            return Types.VARCHAR;
        }
    }
}
