/*
 * Links a pair of tables into a picker, so that rows move from a source table to a target table
 * and back, by buttons or by drag and drop. Each move becomes one SQL statement on the target
 * entity's table, built from the id columns and from the data set queries. The statement runs
 * through a script descriptor, with the marker id and the current row's ids as parameters. When it
 * finishes, the in-memory data sets are updated and the transaction is optionally committed. Every
 * init overload ends in the six-argument version, which looks up the controls, adds the buttons
 * and installs the drag handlers.
 */
package ru.dorrara.fxn3d.control;

import java.net.URL;
import java.util.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.layout.VBox;
import javafx.util.Callback;
import javafx.util.Pair;

import ru.dorrara.bicomp.action.StopExecuteActionBiCompException;
import ru.dorrara.bicomp.util.JInvTableDragAndDropHelper;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.bicomp.util.PojoUtil;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.mark.MarkColumns;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.controls.JInvButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;
import ru.dorrara.utils.S;
import ru.dorrara.utils.U;

@SuppressWarnings("unchecked")
public class TableDragAndDrop {
    /**
     * Supplies the button texts under keys of the form "LABEL.<constant name>" and
     * "TOOLTIP.<constant name>".
     */
    protected static final ResourceBundle BUNDLE = AbstractBaseController.getResourceBundle(TableDragAndDrop.class);
    /**
     * Script descriptor passed to execParallel along with the "sql" and "action" parameters built
     * in action.
     */
    protected static final URL PLSQL_DEF = TableDragAndDrop.class.getResource("plsql/def.xml");
    /**
     * Formats Date values embedded as SQL literals; the pattern must stay in step with the
     * 'DD.MM.RRRR' mask written beside it in getAddColumnValue.
     */
    protected static final DateFormat DD_MM_YYYY = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Each constant pairs a direction with a scope (single row, all rows, marked rows); constant
     * names double as resource key suffixes, so renaming one needs matching bundle keys.
     */
    public static enum TypeEnum {
        SELECT_SINGLE, UNSELECT_SINGLE, SELECT_ALL, UNSELECT_ALL, SELECT_MARK, UNSELECT_MARK;

        /**
         * For example, SELECT_ALL reads key "LABEL.SELECT_ALL"; a missing key makes ResourceBundle
         * throw MissingResourceException.
         */
        public String getLabel() {
            return BUNDLE.getString("LABEL." + name());
        }

        public String getToolTip() {
            return BUNDLE.getString("TOOLTIP." + name());
        }

        /**
         * Every constant is covered, so the default branch only satisfies the compiler's need for
         * a return.
         */
        public DirectionEnum getDirection() {
            switch (this) {
                case SELECT_SINGLE:
                case SELECT_ALL:
                case SELECT_MARK:
                    return DirectionEnum.SELECT;
                case UNSELECT_SINGLE:
                case UNSELECT_ALL:
                case UNSELECT_MARK:
                    return DirectionEnum.UNSELECT;
                default:
                    return DirectionEnum.UNDEFINED;
            }
        }

        /**
         * The result is passed to the script as the "action" parameter.
         */
        public ActionEnum getAction() {
            switch (this) {
                case SELECT_SINGLE:
                case UNSELECT_SINGLE:
                    return ActionEnum.SINGLE;
                case SELECT_ALL:
                case UNSELECT_ALL:
                    return ActionEnum.ALL;
                case SELECT_MARK:
                case UNSELECT_MARK:
                    return ActionEnum.MARK;
                default:
                    return ActionEnum.UNDEFINED;
            }
        }
    }

    private enum DirectionEnum {
        UNDEFINED, SELECT, UNSELECT
    }

    private enum ActionEnum {
        UNDEFINED, SINGLE, ALL, MARK
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param tableName - имена таблиц
     */
    public static void init(AbstractBaseController ctrl, String... tableName) {
        // Each name is set up on its own, without commit and with a no-op pre-move callback.
        for (String table : tableName)
            init(ctrl, false, table);
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param doCommit  - выполнять commit после завершения транзакции по перемещению
     * @param tableName - имена таблиц
     */
    public static void init(AbstractBaseController ctrl, boolean doCommit, String... tableName) {
        for (String table : tableName)
            init(ctrl, doCommit, table);
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param tableName - имя таблицы
     */
    public static void init(AbstractBaseController ctrl, String tableName) {
        init(ctrl, false, tableName);
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param doCommit  - выполнять commit после завершения транзакции по перемещению
     * @param tableName - имя таблицы
     */
    public static void init(AbstractBaseController ctrl, boolean doCommit, String tableName) {
        // An empty consumer is passed rather than null, so the pre-move callback is always present
        // but does nothing.
        init(ctrl, doCommit, tableName, (a) -> {
        });
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param doCommit  - выполнять commit после завершения транзакции по перемещению
     * @param tableName - имя таблицы
     * @param clb       - вызывается перед выполнением перемещения
     */
    public static void init(AbstractBaseController ctrl, boolean doCommit, String tableName, Consumer<TypeEnum> clb) {
        init(ctrl, doCommit, tableName, clb, false);
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param doCommit  - выполнять commit после завершения транзакции по перемещению
     * @param tableName - имя таблицы
     * @param clb       - вызывается перед выполнением перемещения
     * @param mutating  - обрабатывать строки по одной в PL/SQL цикле
     */
    public static void init(AbstractBaseController ctrl, boolean doCommit, String tableName, Consumer<TypeEnum> clb, boolean mutating) {
        init(ctrl, doCommit, tableName, clb, mutating, null);
    }

    /**
     * Создание buttons drag and drop и страческивание таблиц между собой
     *
     * @param ctrl      - контроллер
     * @param doCommit  - выполнять commit после завершения транзакции по перемещению
     * @param tableName - имя таблицы
     * @param clb       - вызывается перед выполнением перемещения
     * @param mutating  - обрабатывать строки по одной в PL/SQL цикле
     * @param callback  - сбор дополнительных параметров
     */
    public static void init(AbstractBaseController ctrl, boolean doCommit, String tableName, Consumer<TypeEnum> clb, boolean mutating, Consumer<ParamMap> callback) {
        // For tableName "X", the controls must exist with ids "X_FROM", "X_TO" and "X$VBOX"; the
        // row class of the source table is given to the drag handlers of both tables.
        JInvTable tableFrom = ctrl.lookupNode("#" + tableName + "_FROM");
        JInvTable tableTo = ctrl.lookupNode("#" + tableName + "_TO");
        Class rowClass = tableFrom.getDataSetAdapter().getDataSet().getRowClass();

        VBox vbox = ctrl.lookupNode("#" + tableName + "$VBOX");
        // Only the single and all buttons are created; the marked-row variants are reached only
        // through drag and drop, in the first action method.
        vbox.getChildren().addAll(
                newButton(TypeEnum.SELECT_SINGLE, tableFrom, tableTo, doCommit, clb, callback, mutating),
                newButton(TypeEnum.UNSELECT_SINGLE, tableFrom, tableTo, doCommit, clb, callback, mutating),
                newButton(TypeEnum.SELECT_ALL, tableFrom, tableTo, doCommit, clb, callback, mutating),
                newButton(TypeEnum.UNSELECT_ALL, tableFrom, tableTo, doCommit, clb, callback, mutating)
        );

        tableFrom.setOnDragDetected(new JInvTableDragAndDropHelper.CurrentRowDragDetectedHandler());
        tableFrom.setOnDragOver(new JInvTableDragAndDropHelper.DragOverHandler(rowClass));
        // A drop onto the source table means a row came back from the target, so it is treated as
        // UNSELECT; a drop onto the target is SELECT.
        tableFrom.setOnDragDropped(new JInvTableDragAndDropHelper.DragDroppedHandler(rowClass, (p -> {
            action(p, DirectionEnum.UNSELECT, tableFrom, tableTo, doCommit, clb, callback, mutating);
        })));
        tableTo.setOnDragDetected(new JInvTableDragAndDropHelper.CurrentRowDragDetectedHandler());
        tableTo.setOnDragOver(new JInvTableDragAndDropHelper.DragOverHandler(rowClass));
        tableTo.setOnDragDropped(new JInvTableDragAndDropHelper.DragDroppedHandler(rowClass, (p -> {
            action(p, DirectionEnum.SELECT, tableFrom, tableTo, doCommit, clb, callback, mutating);
        })));
    }

    /**
     * Handles a drop. If the dropped object has the same id as the current row of the table it
     * lands on, nothing happens. Otherwise the source side's marks decide the scope: with marked
     * rows the marked set moves, without them only the current row moves.
     */
    private static void action(Object pojo, DirectionEnum direction, JInvTable tableFrom, JInvTable tableTo, boolean doCommit, Consumer<TypeEnum> clb, Consumer<ParamMap> paramsCallback, boolean mutating) {
        XXIDataSet dsFrom = (XXIDataSet) tableFrom.getDataSetAdapter().getDataSet();
        XXIDataSet dsTo = (XXIDataSet) tableTo.getDataSetAdapter().getDataSet();

        // && binds tighter than ||, so this reads (SELECT and matches target's current row) or
        // (UNSELECT and matches source's current row).
        if (direction == DirectionEnum.SELECT && PojoUtil.equalsId(pojo, dsTo.getCurrentRow()) ||
                direction == DirectionEnum.UNSELECT && PojoUtil.equalsId(pojo, dsFrom.getCurrentRow()))
            return;

        if (direction == DirectionEnum.SELECT) {
            if (dsFrom.hasMarkedRows())
                action(TypeEnum.SELECT_MARK, tableFrom, tableTo, doCommit, clb, paramsCallback, mutating);
            else
                action(TypeEnum.SELECT_SINGLE, tableFrom, tableTo, doCommit, clb, paramsCallback, mutating);
        } else {
            if (dsTo.hasMarkedRows())
                action(TypeEnum.UNSELECT_MARK, tableFrom, tableTo, doCommit, clb, paramsCallback, mutating);
            else
                action(TypeEnum.UNSELECT_SINGLE, tableFrom, tableTo, doCommit, clb, paramsCallback, mutating);
        }
    }

    /**
     * Turns the comma list in "add_columns" into a column suffix, e.g. "a,b" gives ",a,b"; null or
     * empty gives "", leaving the column list unchanged.
     */
    private static String getAddColumn(ParamMap p) {
        return S.isNullOrEmpty(p.getString("add_columns")) ? "" : "," + p.getString("add_columns");
    }

    /**
     * Renders one SQL literal per name in "add_columns", in the same order as getAddColumn, taking
     * each value from the same map. For example, with add_columns "txt,qty,x", txt="it's", qty=3
     * and x absent, the result is ",'it''s',3,null". Single quotes in strings are doubled.
     */
    private static String getAddColumnValue(ParamMap p) {
        if (S.isNullOrEmpty(p.getString("add_columns")))
            return "";
        String value = "";
        // Split without trimming, so "a, b" looks up the key " b" with its space.
        String[] r = p.getString("add_columns").split(",");
        for (int i = 0; i < r.length; i++) {
            value += ",";
            Object o = p.get(r[i]);
            if (o == null)
                value += "null";
            else if (o instanceof Date)
                value += "to_Date('" + DD_MM_YYYY.format(o) + "','DD.MM.RRRR')";
            else if (o instanceof String)
                value += "'" + ((String) o).replace("'", "''") + "'";
            else
                value += o;
        }
        return value;
    }

    /**
     * Performs one move. The guard comes first. Then the pre-move callback, and then the parameter
     * callback, either of which can cancel by throwing StopExecuteActionBiCompException. The
     * statement is built next and run through execParallel, and the data sets are adjusted in its
     * completion lambda.
     */
    private static void action(TypeEnum type, JInvTable tableFrom, JInvTable tableTo, boolean doCommit, Consumer<TypeEnum> clb, Consumer<ParamMap> paramsCallback, boolean mutating) {
        XXIDataSet dsFrom = (XXIDataSet) tableFrom.getDataSetAdapter().getDataSet();
        XXIDataSet dsTo = (XXIDataSet) tableTo.getDataSetAdapter().getDataSet();

        // Returns silently, before any callback runs, when there is nothing to move: an empty
        // source for select, an empty target for unselect, or no marked rows for the mark
        // variants.
        if (U.in(type, TypeEnum.SELECT_SINGLE, TypeEnum.SELECT_ALL) && dsFrom.isEmpty() ||
                type == TypeEnum.SELECT_MARK && !dsFrom.hasMarkedRows() ||
                U.in(type, TypeEnum.UNSELECT_SINGLE, TypeEnum.UNSELECT_ALL) && dsTo.isEmpty() ||
                type == TypeEnum.UNSELECT_MARK && !dsTo.hasMarkedRows())
            return;

        // Only StopExecuteActionBiCompException is caught, as a cancel; any other exception from
        // the callback propagates to the caller with nothing executed.
        if (clb != null) {
            try {
                clb.accept(type);
            } catch (StopExecuteActionBiCompException ex) {
                return;
            }
        }
        // m only carries extra column values for the statement text; p, built below, carries the
        // parameters sent to the script.
        ParamMap m = new ParamMap();
        if (paramsCallback != null) {
            try {
                paramsCallback.accept(m);
            } catch (StopExecuteActionBiCompException ex) {
                return;
            }
        }

        String idList = "";
        for (Object p : EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getIDList()) {
            if (S.isNotNullOrEmpty(idList))
                idList += ",";
            idList += ((IEntityProperty) p).getName();
        }

        try {
            String sql = null;
            // Filled with the column and value arrays and marker_id in each case, then with "sql"
            // and "action" before execution.
            ParamMap p = new ParamMap();
            switch (type) {
                case SELECT_SINGLE:
                    // With id columns ID1, ID2 and target table T this gives "insert into T
                    // (ID1,ID2) values (:ID1,:ID2)". Target columns come from the target metadata
                    // and bind names from the source metadata, so both id lists must have the same
                    // order. The values come from the source's current row.
                    sql = "insert into " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " (" + getIdList(dsTo) + getAddColumn(m) + ") values (" + getIdList(dsFrom, ":") + getAddColumnValue(m) + ")";
                    addValueList(p, dsFrom).add("marker_id", null);
                    break;
                case SELECT_ALL:
                    // The mutating form inserts row by row in a PL/SQL loop over the source
                    // selection, with the extra values as literals in each insert. The plain form
                    // is a single insert ... select, where the select carries the extra literals.
                    if (mutating)
                        sql = "begin for r in (" + getSelectAll(dsFrom) + ") loop insert into " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " (" + getIdList(dsTo) + getAddColumn(m) + ") values (" + getIdList(dsFrom, "r.") + getAddColumnValue(m) + "); end loop; end;";
                    else
                        sql = "insert into " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " (" + getIdList(dsTo) + getAddColumn(m) + ") " + getSelectAll(dsFrom, m);
                    // Bulk inserts bind no row values, only the source marker id, which the mark
                    // subquery reads as :marker_id.
                    addValueList(p).add("marker_id", dsFrom.getMarkerID());
                    break;
                case SELECT_MARK:
                    if (mutating)
                        sql = "begin for r in (" + getSelectMark(dsFrom) + ") loop insert into " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " (" + getIdList(dsTo) + getAddColumn(m) + ") values (" + getIdList(dsFrom, "r.") + getAddColumnValue(m) + "); end loop; end;";
                    else
                        sql = "insert into " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " (" + getIdList(dsTo) + getAddColumn(m) + ") " + getSelectMark(dsFrom, m);
                    addValueList(p).add("marker_id", dsFrom.getMarkerID());
                    break;
                case UNSELECT_SINGLE:
                    // Deletes the target row matching the target's current row ids, e.g. "delete T
                    // where ID1=:ID1 and ID2=:ID2".
                    sql = "delete " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " where " + getWhere(dsTo);
                    addValueList(p, dsTo).add("marker_id", null);
                    break;
                case UNSELECT_ALL:
                    if (mutating)
                        sql = "begin for r in (" + getSelectAll(dsTo) + ") loop delete " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " where " + getIdList2(dsTo) + "; end loop; end;";
                    else
                        sql = "delete " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " where (" + getIdList(dsTo) + ") in (" + getSelectAll(dsTo) + ")";
                    addValueList(p).add("marker_id", dsFrom.getMarkerID());
                    break;
                case UNSELECT_MARK:
                    if (mutating)
                        sql = "begin for r in (" + getSelectMark(dsTo) + ") loop delete " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " where " + getIdList2(dsTo) + "; end loop; end;";
                    else
                        sql = "delete " + EntityMetadataFactory.getEntityMetaData(dsTo.getRowClass()).getTableName() + " where (" + getIdList(dsTo) + ") in (" + getSelectMark(dsTo) + ")";
                    // Marks for unselect live on the target side, so its marker id is bound.
                    addValueList(p).add("marker_id", dsTo.getMarkerID());
                    break;
                default:
                    break;
            }

            // The lambda runs once the statement has executed; its argument is not used.
            p.add("sql", sql)
                    .add("action", type.getAction())
                    .execParallel(tableFrom.getController(), PLSQL_DEF, "Selecting", (r) -> {
                        try {
                            switch (type) {
                                case SELECT_SINGLE:
                                    // The source row is copied into a new target instance before
                                    // removeCurrentRow, which changes the current row. The target
                                    // row is then refreshed from the database so that it shows
                                    // column values filled there. The row class needs an
                                    // accessible no-arg constructor; failures are logged and the
                                    // commit is skipped.
                                    dsTo.insertRow(PojoUtil.copyTo(dsFrom.getCurrentRow(), dsTo.getRowClass().newInstance()), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                                    dsTo.refreshCurrentRowFromDB(true);
                                    dsFrom.removeCurrentRow();
                                    break;
                                case UNSELECT_SINGLE:
                                    dsFrom.insertRow(PojoUtil.copyTo(dsTo.getCurrentRow(), dsFrom.getRowClass().newInstance()), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                                    dsFrom.refreshCurrentRowFromDB(true);
                                    dsTo.removeCurrentRow();
                                    break;
                                default:
                                    // Bulk moves requery both sides. Marks are cleared only on the
                                    // side that held them, after the requery.
                                    dsFrom.executeQuery();
                                    dsTo.executeQuery();
                                    if (type == TypeEnum.SELECT_MARK)
                                        dsFrom.clearMark();
                                    if (type == TypeEnum.UNSELECT_MARK)
                                        dsTo.clearMark();
                            }
                            // Commit happens only after the in-memory update succeeded, since an
                            // exception above jumps past it.
                            if (doCommit) tableFrom.getController().getTaskContext().commit();
                        } catch (InstantiationException | IllegalAccessException | DataSetException ex1) {
                            Logger.getLogger(TableDragAndDrop.class.getName()).log(Level.SEVERE, null, ex1);
                        }
                    });
        } catch (DataSetException ex) {
            // Errors raised while building the select text land here; nothing is executed in that
            // case.
            Logger.getLogger(TableDragAndDrop.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private static String getIdList(XXIDataSet ds) {
        return getIdList(ds, "");
    }

    /**
     * Joins id column names with a prefix, e.g. ID1, ID2 with ":" gives ":ID1,:ID2", and with "r."
     * gives "r.ID1,r.ID2"; an entity without ids gives "".
     */
    private static String getIdList(XXIDataSet ds, String prefix) {
        String idList = "";
        for (Object p : EntityMetadataFactory.getEntityMetaData(ds.getRowClass()).getIDList()) {
            if (S.isNotNullOrEmpty(idList))
                idList += ",";
            idList += prefix + ((IEntityProperty) p).getName();
        }
        return idList;
    }

    /**
     * Builds the per-row match for the loop deletes, e.g. "ID1=r.ID1 and ID2=r.ID2".
     */
    private static String getIdList2(XXIDataSet ds) {
        String idList = "";
        for (Object p : EntityMetadataFactory.getEntityMetaData(ds.getRowClass()).getIDList()) {
            if (S.isNotNullOrEmpty(idList))
                idList += " and ";
            idList += ((IEntityProperty) p).getName() + "=r." + ((IEntityProperty) p).getName();
        }
        return idList;
    }

    /**
     * Bulk actions pass the same column and value arrays as single actions, only empty.
     */
    private static ParamMap addValueList(ParamMap p) {
        return p.putArray(Collections.emptyList(),
                new Pair("column", (Callback<Object, Object>) (a) -> a),
                new Pair("value", (Callback<Object, Object>) (a) -> a)
        );
    }

    /**
     * One column/value entry per id property: the name, and the getter result on ds's current row
     * at the time putArray evaluates the callbacks.
     */
    private static ParamMap addValueList(ParamMap p, XXIDataSet<Object> ds) {
        return p.putArray(EntityMetadataFactory.getEntityMetaData(ds.getRowClass()).getIDList(),
                new Pair("column", (Callback<IEntityProperty, Object>) (a) -> a.getName()),
                new Pair("value", (Callback<IEntityProperty, Object>) (a) -> a.invokeGetter(ds.getCurrentRow()))
        );
    }

    /**
     * Produces "ID1=:ID1 and ID2=:ID2", whose bind names match the entries added by
     * addValueList(p, dsTo).
     */
    private static String getWhere(XXIDataSet ds) {
        String where = "";
        for (Object p : EntityMetadataFactory.getEntityMetaData(ds.getRowClass()).getIDList()) {
            if (S.isNotNullOrEmpty(where))
                where += " and ";
            where += ((IEntityProperty) p).getName() + "=:" + ((IEntityProperty) p).getName();
        }
        return where;
    }

    private static String getSQL(XXIDataSet ds) {
        return ds.getCompletedSQL();
    }

    /**
     * Wraps the data set's completed SQL as a subquery and filters it with its completed where
     * predicate, selecting only the id columns.
     */
    private static String getSelectAll(XXIDataSet ds) throws DataSetException {
        return "select " + getIdList(ds) + " from (" + getSQL(ds) + ") where " + ds.getCompletedWherePredicat();
    }

    /**
     * Same as above, with the extra literals appended after the ids so that they line up with
     * getAddColumn's columns in the insert.
     */
    private static String getSelectAll(XXIDataSet ds, ParamMap p) throws DataSetException {
        return "select " + getIdList(ds) + getAddColumnValue(p) + " from (" + getSQL(ds) + ") where " + ds.getCompletedWherePredicat();
    }

    /**
     * Adds a restriction to rows whose mark columns appear in the marker table for :marker_id,
     * which is why the mark cases bind marker_id.
     */
    private static String getSelectMark(XXIDataSet ds) throws DataSetException {
        return "select " + getIdList(ds) + " from (" + getSQL(ds) + ") where (" + ds.getCompletedWherePredicat() + ") and (" + getMarkColumns(ds) + ") in (" + getSelectMRK(ds) + ")";
    }

    private static String getSelectMark(XXIDataSet ds, ParamMap p) throws DataSetException {
        return "select " + getIdList(ds) + getAddColumnValue(p) + " from (" + getSQL(ds) + ") where (" + ds.getCompletedWherePredicat() + ") and (" + getMarkColumns(ds) + ") in (" + getSelectMRK(ds) + ")";
    }

    /**
     * A MarkColumns annotation on the row class replaces the id columns. getDeclaredAnnotation
     * only sees an annotation placed on that class itself, not one inherited from a superclass.
     */
    private static String getMarkColumns(XXIDataSet ds) {
        String columns = "";
        if (ds.getRowClass().getDeclaredAnnotation(MarkColumns.class) == null) {
            for (Object column : EntityMetadataFactory.getEntityMetaData(ds.getRowClass()).getIDList()) {
                if (S.isNotNullOrEmpty(columns))
                    columns += ",";
                columns += ((IEntityProperty) column).getName();
            }
        } else {
            for (String column : ((MarkColumns) ds.getRowClass().getDeclaredAnnotation(MarkColumns.class)).columns()) {
                if (S.isNotNullOrEmpty(columns))
                    columns += ",";
                columns += column;
            }
        }
        return columns;
    }

    /**
     * The column count of each subquery must match getMarkColumns; MRK_ID2 yields two columns
     * (idrow, idarow), the others one.
     */
    private static String getSelectMRK(XXIDataSet ds) {
        switch (ds.getMarkMode()) {
            case MRK:
                return "select rMRKrowid from MRK where iMRKmarkerid=:marker_id";
            case MRK_ID:
                return "select idrow from Mrk_Id where idmarker=:marker_id";
            case MRK_ID2:
                return "select idrow,idarow from Mrk_Id2 where idmarker=:marker_id";
            case MRK_U:
                return "select urow from Mrk_U where idmarker=:marker_id";
            default:
                return null;
        }
    }

    /**
     * The fixed 50-pixel width keeps the four buttons uniform in the VBox, and turning off focus
     * traversal leaves keyboard focus with the tables.
     */
    private static JInvButton newButton(TypeEnum type, JInvTable tableFrom, JInvTable tableTo, boolean doCommit, Consumer<TypeEnum> clb, Consumer<ParamMap> callback, boolean mutating) {
        JInvButton button = new JInvButton();
        button.setText(type.getLabel());
        button.setToolTipText(type.getToolTip());
        button.setOnAction(e -> {
                    action(type, tableFrom, tableTo, doCommit, clb, callback, mutating);
                }
        );
        button.setMinWidth(50);
        button.setMaxWidth(50);
        button.setFocusTraversable(false);
        return button;
    }
}
