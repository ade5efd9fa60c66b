package ru.dorrara.dataset;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import ru.dorrara.db.Sql;
import ru.dorrara.db.expr.Expressions;
import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.dataset.mark.MarkColumns;
import ru.dorrara.dataset.mark.Markable;
import ru.dorrara.dataset.mark.RowIDMarkable;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: the common part of the data sets. Rows are read with the
 * entity's own query (its @NamedNativeQuery, else its table), wrapped as
 * {@code select * from (query) q where (where) and (filter) and (link) order by ...}; binds are
 * asked from the callback (or map) each time the query runs. Inserting, updating and removing rows
 * change only the rows held in memory.
 */
public abstract class BaseDataSet<T> implements IDataSet<T> {

    private final ObservableList<T> rows = FXCollections.observableArrayList();
    private final List<Runnable> currentListeners = new ArrayList<>();
    private final List<Runnable> markListeners = new ArrayList<>();
    private TaskContext taskContext;
    private Class<T> rowClass;
    private String sql;
    private String orderBy;
    private String wherePredicat;
    private String filter;
    private String linkColumn;
    private Object linkValue;
    private Function<String, Object> parameters = n -> null;
    private final Map<String, String> userFilter = new LinkedHashMap<>();
    private int current = -1;

    public void setTaskContext(TaskContext tc) {
        this.taskContext = tc;
    }

    public TaskContext getTaskContext() {
        return taskContext;
    }

    public void setRowClass(Class<T> rowClass) {
        this.rowClass = rowClass;
    }

    @Override
    public Class<T> getRowClass() {
        return rowClass;
    }

    public void setSQL(String sql) {
        this.sql = sql;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setWherePredicat(String wherePredicat) {
        this.wherePredicat = wherePredicat;
    }

    public void setFilter(String filter, boolean b1, boolean b2) {
        this.filter = filter;
    }

    public void setCallbackParameters(ParametersByName p) {
        this.parameters = p::getParameter;
    }

    public void setParameters(Map<String, ?> params) {
        this.parameters = n -> lookup(params, n);
    }

    public static Object lookup(Map<String, ?> params, String name) {
        if (params == null) {
            return null;
        }
        if (params.containsKey(name)) {
            return params.get(name);
        }
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Master/detail: only the rows whose column equals the master's value (DataLinkBuilder). */
    public void setLink(String column, Object value) {
        this.linkColumn = column;
        this.linkValue = value;
    }

    public ObservableList<T> getObservableRows() {
        return rows;
    }

    // ------------------------------------------------------------ query

    private String conditions() {
        List<String> c = new ArrayList<>();
        if (wherePredicat != null && !wherePredicat.isBlank()) {
            c.add("(" + wherePredicat + ")");
        }
        if (filter != null && !filter.isBlank()) {
            c.add("(" + filter + ")");
        }
        if (linkColumn != null) {
            c.add(linkColumn + " = :link$value");
        }
        for (String col : userFilter.keySet()) {
            c.add("cast(" + col + " as text) ilike :f$" + col);
        }
        return c.isEmpty() ? "1=1" : String.join(" and ", c);
    }

    public String getCompletedSQL() {
        return Sql.convert(sql != null ? sql : EntityMetadataFactory.meta(rowClass).getQuery());
    }

    private Object bindValue(String name) {
        if (name.startsWith("f$")) {
            return "%" + userFilter.get(name.substring(2)) + "%";
        }
        return name.equalsIgnoreCase("link$value") ? linkValue : parameters.apply(name);
    }

    /** The user's filter (F7): the rows whose column text contains the given text, by column. */
    public void setUserFilter(Map<String, String> byColumn) {
        userFilter.clear();
        byColumn.forEach((k, v) -> {
            if (v != null && !v.isBlank()) {
                userFilter.put(k, v.trim());
            }
        });
    }

    public Map<String, String> getUserFilter() {
        return userFilter;
    }

    /** The where conditions with each bind written as a literal, for SQL built on the server. */
    public String getCompletedWherePredicat() throws DataSetException {
        StringBuilder out = new StringBuilder();
        String w = conditions();
        for (int i = 0; i < w.length(); i++) {
            char ch = w.charAt(i);
            if (ch == '\'') {
                int j = w.indexOf('\'', i + 1);
                j = j < 0 ? w.length() - 1 : j;
                out.append(w, i, j + 1);
                i = j;
            } else if (ch == ':' && i + 1 < w.length() && Character.isLetter(w.charAt(i + 1)) && (i == 0 || w.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < w.length() && (Character.isLetterOrDigit(w.charAt(j)) || w.charAt(j) == '_' || w.charAt(j) == '$')) {
                    j++;
                }
                Object v = bindValue(w.substring(i + 1, j));
                if (v == null) {
                    out.append("NULL");
                } else if (v instanceof Number) {
                    out.append(v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString());
                } else {
                    out.append('\'').append(v.toString().replace("'", "''")).append('\'');
                }
                i = j - 1;
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    public void executeQuery() throws DataSetException {
        executeQuery(true);
    }

    @Override
    public void executeQuery(boolean keepPosition) throws DataSetException {
        List<T> loaded;
        try {
            loaded = Sql.query(taskContext, rowClass, getCompletedSQL(), conditions(), orderBy, this::bindValue);
        } catch (SQLException | RuntimeException e) {
            throw new DataSetException(Expressions.message(e), e);
        }
        int pos = current;
        marked.clear();
        rows.setAll(loaded);
        setCurrentIndex(rows.isEmpty() ? -1 : keepPosition && pos >= 0 ? Math.min(pos, rows.size() - 1) : 0);
        fireMark();
    }

    public void execute(boolean keepPosition) throws DataSetException {
        executeQuery(keepPosition);
    }

    /** Reads the current row again by its ids and puts the values into the same object. */
    public void refreshCurrentRowFromDB() throws DataSetException {
        T row = getCurrentRow();
        if (row == null) {
            return;
        }
        List<IEntityProperty<T, ?>> ids = EntityMetadataFactory.getEntityMetaData(rowClass).getIDList();
        StringBuilder w = new StringBuilder("1=1");
        for (IEntityProperty<T, ?> p : ids) {
            w.append(" and ").append(p.getName()).append(" = :").append(p.getName());
        }
        try {
            List<T> fresh = Sql.query(taskContext, rowClass, "select * from (" + getCompletedSQL() + ") q$ where " + w,
                    n -> {
                        IEntityProperty<T, ?> p = EntityMetadataFactory.getEntityMetaData(rowClass).getProperty(n);
                        return p != null ? p.invokeGetter(row) : null;
                    });
            if (!fresh.isEmpty()) {
                for (IEntityProperty<T, ?> p : EntityMetadataFactory.getEntityMetaData(rowClass).getPropertiesMap().values()) {
                    if (!p.isTransient()) {
                        p.invokeSetter(row, p.invokeGetter(fresh.get(0)));
                    }
                }
                rows.set(current, row);
                fireCurrent();
            }
        } catch (SQLException | RuntimeException e) {
            throw new DataSetException(Expressions.message(e), e);
        }
    }

    public void refreshCurrentRowFromDB(boolean b) throws DataSetException {
        refreshCurrentRowFromDB();
    }

    // ------------------------------------------------------------ rows in memory

    @Override
    public List<T> getRows() {
        return rows;
    }

    public T getRow(int i) {
        return i >= 0 && i < rows.size() ? rows.get(i) : null;
    }

    public T getFirstRow() {
        return getRow(0);
    }

    @Override
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public T getCurrentRow() {
        return getRow(current);
    }

    public int getCurrentIndex() {
        return current;
    }

    public void setCurrentIndex(int i) {
        int n = i >= rows.size() ? rows.size() - 1 : i;
        boolean changed = n != current;
        current = n;
        if (changed || n >= 0) {
            fireCurrent();
        }
    }

    public void addCurrentListener(Runnable r) {
        currentListeners.add(r);
    }

    public void addMarkListener(Runnable r) {
        markListeners.add(r);
    }

    private void fireCurrent() {
        new ArrayList<>(currentListeners).forEach(Runnable::run);
    }

    public void fireMark() {
        new ArrayList<>(markListeners).forEach(Runnable::run);
    }

    @Override
    public void clear() {
        rows.clear();
        setCurrentIndex(-1);
    }

    @Override
    public void insertRow(T row, InsertRowModeEnum mode, boolean makeCurrent) {
        int at = mode == InsertRowModeEnum.FIRST ? 0 : mode == InsertRowModeEnum.LAST ? rows.size() : current + 1;
        rows.add(at, row);
        if (makeCurrent) {
            current = -2;
            setCurrentIndex(at);
        } else if (at <= current) {
            current++;
        }
    }

    public void updateCurrentRow(T row) {
        if (current >= 0) {
            rows.set(current, row);
            fireCurrent();
        }
    }

    @Override
    public void removeCurrentRow() {
        if (current >= 0) {
            int at = current;
            rows.remove(at);
            current = -2;
            setCurrentIndex(Math.min(at, rows.size() - 1));
            fireMark();
        }
    }

    // ------------------------------------------------------------ marks

    private final Set<Object> marked = Collections.newSetFromMap(new IdentityHashMap<>());

    /** A Markable row keeps its own mark; a row of any other class is marked here. */
    public boolean isMarked(Object row) {
        return row instanceof Markable ? ((Markable) row).isMark() : marked.contains(row);
    }

    public void setMarked(T row, boolean mark) {
        if (row instanceof Markable) {
            ((Markable) row).setMark(mark);
        } else if (mark) {
            marked.add(row);
        } else {
            marked.remove(row);
        }
    }

    public boolean hasMarkedRows() {
        return rows.stream().anyMatch(this::isMarked);
    }

    public Iterator<T> getMarkedRowIterator(Predicate<T> marked) {
        return rows.stream().filter(marked).iterator();
    }

    public void clearMark() throws DataSetException {
        rows.forEach(r -> setMarked(r, false));
        fireMark();
    }

    public MarkModeEnum getMarkMode() {
        return rowClass.isAnnotationPresent(MarkColumns.class) ? MarkModeEnum.MRK : MarkModeEnum.MRK_ID;
    }

    private Long markerId;

    /**
     * The id under which this data set's marked rows stand in the marker table (MRK for ROWID
     * marks, Mrk_Id for numeric ids), written afresh on each call so the server sees the marks.
     */
    public Long getMarkerID() {
        try {
            if (markerId == null) {
                markerId = ((Number) Sql.exec(taskContext, "select nextval('mrk_seq') id", null).get("id")).longValue();
            }
            boolean rowid = getMarkMode() == MarkModeEnum.MRK;
            Sql.exec(taskContext, rowid ? "delete from MRK where iMRKmarkerid=:m" : "delete from Mrk_Id where idmarker=:m", n -> markerId);
            for (T r : rows) {
                if (r instanceof Markable && ((Markable) r).isMark()) {
                    Object id = r instanceof RowIDMarkable ? ((RowIDMarkable) r).getMarkRowID()
                            : ((IDMarkable) r).getMarkLongID();
                    Sql.exec(taskContext, rowid ? "insert into MRK (iMRKmarkerid, rMRKrowid) values (:m, :id)"
                            : "insert into Mrk_Id (idmarker, idrow) values (:m, :id)", n -> n.toLowerCase(Locale.ROOT).equals("m") ? markerId : id);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return markerId;
    }
}
