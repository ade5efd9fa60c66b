package ru.dorrara.db;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.rowset.serial.SerialBlob;

import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.EntityMetadataFactory.Meta;
import ru.dorrara.meta.EntityMetadataFactory.Prop;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: the one place where SQL goes to the database. It turns
 * {@code :name} binds into JDBC parameters (a null value as the literal NULL, so that PostgreSQL
 * can type it; {@code :x is null} decided here), converts the Oracle forms the given SQL uses and
 * PostgreSQL with orafce lacks ({@code (+)} outer joins, {@code connect by prior ... start with},
 * {@code member of}, the {@code RRRR} year mask, null-as-empty concatenation of binds), and runs
 * each statement under a savepoint, so that a failed statement undoes itself only, as in Oracle.
 */
public final class Sql {

    private static final Map<String, String> CONVERTED = new ConcurrentHashMap<>();

    private Sql() {
    }

    // ---------------------------------------------------------------- running

    /** Runs a statement; the first row (if any) comes back with lower-case column labels. */
    public static Map<String, Object> exec(TaskContext tc, String sql, Function<String, Object> binds) throws SQLException {
        Map<String, Object> out = new LinkedHashMap<>();
        run(tc, sql, binds, rs -> {
            if (rs.next()) {
                ResultSetMetaData md = rs.getMetaData();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    out.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), v instanceof byte[] ? new SerialBlob((byte[]) v) : v);
                }
            }
            return null;
        });
        return out;
    }

    /** Reads the rows of a query into new objects of the entity class. */
    public static <T> List<T> query(TaskContext tc, Class<T> cls, String sql, Function<String, Object> binds) throws SQLException {
        Meta<T> meta = EntityMetadataFactory.meta(cls);
        List<T> rows = new ArrayList<>();
        run(tc, sql, binds, rs -> {
            ResultSetMetaData md = rs.getMetaData();
            List<Prop<T>> props = new ArrayList<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                props.add(meta.byColumn(md.getColumnLabel(i)));
            }
            while (rs.next()) {
                T row = newRow(cls);
                for (int i = 0; i < props.size(); i++) {
                    if (props.get(i) != null) {
                        props.get(i).invokeSetter(row, rs.getObject(i + 1));
                    }
                }
                rows.add(row);
            }
            return null;
        });
        return rows;
    }

    public static <T> T newRow(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + ": " + e, e);
        }
    }

    interface RsReader {
        Object read(ResultSet rs) throws SQLException;
    }

    private static void run(TaskContext tc, String sql, Function<String, Object> binds, RsReader reader) throws SQLException {
        Connection c = tc.getConnection();
        List<Object> params = new ArrayList<>();
        String text = bind(convert(sql), binds, params);
        Savepoint sp = c.setSavepoint();
        try (PreparedStatement ps = c.prepareStatement(text)) {
            for (int i = 0; i < params.size(); i++) {
                set(c, ps, i + 1, params.get(i));
            }
            if (ps.execute()) {
                try (ResultSet rs = ps.getResultSet()) {
                    reader.read(rs);
                }
            }
            c.releaseSavepoint(sp);
        } catch (SQLException | RuntimeException e) {
            c.rollback(sp);
            throw e;
        }
    }

    private static void set(Connection c, PreparedStatement ps, int i, Object v) throws SQLException {
        if (v instanceof Long || v instanceof Integer || v instanceof Short) {
            ps.setLong(i, ((Number) v).longValue());
        } else if (v instanceof BigDecimal) {
            ps.setBigDecimal(i, (BigDecimal) v);
        } else if (v instanceof Double || v instanceof Float) {
            ps.setDouble(i, ((Number) v).doubleValue());
        } else if (v instanceof String) {
            ps.setString(i, (String) v);
        } else if (v instanceof Enum) {
            ps.setString(i, ((Enum<?>) v).name());
        } else if (v instanceof java.sql.Date) {
            ps.setDate(i, (java.sql.Date) v);
        } else if (v instanceof java.util.Date) {
            ps.setTimestamp(i, new Timestamp(((java.util.Date) v).getTime()));
        } else if (v instanceof LocalDate || v instanceof LocalDateTime) {
            ps.setObject(i, v);
        } else if (v instanceof File) {
            try {
                ps.setBytes(i, Files.readAllBytes(((File) v).toPath()));
            } catch (IOException e) {
                throw new SQLException(e.getMessage(), e);
            }
        } else if (v instanceof Collection || v instanceof Object[]) {
            Object[] a = v instanceof Collection ? ((Collection<?>) v).toArray() : (Object[]) v;
            String type = "text";
            for (Object o : a) {
                if (o instanceof Long || o instanceof Integer) {
                    type = "bigint";
                } else if (o instanceof BigDecimal || o instanceof Double) {
                    type = "numeric";
                } else if (o instanceof LocalDate || o instanceof java.sql.Date) {
                    type = "date";
                } else if (o instanceof java.util.Date || o instanceof LocalDateTime) {
                    type = "timestamp";
                }
                if (o != null) {
                    break;
                }
            }
            Object[] b = Arrays.stream(a).map(o -> o instanceof LocalDate ? java.sql.Date.valueOf((LocalDate) o) : o instanceof Enum ? ((Enum<?>) o).name() : o).toArray();
            ps.setArray(i, c.createArrayOf(type, b));
        } else {
            ps.setObject(i, v);
        }
    }

    // ---------------------------------------------------------------- binds

    private static final Pattern IS_NULL = Pattern.compile("^\\s+is\\s+(not\\s+)?null\\b", Pattern.CASE_INSENSITIVE);

    /** Replaces :name binds with ? (values into params), NULL for null values. */
    static String bind(String sql, Function<String, Object> binds, List<Object> params) {
        StringBuilder out = new StringBuilder();
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char ch = sql.charAt(i);
            if (ch == '\'' || ch == '"') {
                int j = i + 1;
                while (j < n && sql.charAt(j) != ch) {
                    j++;
                }
                out.append(sql, i, Math.min(j + 1, n));
                i = j;
            } else if (ch == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int j = sql.indexOf('\n', i);
                j = j < 0 ? n : j;
                out.append(sql, i, j);
                i = j - 1;
            } else if (ch == ':' && i + 1 < n && sql.charAt(i + 1) == ':') {
                out.append("::");
                i++;
            } else if (ch == ':' && i + 1 < n && Character.isLetter(sql.charAt(i + 1))) {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_' || sql.charAt(j) == '$' || sql.charAt(j) == '#')) {
                    j++;
                }
                Object v = binds == null ? null : binds.apply(sql.substring(i + 1, j));
                Matcher m = IS_NULL.matcher(sql.substring(j));
                if (m.find()) {
                    boolean isNull = v == null;
                    out.append(m.group(1) == null ? isNull : !isNull);
                    i = j + m.end() - 1;
                    continue;
                }
                boolean concat = out.toString().stripTrailing().endsWith("||") || sql.substring(j).stripLeading().startsWith("||");
                if (v == null) {
                    out.append(concat ? "''" : "NULL");
                } else {
                    out.append(concat ? "coalesce(cast(? as text),'')" : "?");
                    params.add(v);
                }
                i = j - 1;
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- Oracle forms

    private static final Pattern MEMBER_OF = Pattern.compile("([\\w.$#]+)\\s+member\\s+of\\s+([\\w.$#]+\\s*\\([^()]*\\))", Pattern.CASE_INSENSITIVE);

    public static String convert(String sql) {
        return CONVERTED.computeIfAbsent(sql, s -> {
            String r = s;
            if (r.contains("(+)")) {
                r = outerJoins(r);
            }
            if (Pattern.compile("\\bconnect\\s+by\\b", Pattern.CASE_INSENSITIVE).matcher(r).find()) {
                r = connectBy(r);
            }
            r = MEMBER_OF.matcher(r).replaceAll("$1 = any($2)");
            r = r.replaceAll("(?i)'DD\\.MM\\.RRRR'", "'DD.MM.YYYY'");
            r = r.replace("!=-", "!= -");
            Matcher links = Pattern.compile("(?<![\"\\w])([A-Za-z_][\\w$#]*@[A-Za-z_]\\w*)(?![\"\\w])").matcher(r);
            StringBuilder out = new StringBuilder();
            while (links.find()) {
                links.appendReplacement(out, "\"" + links.group(1).toLowerCase(Locale.ROOT) + "\"");
            }
            links.appendTail(out);
            return out.toString();
        });
    }

    /**
     * A query with conditions and an order: a plain select gets them in its own where (so they
     * may name the table's columns, as in Oracle); a union or a tree query is wrapped and filtered
     * by its output columns.
     */
    public static String compose(String query, String where, String orderBy, boolean wrap) {
        String q = convert(query);
        boolean hasWhere = where != null && !where.isBlank();
        boolean hasOrder = orderBy != null && !orderBy.isBlank();
        String low = q.trim().toLowerCase(Locale.ROOT);
        if (wrap || !low.startsWith("select") || first(q, "union") >= 0 || first(q, "intersect") >= 0 || first(q, "except") >= 0
                || first(q, "minus") >= 0 || first(q, "group") >= 0) {
            return "select * from (" + q + ") q$" + (hasWhere ? " where " + where : "") + (hasOrder ? " order by " + orderBy : "");
        }
        int order = first(q, "order");
        String body = order >= 0 ? q.substring(0, order) : q;
        String tail = hasOrder ? " order by " + orderBy : order >= 0 ? " " + q.substring(order) : "";
        if (hasWhere) {
            body = body + (first(body, "where") >= 0 ? " and (" : " where (") + where + ")";
        }
        return body + tail;
    }

    /**
     * Reads rows of a query with conditions: first with the conditions in the query's own where
     * (as Oracle reads them); when they name a column the query's tables lack (an output alias),
     * around the query.
     */
    public static <T> List<T> query(TaskContext tc, Class<T> cls, String query, String where, String orderBy, Function<String, Object> binds) throws SQLException {
        try {
            return query(tc, cls, compose(query, where, orderBy, false), binds);
        } catch (SQLException e) {
            if (!"42703".equals(e.getSQLState()) && !"42702".equals(e.getSQLState())) {
                throw e;
            }
            return query(tc, cls, compose(query, where, orderBy, true), binds);
        }
    }

    /** Positions of a keyword at parenthesis depth 0, outside quotes. */
    private static List<Integer> topLevel(String sql, String word) {
        List<Integer> at = new ArrayList<>();
        int depth = 0;
        String low = sql.toLowerCase(Locale.ROOT);
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                i = sql.indexOf('\'', i + 1);
                if (i < 0) {
                    break;
                }
            } else if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (depth == 0 && low.startsWith(word, i) && (!Character.isLetter(word.charAt(0))
                    || (i == 0 || !Character.isLetterOrDigit(low.charAt(i - 1)) && low.charAt(i - 1) != '_')
                    && (i + word.length() >= low.length() || !Character.isLetterOrDigit(low.charAt(i + word.length())) && low.charAt(i + word.length()) != '_'))) {
                at.add(i);
            }
        }
        return at;
    }

    private static List<String> split(String s, String word) {
        List<String> parts = new ArrayList<>();
        int from = 0;
        for (int p : topLevel(s, word)) {
            parts.add(s.substring(from, p));
            from = p + word.length();
        }
        parts.add(s.substring(from));
        return parts;
    }

    private static int first(String sql, String word) {
        List<Integer> l = topLevel(sql, word);
        return l.isEmpty() ? -1 : l.get(0);
    }

    /** {@code from A, B where B.x(+)=A.y} becomes {@code from A left join B on B.x=A.y}. */
    static String outerJoins(String sql) {
        int f = first(sql, "from");
        int w = first(sql, "where");
        if (f < 0 || w < 0) {
            return sql;
        }
        int end = sql.length();
        for (String k : new String[]{"order", "group", "connect", "start"}) {
            int p = first(sql, k);
            if (p > w && p < end) {
                end = p;
            }
        }
        List<String> items = new ArrayList<>();
        for (String s : split(sql.substring(f + 4, w), ",")) {
            items.add(s.trim());
        }
        Map<String, List<String>> joins = new LinkedHashMap<>();
        List<String> rest = new ArrayList<>();
        for (String cond : split(sql.substring(w + 5, end), "and")) {
            Matcher m = Pattern.compile("([\\w$#]+)\\s*\\.\\s*[\\w$#]+\\s*\\(\\+\\)").matcher(cond);
            if (m.find()) {
                joins.computeIfAbsent(m.group(1).toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(cond.replace("(+)", "").trim());
            } else {
                rest.add(cond.trim());
            }
        }
        List<String> plain = new ArrayList<>();
        StringBuilder outer = new StringBuilder();
        for (String item : items) {
            String[] words = item.split("\\s+");
            String alias = words[words.length - 1].toLowerCase(Locale.ROOT);
            List<String> on = joins.get(alias);
            if (on != null) {
                outer.append(" left join ").append(item).append(" on ").append(String.join(" and ", on));
            } else {
                plain.add(item);
            }
        }
        return sql.substring(0, f) + "from " + String.join(" cross join ", plain) + outer
                + (rest.isEmpty() ? " " : " where " + String.join(" and ", rest) + " ") + sql.substring(end);
    }

    /**
     * {@code select L from T [where W] connect by prior A=B and C start with S} becomes a recursive
     * query over T: the rows that meet S, then the rows whose B equals a found row's A and that meet C.
     */
    static String connectBy(String sql) {
        int f = first(sql, "from");
        int c = first(sql, "connect");
        int s = first(sql, "start");
        int w = first(sql, "where");
        String select = sql.substring(0, f);
        String table = sql.substring(f + 4, w >= 0 && w < c ? w : c).trim();
        String where = w >= 0 && w < c ? sql.substring(w + 5, c) : null;
        String connect = sql.substring(sql.toLowerCase(Locale.ROOT).indexOf("by", c) + 2, s > c ? s : sql.length());
        String start = s > c ? sql.substring(sql.toLowerCase(Locale.ROOT).indexOf("with", s) + 4) : "1=1";
        String priorCol = null;
        String childCol = null;
        List<String> other = new ArrayList<>();
        for (String cond : split(connect, "and")) {
            Matcher m = Pattern.compile("(?i)prior\\s+([\\w$#]+)\\s*=\\s*([\\w$#]+)").matcher(cond);
            Matcher m2 = Pattern.compile("(?i)([\\w$#]+)\\s*=\\s*prior\\s+([\\w$#]+)").matcher(cond);
            if (m.find()) {
                priorCol = m.group(1);
                childCol = m.group(2);
            } else if (m2.find()) {
                childCol = m2.group(1);
                priorCol = m2.group(2);
            } else {
                other.add(cond.trim());
            }
        }
        String t = table.split("\\s+")[0];
        return "with recursive cb$(r$, k$) as (select t$, t$." + priorCol + " from " + t + " t$ where " + start
                + " union all select t$, t$." + priorCol + " from " + t + " t$, cb$ where cb$.k$ = t$." + childCol
                + (other.isEmpty() ? "" : " and " + String.join(" and ", other)) + ") "
                + select + "from (select (r$).* from cb$) " + t + (where != null ? " where " + where : "");
    }
}
