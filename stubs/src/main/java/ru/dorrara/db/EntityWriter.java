package ru.dorrara.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.EntityMetadataFactory.Meta;
import ru.dorrara.meta.EntityMetadataFactory.Prop;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: writes an entity to its @Table (a table, or a view with
 * INSTEAD OF triggers). Insert writes the columns that hold a value (none: the table's defaults);
 * update writes every column, and an @Id column whose value changed, to the row found by the @Id
 * values it had when the form opened; the @DBReturningValue columns come back into the same object.
 */
public final class EntityWriter {

    private EntityWriter() {
    }

    public static void insert(TaskContext tc, Object row) throws SQLException {
        Meta<?> m = EntityMetadataFactory.meta(row.getClass());
        Map<String, Object> binds = new HashMap<>();
        List<String> cols = new ArrayList<>();
        List<String> vals = new ArrayList<>();
        for (Prop<?> p : m.props()) {
            Object v = column(p) && (p.columnAnn == null || p.columnAnn.insertable()) ? p.invokeGetter(row) : null;
            if (v != null) {
                cols.add(p.column);
                vals.add(":" + p.name);
                binds.put(p.name, v);
            }
        }
        String sql = "insert into " + m.getTableName() + (cols.isEmpty() ? " default values"
                : " (" + String.join(", ", cols) + ") values (" + String.join(", ", vals) + ")");
        back(tc, row, m, sql, binds, true);
    }

    public static void update(TaskContext tc, Object row, Map<String, Object> opened) throws SQLException {
        Meta<?> m = EntityMetadataFactory.meta(row.getClass());
        Map<String, Object> binds = new HashMap<>();
        List<String> sets = new ArrayList<>();
        for (Prop<?> p : m.props()) {
            if (column(p) && (!p.id || !Objects.equals(opened.get(p.name), p.invokeGetter(row))) && (p.columnAnn == null || p.columnAnn.updatable())) {
                sets.add(p.column + " = :" + p.name);
                binds.put(p.name, p.invokeGetter(row));
            }
        }
        back(tc, row, m, "update " + m.getTableName() + " set " + String.join(", ", sets) + where(m, opened, binds), binds, false);
    }

    public static void delete(TaskContext tc, Object row, Map<String, Object> opened) throws SQLException {
        Meta<?> m = EntityMetadataFactory.meta(row.getClass());
        Map<String, Object> binds = new HashMap<>();
        Sql.exec(tc, "delete from " + m.getTableName() + where(m, opened, binds), binds::get);
    }

    private static boolean column(Prop<?> p) {
        return !p.trans && p.setter != null;
    }

    private static String where(Meta<?> m, Map<String, Object> opened, Map<String, Object> binds) {
        List<String> w = new ArrayList<>();
        for (Prop<?> p : m.props()) {
            if (p.id) {
                w.add(p.column + " = :id$" + p.name);
                binds.put("id$" + p.name, opened.get(p.name));
            }
        }
        return " where " + String.join(" and ", w);
    }

    private static void back(TaskContext tc, Object row, Meta<?> m, String sql, Map<String, Object> binds, boolean insert) throws SQLException {
        List<String> ret = new ArrayList<>();
        for (Prop<?> p : m.props()) {
            if (p.returning != null && (insert ? p.returning.insert() : p.returning.update())) {
                ret.add(p.column);
            }
        }
        Map<String, Object> out = Sql.exec(tc, ret.isEmpty() ? sql : sql + " returning " + String.join(", ", ret), binds::get);
        for (Prop<?> p : m.props()) {
            if (out.containsKey(p.column.toLowerCase())) {
                p.invokeSetter(row, out.get(p.column.toLowerCase()));
            }
        }
    }
}
