/*
 * Form that shows and edits the setting values of one location in two tables of PValue rows:
 * checkbox settings (data type "C") and all others. init reads location_id, sets the title from
 * Get_Location_Name, sets both data sets to filter on that id, binds them to their tables and
 * loads them. Each change is sent to Set_Value at once. Checkbox edits go through CheckBoxCell;
 * text edits go through ColumnValueTableCell, which records itself in activeCell. OK finishes any
 * pending text edit and then commits the task context; Cancel rolls it back.
 */
package ru.dorrara.fxn3d.cfg;

import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.converter.DefaultStringConverter;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.valid.JInvValidTooltip;

public class ValueController extends JInvFXBrowserController
{

    @FXML
    private JInvTable<PValue> CFG_CHECK;
    /**
     * Data set behind CFG_CHECK. CheckBoxCell looks up rows here by table row index, so it relies
     * on the table showing rows in the same order as this data set.
     */
    private final XXIDataSet<PValue> dsCFG_CHECK = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PValue, Boolean> VALUE_BOOL;

    @FXML
    private JInvTable<PValue> CFG_VALUE;
    /**
     * Data set behind CFG_VALUE. ColumnValueTableCell.commitEdit takes its current row as the row
     * being edited.
     */
    private final XXIDataSet<PValue> dsCFG_VALUE = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PValue, String> FORMAT_VALUE;
    @FXML
    private JInvComboBox UPS_CODE;

    /**
     * The filter callbacks read this field each time a query runs, so it must be set before the
     * first refresh; init sets it before calling doRefresh.
     */
    private Long locationId = null;

    private void initDataSet() throws Exception
    {
        dsCFG_CHECK.setTaskContext(getTaskContext());
        dsCFG_CHECK.setRowClass(PValue.class);
        dsCFG_CHECK.setOrderBy("name");
        // The two filters split rows on data_type: "C" rows go here and all others go to
        // dsCFG_VALUE. A row with a null data_type matches neither filter.
        dsCFG_CHECK.setWherePredicat("data_type='C' and location_id=:location_id");
        // The callback supplies only :location_id and returns null for any other parameter name.
        dsCFG_CHECK.setCallbackParameters((String n)
            -> n.equals("location_id")
                ? locationId
                : null);

        dsCFG_VALUE.setTaskContext(getTaskContext());
        dsCFG_VALUE.setRowClass(PValue.class);
        dsCFG_VALUE.setOrderBy("name");
        dsCFG_VALUE.setWherePredicat("data_type!='C' and location_id=:location_id");
        dsCFG_VALUE.setCallbackParameters((String n)
            -> n.equals("location_id")
                ? locationId
                : null);
    }

    @Override
    protected void init() throws Exception
    {
        // location_id may arrive as a String, which is parsed (for example "14" becomes 14L), or
        // as a Long. Any other type throws ClassCastException. A missing value gives a null
        // locationId, which the queries then receive as the parameter.
        if (getInitParameter("location_id") instanceof String)
            locationId = Long.parseLong((String) getInitParameter("location_id"));
        else
            locationId = (Long) getInitParameter("location_id");

        // Calls Get_Location_Name with id = locationId and uses its "name" result as the window
        // title.
        setTitle(new ParamMap()
            .add("id", locationId)
            .exec(this, "Get_Location_Name").getString("name"));

        // Must run before the bind and refresh calls below, which need each data set's task
        // context, row class and filter.
        initDataSet();

        DSFXAdapter.bind(dsCFG_CHECK, CFG_CHECK, null, false).setEnableFilter(false);

        DSFXAdapter.bind(dsCFG_VALUE, CFG_VALUE, null, false).setEnableFilter(false);

        CFG_CHECK.setAction(ActionFactory.ActionTypeEnum.REFRESH,
            event -> doRefresh(CFG_CHECK));

        CFG_VALUE.setAction(ActionFactory.ActionTypeEnum.REFRESH,
            event -> doRefresh(CFG_VALUE));

        // Each call wraps getVALUE_BOOL in a new property, so ticking the box does not write back
        // through it; CheckBoxCell writes through PValue::setVALUE_BOOL instead.
        VALUE_BOOL.setCellValueFactory(cellData
            -> new SimpleBooleanProperty(cellData.getValue().getVALUE_BOOL()));

        VALUE_BOOL.setCellFactory(col
            -> new CheckBoxCell(col, PValue::setVALUE_BOOL).setCtrl(this));

        FORMAT_VALUE.setEditable(true);
        FORMAT_VALUE.setCellFactory(col -> new ColumnValueTableCell());

        // Both tables load only after every cell factory is in place, so the first rows already
        // use the custom cells.
        doRefresh(CFG_CHECK);
        doRefresh(CFG_VALUE);       
    }

    /**
     * Re-runs the table's query; the location filter picks up the current locationId.
     */
    private void doRefresh(JInvTable table)
    {
        table.executeQuery();
    }

    /**
     * Checkbox cell that writes the new state into the row and calls Set_Value with the row's
     * fields right away. If the call fails, the error is shown and the row and the box go back to
     * the old state.
     */
    class CheckBoxCell extends TableCell<PValue, Boolean>
    {

        private final CheckBox checkBox = new CheckBox();
        private AbstractBaseController fxCtrl;

        /**
         * Returns the cell so it can be chained in the cell factory. fxCtrl must be set before the
         * first click, because the Set_Value call and the error alert use it.
         */
        public TableCell<PValue, Boolean> setCtrl(AbstractBaseController fxCtrl)
        {
            this.fxCtrl = fxCtrl;
            return this;
        }

        private CheckBoxCell(TableColumn<PValue, Boolean> column,
            BiConsumer<PValue, Boolean> setter)
        {
            checkBox.setOnAction(new EventHandler<ActionEvent>()
            {
                @Override
                public void handle(ActionEvent event)
                {
                    if (getTableRow() != null)
                    {
                        // The row is taken from dsCFG_CHECK, so this cell works only in the
                        // CFG_CHECK table.
                        PValue row = dsCFG_CHECK.getRow(CheckBoxCell.this.getTableRow().getIndex());
                        setter.accept(row, checkBox.isSelected());

                        try
                        {
                            // Sends all of the row's fields to Set_Value, including the VALUE just
                            // written by the setter.
                            new ParamMap().putPojo(row).exec(fxCtrl, "Set_Value");
                        }
                        catch (SQLExpressionException ex)
                        {
                            Logger.getLogger(ValueController.class.getName()).log(Level.SEVERE, null, ex);
                            // isSelected still holds the new state at this point, so its negation
                            // is the old state. This line restores the row first, and the next
                            // line flips the box back to match. For example, a tick gives VALUE
                            // "Y"; if the call fails, VALUE goes back to "N" and the box is
                            // cleared.
                            setter.accept(row, !checkBox.isSelected());
                            checkBox.setSelected(!checkBox.isSelected());
                            Alerts.error(fxCtrl, ex.getMessage());
                        }
                    }
                }
            });
        }

        /**
         * Empty rows show no checkbox. Filled rows reuse this cell's one CheckBox, set from the
         * item, which is never null because getVALUE_BOOL always returns a value.
         */
        @Override
        protected void updateItem(Boolean item, boolean empty)
        {
            super.updateItem(item, empty);
            if (empty)
                setGraphic(null);
            else
            {
                setGraphic(checkBox);
                setAlignment(Pos.CENTER);
                checkBox.setSelected(item);
            }
        }

    }
    /**
     * Last text cell that entered edit mode; onOK uses it to finish an edit the user has not
     * confirmed.
     */
    private ColumnValueTableCell activeCell;

    class ColumnValueTableCell extends TextFieldTableCell<PValue, String>
    {

        public ColumnValueTableCell()
        {
            // TODO настраивать converter'ы исходя из PValue.DATA_TYPE (например десятичное ',' или '.')
            super(new DefaultStringConverter());
        }

        /**
         * Finds the edit field with the "TextField" type selector. It returns null when the cell
         * has no editor, so callers must check that the cell is editing.
         */
        public TextField getTextField()
        {
            return (TextField) lookup("TextField");
        }

        @Override
        public void startEdit()
        {
            super.startEdit();
            // Recorded on every startEdit, so activeCell always points to the most recently edited
            // cell.
            activeCell = this;
            PValue p = this.getTableRow().getItem();
        }

        @Override
        public void commitEdit(String newValue)
        {
            // This assumes the data set's current row is the row being edited. The new text is
            // written into FORMAT_VALUE before the call, so that field keeps the typed text even
            // if Set_Value fails.
            PValue value = dsCFG_VALUE.getCurrentRow();

            value.setFORMAT_VALUE(newValue);

            try
            {
                JInvValidTooltip.closeValidTooltip();
                // The cell keeps the result returned by Set_Value rather than the typed text. If
                // the call fails, the edit is not committed and the error is shown.
                super.commitEdit(new ParamMap().putPojo(value).
                    exec(getTaskContext(), ValueController.class.getResource("plsql/def.xml"), "Set_Value").
                    getString("result"));
                // Gives focus back to the table after a successful commit.
                this.getTableView().requestFocus();
            }
            catch (SQLExpressionException ex)
            {
                Logger.getLogger(ValueController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.error(ValueController.this, ex.getMessage());
            }
        }
    }

    @Override
    protected boolean onOK()
    {
        // Finishes an open edit with the text currently in its field, which calls Set_Value just
        // as pressing Enter would.
        if (activeCell != null && activeCell.isEditing())
            activeCell.commitEdit(activeCell.getTextField().getText());
        // A refused text keeps the cell editing, and the form stays open with it.
        if (activeCell != null && activeCell.isEditing())
            return false;
        
        // Commits only after every edit has gone through Set_Value.
        getTaskContext().commit();

        return true;
    }

    @Override
    protected boolean onCancel()
    {
        // Rolls back the task context's transaction and lets the form close.
        getTaskContext().rollback();

        return true;        
    }
}
