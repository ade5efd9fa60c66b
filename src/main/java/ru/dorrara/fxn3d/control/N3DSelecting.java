/*
 * Implements a two-list picker: four buttons move rows between a "from" table and a "to" table
 * that the host controller's view locates by an id prefix. A single move runs a database procedure
 * for the current row, commits, copies the row into a new instance of the target row class, and
 * then moves it between the datasets in memory. A move-all runs a procedure over every source row
 * in parallel; its callback commits, empties the source dataset and re-queries the target table.
 * Row classes annotated with @Table use generic procedure definitions from PLSQL_DEF, while all
 * other row classes call procedures named after the table prefix and the action.
 */
package ru.dorrara.fxn3d.control;

import java.net.URL;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Callback;
import javafx.util.Pair;

import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.bicomp.util.PojoUtil;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.controls.JInvButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class N3DSelecting<T> {
    protected static final URL PLSQL_DEF = N3DSelecting.class.getResource("plsql/def.xml");

    private final AbstractBaseController controller;
    private final String table;

    private JInvButton buttonSelectSingle;
    private JInvButton buttonUnSelectSingle;
    private JInvButton buttonSelectAll;
    private JInvButton buttonUnSelectAll;
    private JInvTable<T> tableFrom;
    private JInvTable<T> tableTo;
    private XXIDataSet<T> dsFrom;
    private XXIDataSet<T> dsTo;
    /**
     * When true, a row inserted by a single move is re-read from the database; move-all always
     * re-queries the target table regardless.
     */
    private Boolean refresh = false;

    /**
     * Leaves refresh at false, so single moves never re-read the inserted row.
     */
    @Deprecated
    public N3DSelecting(AbstractBaseController controller, String table) {
        this.controller = controller;
        this.table = table;
        initButton();
        initTable();
        setOnAction();
    }

    /**
     * Buttons and tables must be looked up before setOnAction, which reads those fields; a node
     * missing from the view makes the constructor fail with a NullPointerException.
     */
    public N3DSelecting(AbstractBaseController controller, String table, Boolean refresh) {
        this.controller = controller;
        this.table = table;
        this.refresh = refresh;
        initButton();
        initTable();
        setOnAction();
    }

    /**
     * Returns a raw N3DSelecting, so callers lose the row type parameter.
     */
    public static N3DSelecting init(AbstractBaseController controller, String table) {
        return init(controller, table, false);
    }

    public static N3DSelecting init(AbstractBaseController controller, String table, Boolean refresh) {
        return new N3DSelecting(controller, table, refresh);
    }


    /**
     * Node ids are built from the table prefix: for table "ABC" the buttons are
     * "#ABC$SELECT_SINGLE", "#ABC$UNSELECT_SINGLE", "#ABC$SELECT_ALL" and "#ABC$UNSELECT_ALL".
     */
    private void initButton() {
        this.buttonSelectSingle = this.controller.lookupNode("#" + this.table + "$SELECT_SINGLE");
        this.buttonUnSelectSingle = this.controller.lookupNode("#" + this.table + "$UNSELECT_SINGLE");
        this.buttonSelectAll = this.controller.lookupNode("#" + this.table + "$SELECT_ALL");
        this.buttonUnSelectAll = this.controller.lookupNode("#" + this.table + "$UNSELECT_ALL");

        this.buttonSelectSingle.setText(">");
        this.buttonUnSelectSingle.setText("<");
        this.buttonSelectAll.setText(">>");
        this.buttonUnSelectAll.setText("<<");
    }

    /**
     * For table "ABC" the tables are "#ABC_FROM" and "#ABC_TO". Their datasets must already be
     * bound to the tables and must be XXIDataSet instances for these casts to succeed.
     */
    private void initTable() {
        this.tableFrom = this.controller.lookupNode("#" + this.table + "_FROM");
        this.tableTo = this.controller.lookupNode("#" + this.table + "_TO");
        this.dsFrom = (XXIDataSet<T>) this.tableFrom.getDataSetAdapter().getDataSet();
        this.dsTo = (XXIDataSet<T>) this.tableTo.getDataSetAdapter().getDataSet();
    }

    /**
     * UNSELECT uses the same handlers with source and target swapped. The all-handlers receive the
     * target table rather than its dataset because they finish by re-running that table's query.
     */
    private void setOnAction() {
        this.setOnActionSingle(this.buttonSelectSingle, this.dsFrom, this.dsTo, "SELECT");
        this.setOnActionSingle(this.buttonUnSelectSingle, this.dsTo, this.dsFrom, "UNSELECT");
        this.setOnActionAll(this.buttonSelectAll, this.dsFrom, tableTo, "SELECT");
        this.setOnActionAll(this.buttonUnSelectAll, this.dsTo, tableFrom, "UNSELECT");

    }

    /**
     * Copies properties by name, driven by the destination's property map. Transient destination
     * properties, names missing in the source and null source values are skipped; so if src has
     * name "X" and note null, dest.name becomes "X" and dest.note keeps its existing value.
     */
    private <T> T copyTo(T src, T dest) {
        PojoUtil.getEntityMetaData(dest.getClass()).getPropertiesMap().forEach((s, p) -> {
            IEntityProperty pr = PojoUtil.getEntityMetaData(src.getClass()).getPropertiesMap().get(s);
            if (!p.isTransient()) {
                if (src != null && pr != null && pr.invokeGetter(src) != null) {
                    p.invokeSetter(dest, pr.invokeGetter(src));
                }
            }
        });
        return dest;
    }

    private void setOnActionSingle(JInvButton button, XXIDataSet<T> dsFrom, XXIDataSet<T> dsTo, String action) {
        button.setOnAction(
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {

                        // An empty source does nothing, so no procedure call is made.
                        if (dsFrom.isEmpty()) {
                            return;
                        }
                        try {
                            T from = dsFrom.getCurrentRow();
                            T to = dsTo.getRowClass().newInstance();

                            // Without @Table, a row class calls a procedure named from table,
                            // action and "_SINGLE" (for example "ABC_SELECT_SINGLE") with the
                            // current row's fields as parameters. With @Table, it uses the generic
                            // definition from PLSQL_DEF.
                            if (dsTo.getRowClass().getDeclaredAnnotation(Table.class) == null) {
                                new ParamMap().putPojo(dsFrom.getCurrentRow())
                                        .exec(controller, table + "_" + action + "_SINGLE");
                            } else {
                                // Sends one array entry per ID property with its name and SQL
                                // type. Its value goes to id_value_n only for BIGINT and to
                                // id_value_s only for VARCHAR, so an ID of any other type is sent
                                // with both value slots null.
                                new ParamMap().putArray(EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList(),
                                        new Pair("id_name", (Callback) p -> ((IEntityProperty) p).getName()),
                                        new Pair("id_type", (Callback) p -> ((IEntityProperty) p).getColumnInfo().getSQLType()),
                                        new Pair("id_value_n", (Callback) p -> (((IEntityProperty) p).getColumnInfo().getSQLType() == Types.BIGINT) ? ((IEntityProperty) p).invokeGetter(from) : null),
                                        new Pair("id_value_s", (Callback) p -> (((IEntityProperty) p).getColumnInfo().getSQLType() == Types.VARCHAR) ? ((IEntityProperty) p).invokeGetter(from) : null)
                                ).add("table_name", dsTo.getRowClass().getDeclaredAnnotation(Table.class).name())
                                        .exec(controller, PLSQL_DEF, action + "_SINGLE");
                            }

                            // The commit runs before any in-memory change, so if the procedure
                            // throws, the catch below logs the error and both datasets stay
                            // unchanged.
                            controller.getTaskContext().commit();
                            copyTo(from, to);

                            // The copy is built from the source row after the database step, and
                            // the source row is removed only after the insert succeeds.
                            dsTo.insertRow(to, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                            if(refresh){
                                dsTo.refreshCurrentRowFromDB();
                            }
                            dsFrom.removeCurrentRow();
                        } catch (InstantiationException | IllegalAccessException | SQLExpressionException | DataSetException ex) {
                            Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
        );
    }

    private void setOnActionAll(JInvButton button, IDataSet<T> dsFrom, JInvTable<T> tableTo, String action) {
        button.setOnAction(
                new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {

                        if (dsFrom.isEmpty()) {
                            return;
                        }
                        if (dsFrom.getRowClass().getDeclaredAnnotation(Table.class) == null) {
                            try {
                                // Re-runs the source query before getRows() is read. A failure is
                                // only logged, and the procedure is then called with whatever rows
                                // the dataset holds.
                                dsFrom.executeQuery(true);
                            } catch (DataSetException ex) {
                                Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                            }
                            // Passes one array per ID property, named after it with "_LIST", for
                            // example ID_LIST. Only the first three ID properties are sent, and
                            // the slots for absent ones are null.
                            new ParamMap().putArray(
                                    dsFrom.getRows(),
                                    new Pair(((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(0)).getName() + "_LIST", (Callback) a -> ((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(0)).invokeGetter(a)),
                                    (EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().size() > 1) ? new Pair(((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(1)).getName() + "_LIST", (Callback) b -> ((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(1)).invokeGetter(b)) : null,
                                    (EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().size() > 2) ? new Pair(((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(2)).getName() + "_LIST", (Callback) c -> ((IEntityProperty) EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList().get(2)).invokeGetter(c)) : null
                            ).execParallel(controller, table + "_" + action + "_ALL", (ParamMap m) -> {
                                controller.getTaskContext().commit();
                                dsFrom.clear();
                                tableTo.executeQuery();
                            });
                        } else {
                            // The generic procedure receives the ID column names, the table name,
                            // the source query and the source's current where predicate, so it can
                            // select the same rows on the database side rather than receiving
                            // their values.
                            try {
                                new ParamMap().putArray(
                                        EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList(),
                                        new Pair("id_name", (Callback) p -> ((IEntityProperty) p).getName())
                                ).add("table_name", dsFrom.getRowClass().getDeclaredAnnotation(Table.class).name())
                                        .add("sql",   dsFrom.getRowClass().getDeclaredAnnotation(NamedNativeQuery.class)==null?
                                                "select * from " + dsFrom.getRowClass().getDeclaredAnnotation(Table.class).name(): dsFrom.getRowClass().getDeclaredAnnotation(NamedNativeQuery.class).query())
                                        .add("where", ((XXIDataSet) dsFrom).getCompletedWherePredicat())
                                        .execParallel(controller, PLSQL_DEF, action + "_ALL", (ParamMap m) -> {
                                            controller.getTaskContext().commit();
                                            dsFrom.clear();
                                            tableTo.executeQuery();
                                        });
                            } catch (DataSetException ex) {
                                Logger.getLogger(N3DSelecting.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }

                    }
                }
        );
    }

}
