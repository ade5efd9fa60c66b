/*
 * Moves rows between a source table and a destination table on a form. It finds four buttons and
 * two tables by ids built from the given prefix, then binds each button to one of four actions. A
 * single move runs a database block for the current row's ids, commits, copies the row into a new
 * destination row, and removes it from the source. A move-all sends the source query and filter to
 * a block that runs in parallel, then commits, clears the source and requeries the destination.
 * The constructor's order matters, because the handlers capture the fields that the two init
 * methods fill.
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
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.controls.JInvButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class Selecting<T> {
    /**
     * Resolved relative to this class's package and passed with each action's name when a database
     * block is executed.
     */
    final protected static URL PLSQL_DEF = Selecting.class.getResource("plsql/def.xml"); 
    final private AbstractBaseController controller;
    final private String table;
    /**
     * Unboxed in the single-move handler, so it must not be null.
     */
    final private Boolean refresh;
    private JInvButton buttonSelectSingle; //">"
    private JInvButton buttonUnSelectSingle; //"<"
    private JInvButton buttonSelectAll; //">>"
    private JInvButton buttonUnSelectAll; //"<<"
    private JInvTable<T> tableFrom;
    private JInvTable<T> tableTo;
    private XXIDataSet<T> dsFrom;
    private XXIDataSet<T> dsTo;
    private String tableName;

    private enum ActionEnum {
        SELECT_SINGLE, UNSELECT_SINGLE, SELECT_ALL, UNSELECT_ALL
    }

    /**
     * Defaults refresh to false, so moved rows are not reread from the database.
     */
    public Selecting(AbstractBaseController controller, String table) {
        this(controller, table, false);
    }

    public Selecting(AbstractBaseController controller, String table, Boolean refresh) {
        this.controller = controller;
        this.table = table;
        this.refresh = refresh;

        initButton();
        initTable();
        setOnAction();
    }

    public static Selecting init(AbstractBaseController controller, String table) {
        return init(controller, table, false);
    }

    public static Selecting init(AbstractBaseController controller, String table, Boolean refresh) {
        return new Selecting(controller, table, refresh);
    }

    private void initButton() {
        // Ids join the prefix and the action name; for example, prefix ROLES gives
        // "#ROLES$SELECT_SINGLE", so the form must declare nodes with exactly these ids.
        buttonSelectSingle = controller.lookupNode("#" + table + "$SELECT_SINGLE");
        buttonUnSelectSingle = controller.lookupNode("#" + table + "$UNSELECT_SINGLE");
        buttonSelectAll = controller.lookupNode("#" + table + "$SELECT_ALL");
        buttonUnSelectAll = controller.lookupNode("#" + table + "$UNSELECT_ALL");

        buttonSelectSingle.setText(">");
        buttonUnSelectSingle.setText("<");
        buttonSelectAll.setText(">>");
        buttonUnSelectAll.setText("<<");
    }

    private void initTable() {
        tableFrom = controller.lookupNode("#" + table + "_FROM");
        tableTo = controller.lookupNode("#" + table + "_TO");
        dsFrom = (XXIDataSet) tableFrom.getDataSetAdapter().getDataSet();
        dsTo = (XXIDataSet) tableTo.getDataSetAdapter().getDataSet();
        // Uses the @Table name of the destination row class; a class without that annotation makes
        // getDeclaredAnnotation return null, and the call to name() then throws.
        tableName = dsTo.getRowClass().getDeclaredAnnotation(Table.class).name();
    }

    private void setOnAction() {

        // The unselect handlers get the same code with source and destination swapped, so one
        // method serves both directions.
        setOnActionSingle(buttonSelectSingle, dsFrom, dsTo, Selecting.ActionEnum.SELECT_SINGLE);
        setOnActionSingle(buttonUnSelectSingle, dsTo, dsFrom, Selecting.ActionEnum.UNSELECT_SINGLE);
        // The move-all variants take the target table rather than its data set, because they
        // finish with a full requery instead of inserting rows one by one.
        setOnActionAll(buttonSelectAll, dsFrom, tableTo, Selecting.ActionEnum.SELECT_ALL);
        setOnActionAll(buttonUnSelectAll, dsTo, tableFrom, Selecting.ActionEnum.UNSELECT_ALL);
    }

//перенести данные из двух интерфейсов с разными имена в обе стороны
    private <T> T copyTo(T src, T dest) {
        // Walks the destination's properties and takes the same-named property from the source; a
        // property missing from the source, a transient destination property or a null source
        // value is skipped, so nulls never overwrite what dest already holds.
        PojoUtil.getEntityMetaData(dest.getClass()).getPropertiesMap().forEach((s, p) -> {
            IEntityProperty pr = PojoUtil.getEntityMetaData(src.getClass()).getPropertiesMap().get(s);
            if (!p.isTransient())
                if ((src != null) && (pr != null) && pr.invokeGetter(src) != null) p.invokeSetter(dest, pr.invokeGetter(src));
        });
        return dest;
    }

    private void setOnActionSingle(JInvButton button, XXIDataSet<T> dsFrom, XXIDataSet<T> dsTo, ActionEnum action) {
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Nothing is selected in an empty source, so the click is ignored.
                if (dsFrom.isEmpty()) return;

                try {
                    /*Назначить все значение полям из списка кандидатов на вставку*/
                    T from = dsFrom.getCurrentRow();
                    // Needs an accessible no-argument constructor; failures are caught below as
                    // InstantiationException or IllegalAccessException.
                    T to = dsTo.getRowClass().newInstance();

                    // Each id property becomes one array entry with its name and SQL type; the
                    // value goes into id_value_n for BIGINT or id_value_s for VARCHAR, and the
                    // other slot stays null, so a BIGINT id of 42 gives id_value_n=42 and
                    // id_value_s=null.
                    new ParamMap()
                            .putArray(EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList(), 
                                    new Pair("id_name", (Callback) property -> (((IEntityProperty) property).getName())), 
                                    new Pair("id_type", (Callback) property -> (((IEntityProperty) property).getColumnInfo().getSQLType())),
                                    new Pair("id_value_n", (Callback) property -> (((IEntityProperty) property).getColumnInfo().getSQLType() == Types.BIGINT ? ((IEntityProperty) property).invokeGetter(from) : null)),
                                    new Pair("id_value_s", (Callback) property -> (((IEntityProperty) property).getColumnInfo().getSQLType() == Types.VARCHAR ? ((IEntityProperty) property).invokeGetter(from) : null))
                            )
                            .add("table_name", tableName)
                            .exec(controller, PLSQL_DEF, action.name());

                    // Commits before any local change, so if the call above throws, both data sets
                    // stay as they were.
                    controller.getTaskContext().commit();

                    // перенести данные из двух интерфейсов с разными имена в обе стороны
                    copyTo(from, to);

                    // The row is built in memory from the source row, not read back from the
                    // database, unless refresh is set.
                    dsTo.insertRow(to, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);

                    if (refresh) {
                        dsTo.refreshCurrentRowFromDB();
                    }
                    
                    // The source row is removed only after the insert has succeeded.
                    dsFrom.removeCurrentRow();

                } catch (InstantiationException | IllegalAccessException | SQLExpressionException | DataSetException ex) {
                    // Errors are logged and shown to the user.
                    Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                    Alerts.error(controller, ex.getMessage());
                }

            }
        });

    }

    private void setOnActionAll(JInvButton button, IDataSet<T> dsFrom, JInvTable<T> tableTo, ActionEnum action) {
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (dsFrom.isEmpty()) return;
                
                try {
                    // Only the id names are sent here; the block itself chooses the rows to move
                    // from the query and the where clause.
                    new ParamMap()
                        .putArray(EntityMetadataFactory.getEntityMetaData(dsFrom.getRowClass()).getIDList(), new Pair("id_name", (Callback) property -> (((IEntityProperty) property).getName())))
                        .add("table_name", dsFrom.getRowClass().getDeclaredAnnotation(Table.class).name())
                        .add("sql", dsFrom.getRowClass().getDeclaredAnnotation(NamedNativeQuery.class) == null ? "select * from " + dsFrom.getRowClass().getDeclaredAnnotation(Table.class).name() : dsFrom.getRowClass().getDeclaredAnnotation(NamedNativeQuery.class).query())
                        .add("where", ((XXIDataSet) dsFrom).getCompletedWherePredicat())
                        .execParallel(controller, PLSQL_DEF, action.name(),
                                m -> {
                                    // Runs as the completion callback of the parallel call, so the
                                    // commit and the local updates wait until the block has
                                    // finished.
                                    controller.getTaskContext().commit();
                                    // The source is cleared rather than requeried, on the
                                    // assumption that every row matching its filter was moved.
                                    dsFrom.clear();
                                    tableTo.executeQuery();
                                }
                                
                        );

                } catch (DataSetException ex) {
                    // Failures here are only logged, under this class's name; unlike the single
                    // move, no alert is shown.
                    Logger.getLogger(Selecting.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

    }

}
