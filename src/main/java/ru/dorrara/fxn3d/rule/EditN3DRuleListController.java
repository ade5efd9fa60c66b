/*
 * Lets the user build, for one rule type and status, a list of rules tied to an extend id, using
 * two tables: the left shows rules of that type and status not yet in the list, and the right
 * shows the rows already in it. init reads the type and optional extend id from the init
 * parameters, binds both data sets to their tables, and wires toolbar actions, double-click moves
 * and cell styling; afterInit then hooks the status toggle. Moving a rule runs an "Add_Rule_List"
 * or "Del_Rule_List" call and then mirrors the change in both data sets without a requery. onOK
 * commits the task context's connection and hands the extend id back, while onCancel rolls it
 * back.
 */
package ru.dorrara.fxn3d.rule;

import java.sql.SQLException;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.ParametersByName;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvRadioButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.JInvN3D;
import ru.dorrara.fxn3d.N3D_Pkg;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.U;

/**
 * extendId is the state shared by most methods: both queries read it, getExtendId creates it on
 * the first add, copy and paste use it, and onOK returns it.
 */
public class EditN3DRuleListController extends JInvFXBrowserController {

    // Из ...
    @FXML
    private JInvToolBar toolBar;

    @FXML
    private JInvTable<PN3DRule> tbFrom;
    /**
     * Rows of the left table; its query and parameters are set in initDataSet.
     */
    private final XXIDataSet<PN3DRule> dsFrom = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PN3DRule, String> NAME;
    /**
     * Shown only while ONLY_ACTIVE is unchecked; with the filter on, every row would show the same
     * value.
     */
    @FXML
    private JInvTableColumn<PN3DRule, Boolean> ACTIVE_BOOL;

    // В ...
    @FXML
    private JInvTable<PN3DRuleList> tbTo;
    /**
     * Rows of the right table, one per rule already in the list for extendId.
     */
    private final XXIDataSet<PN3DRuleList> dsTo = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PN3DRuleList, String> RULE_NAME;
    /**
     * Edited in place through CheckboxCell; the status listener in afterInit shows it only for the
     * status value "C".
     */
    @FXML
    private JInvTableColumn<PN3DRuleList, Boolean> REQUIRED_BOOL;

    /**
     * The selected button's value feeds the status parameter of both queries and of new rules; the
     * code casts the selected toggle to JInvRadioButton, so each toggle in the group must be one.
     */
    @FXML
    private ToggleGroup STATUS;

    /**
     * When checked, the left query keeps only active rules; onActive requeries on each click.
     */
    @FXML
    private JInvCheckBox ONLY_ACTIVE;

    /**
     * Applied to name cells of rules with a negative id, so a stylesheet can target them as
     * :systemRule.
     */
    private static final PseudoClass systemRule = PseudoClass.getPseudoClass("systemRule");

    /**
     * Null until it arrives as an init parameter or getExtendId creates it.
     */
    private Long extendId;

    // ИЗ ...
    private void initDataSet() throws Exception {
        // Both data sets resolve named parameters through callbacks, so each query reads the
        // toggle, the check box and extendId as they are when it runs. This must run before the
        // data sets are bound in init.
        dsFrom.setTaskContext(getTaskContext());
        dsFrom.setRowClass(PN3DRule.class);
        dsFrom.setOrderBy("name");
        // Example: with ONLY_ACTIVE checked, :active is 'Y', so only rows with active='Y' pass;
        // unchecked gives 'N', the first disjunct is true and all rows pass. The subquery hides
        // any rule already listed under this extend id, so a listed rule never appears on the
        // left.
        dsFrom.setWherePredicat("type_id=:type_id and status=:status and id not in (select rule_id from N3D_Rule_List where extend_id=:extend_id) and(:active='N' or active='Y')");
        dsFrom.setCallbackParameters((ParametersByName) n -> {
            if (n.equals("type_id")) {
                return getInitParameter("type_id");
            } else if (n.equals("status")) {
                return ((JInvRadioButton) STATUS.getSelectedToggle()).getValue();
            } else if (n.equals("extend_id")) {
                return extendId;
            } else if (n.equals("active")) {
                return ONLY_ACTIVE.isSelected() ? "Y" : "N";
            } else {
                // Any other parameter name resolves to null.
                return null;
            }
        });
        // В ...
        dsTo.setTaskContext(getTaskContext());
        dsTo.setRowClass(PN3DRuleList.class);
        dsTo.setOrderBy("rule_name");
        // The same type and status filters as the left side, so a status change swaps both tables
        // together.
        dsTo.setWherePredicat("extend_id=:extend_id and type_id=:type_id and status=:status");
        dsTo.setCallbackParameters((ParametersByName) n -> {
            if (n.equals("type_id")) {
                return getInitParameter("type_id");
            } else if (n.equals("status")) {
                return ((JInvRadioButton) STATUS.getSelectedToggle()).getValue();
            } else if (n.equals("extend_id")) {
                return extendId;
            } else {
                return null;
            }
        });
    }

    @Override
    protected void init() throws Exception {
        // type_id is cast to Long, so the caller must pass it as a Long.
        setTitle(N3D_Rule_Pkg.Get_Rule_Type_Name(this, (Long) getInitParameter("type_id")));
        // Without an extend_id the list starts empty, and an id is created only when the first
        // rule is added.
        if (getInitParameter("extend_id") != null) {
            extendId = (Long) getInitParameter("extend_id");
        }
        // ИЗ ...
        VBox.setMargin(toolBar, new Insets(0, -5, 0, -5));
        // The data sets get their row class and predicates before being bound to the tables.
        initDataSet();
        DSFXAdapter<PN3DRule> dFrom = DSFXAdapter.bind(dsFrom, tbFrom, null, false);
        dFrom.setEnableFilter(false);
        // В ...
        DSFXAdapter<PN3DRuleList> dTo = DSFXAdapter.bind(dsTo, tbTo, null, false);
        dTo.setEnableFilter(false);
        // Each call wraps the row's flag in a new property, so changes reach the row only through
        // CheckboxCell's setter.
        REQUIRED_BOOL.setCellValueFactory(param -> new SimpleBooleanProperty(param.getValue().getREQUIRED_BOOL()));
        // setCtrl gives each cell this controller as the context for its call and its error alert.
        REQUIRED_BOOL.setCellFactory(param -> new CheckboxCell(param, PN3DRuleList::setREQUIRED_BOOL).setCtrl(this));
        initToolBar();
        // Both tables register their actions on this one toolbar below.
        toolBar.setMultipleUse(true);
        // ИЗ ...
        tbFrom.setToolBar(toolBar);
        // Left-side actions open the rule form on a new rule or on the current left row.
        tbFrom.setAction(ActionFactory.ActionTypeEnum.CREATE, event -> doOperationFrom(FormModeEnum.VM_INS));
        tbFrom.setAction(ActionFactory.ActionTypeEnum.VIEW, event -> doOperationFrom(FormModeEnum.VM_SHOW));
        tbFrom.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperationFrom(FormModeEnum.VM_EDIT));
        tbFrom.setAction(ActionFactory.ActionTypeEnum.DELETE, event -> doOperationFrom(FormModeEnum.VM_DEL));
        // Refresh requeries only the table it belongs to.
        tbFrom.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh(tbFrom));
        // В ...
        tbTo.setToolBar(toolBar);
        // Right-side actions open the same rule form, but doOperationTo first loads the rule by
        // its id.
        tbTo.setAction(ActionFactory.ActionTypeEnum.CREATE, event -> doOperationTo(FormModeEnum.VM_INS));
        tbTo.setAction(ActionFactory.ActionTypeEnum.VIEW, event -> doOperationTo(FormModeEnum.VM_SHOW));
        tbTo.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperationTo(FormModeEnum.VM_EDIT));
        tbTo.setAction(ActionFactory.ActionTypeEnum.DELETE, event -> doOperationTo(FormModeEnum.VM_DEL));
        tbTo.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh(tbTo));
        // Системные правила (отрицательный ID) выделяются псевдоклассом
        NAME.setCellRenderer((cell, obj) -> {
            PN3DRule r = cell.getTableRow().getItem();
            if (r != null && r.getID() != null) {
                // Example: id -3 turns systemRule on, and id 12 turns it off.
                cell.pseudoClassStateChanged(systemRule, r.getID() < 0);
            }
        });
        RULE_NAME.setCellRenderer((cell, obj) -> {
            PN3DRuleList r = cell.getTableRow().getItem();
            if (r != null && r.getRULE_ID() != null) {
                // For list rows the sign of RULE_ID decides.
                cell.pseudoClassStateChanged(systemRule, r.getRULE_ID() < 0);
            }
        });
        // Двойной щелчок переносит правило между списками
        tbFrom.setOnMousePressed(pMouseEvent -> {
            if (pMouseEvent.isPrimaryButtonDown() && pMouseEvent.getClickCount() == 2) {
                // Consumed so the table does no further handling of the double click.
                pMouseEvent.consume();
                if (tbFrom.getSelectionModel().getSelectedItem() != null) {
                    try {
                        // A failing add is only logged here, with no alert, and both tables stay
                        // as they were.
                        onSelect(null);
                    } catch (SQLExpressionException ex) {
                        Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        tbTo.setOnMousePressed(pMouseEvent -> {
            if (pMouseEvent.isPrimaryButtonDown() && pMouseEvent.getClickCount() == 2) {
                pMouseEvent.consume();
                if (tbTo.getSelectionModel().getSelectedItem() != null) {
                    try {
                        onUnSelect(null);
                    } catch (SQLExpressionException ex) {
                        Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        // Checked before the first query so it runs with :active = 'Y'; setSelected fires no
        // action event, so afterInit sets the column visibility.
        ONLY_ACTIVE.setSelected(true);
        // First load of both tables.
        doRefresh();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
        // Both predicates use the status, so every change requeries both tables.
        STATUS.selectedToggleProperty().addListener((observable, oldToggle, newToggle) -> {
            // Example: selecting the button whose value is "C" shows the Required column; any
            // other value hides it.
            REQUIRED_BOOL.setVisible(((JInvRadioButton) newToggle).getValue().equals("C"));
            doRefresh();
        });
        // Matches the column to the check state set in init.
        ACTIVE_BOOL.setVisible(!ONLY_ACTIVE.isSelected());
    }

    private void doRefresh() {
        // The list is requeried first; focus ends on the left table because its call runs last.
        doRefresh(tbTo);
        doRefresh(tbFrom);
    }

    private void doRefresh(JInvTable tb) {
        // Reruns the bound query, which reads the current parameter values through the callbacks.
        tb.executeQuery();
        tb.requestFocus();
    }

    // Кнопки тулбара
    private void initToolBar() {
        // Кнопки по умолчанию
        toolBar.setStandartActions(
                        ActionFactory.ActionTypeEnum.CREATE,
                        ActionFactory.ActionTypeEnum.VIEW,
                        ActionFactory.ActionTypeEnum.UPDATE,
                        ActionFactory.ActionTypeEnum.DELETE,
                        ActionFactory.ActionTypeEnum.REFRESH);
        // Дополнительные кнопки
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        // Copy and paste go through an application-wide parameter, so a list copied in one form
        // can be pasted into another instance of it.
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_copy, null, event -> doCopy(), getBundleString("BUTTON.COPY")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_paste, null, event -> doPaste(), getBundleString("BUTTON.PASTE")));
    }

    // ИЗ ...
    private void doOperationFrom(FormModeEnum mode) {
        // VM_INS prefills a new rule with the form's type, the current status and the active flag;
        // the other modes use the current left row and do nothing on an empty table.
        PN3DRule p = null;
        switch (mode) {
            case VM_INS:
                p = new PN3DRule();
                p.setTYPE_ID((Long) getInitParameter("type_id"));
                p.setSTATUS(((JInvRadioButton) STATUS.getSelectedToggle()).getValue());
                p.setACTIVE_BOOL(true);
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                if (dsFrom.isEmpty()) return;
                p = dsFrom.getCurrentRow();
        }
        if (p != null) {
            // getMode may turn edit or delete of a system rule into view only.
            new FXFormLauncher<PN3DRule>(getTaskContext(), getViewContext(), EditN3DRuleController.class)
                    .dataObject(p)
                    .dialogMode(getMode(mode, p.getID()))
                    .initProperties(getInitProperties())
                    .callback(this::doFormResultFrom)
                    .modal(true)
                    .show();
        }
    }

    /**
     * Applies the form result to dsFrom without a requery.
     */
    private void doFormResultFrom(FormReturnEnum ok, JInvFXFormController<PN3DRule> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    dsFrom.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsFrom.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsFrom.removeCurrentRow();
                    break;
            }
        }
        // Runs whether or not the form returned OK, to reload the current row from the database.
        if (dctl.getFormMode() == FormModeEnum.VM_INS || dctl.getFormMode() == FormModeEnum.VM_EDIT) {
            try {
                dsFrom.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        tbFrom.requestFocus();
    }

    // В ...
    private void doOperationTo(FormModeEnum mode) {
        // List rows carry only the rule id and name, so for existing rows the full rule is loaded
        // by id before the form opens.
        PN3DRule p = null;
        switch (mode) {
            case VM_INS:
                p = new PN3DRule();
                p.setTYPE_ID((Long) getInitParameter("type_id"));
                p.setSTATUS(((JInvRadioButton) STATUS.getSelectedToggle()).getValue());
                p.setACTIVE_BOOL(true);
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                if (dsTo.isEmpty()) return;
                try {
                    SQLDataSet<PN3DRule> ds = populateDataSet(PN3DRule.class, null,
                            "id=:rule_id", null,
                            new ParamMap().add("rule_id", dsTo.getCurrentRow().getRULE_ID()),
                            2);
                    // If loading fails, the error is logged, p stays null and no form opens.
                    p = ds.getFirstRow();
                } catch (DataSetException ex) {
                    Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
        if (p != null) {
            new FXFormLauncher<PN3DRule>(getTaskContext(), getViewContext(), EditN3DRuleController.class)
                    .dataObject(p)
                    .dialogMode(getMode(mode, p.getID()))
                    .initProperties(getInitProperties())
                    .callback(this::doFormResultTo)
                    .modal(true)
                    .show();
        }
    }

    /**
     * A rule created from the right side is also added to the list in the same step.
     */
    private void doFormResultTo(FormReturnEnum ok, JInvFXFormController<PN3DRule> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    // Built the same way as in onSelect: the new list row is required by default.
                    PN3DRuleList p = new PN3DRuleList();
                    p.setEXTEND_ID(getExtendId());
                    p.setREQUIRED_BOOL(true);
                    p.setRULE_ID(dctl.getDataObject().getID());
                    p.setRULE_NAME(dctl.getDataObject().getNAME());
                    p.setSTATUS(dctl.getDataObject().getSTATUS());
                    p.setTYPE_ID(dctl.getDataObject().getTYPE_ID());
                    try {
                        new ParamMap().putPojo(p).exec(EditN3DRuleListController.this, "Add_Rule_List");
                    } catch (SQLExpressionException ex) {
                        Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                        Alerts.error(EditN3DRuleListController.this, ex.getMessage());
                        // Leaving here skips the insert into dsTo, so the table shows the row only
                        // when the add call succeeds.
                        break;
                    }
                    dsTo.insertRow(p, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    // Only the name is copied into the list row; the refresh below reloads the row
                    // from the database.
                    dsTo.getCurrentRow().setRULE_NAME(dctl.getDataObject().getNAME());
                    break;
                case VM_DEL:
                    // Removes only the list row; dsFrom is not changed or requeried.
                    dsTo.removeCurrentRow();
                    break;
            }
        }
        if (dctl.getFormMode() == FormModeEnum.VM_INS || dctl.getFormMode() == FormModeEnum.VM_EDIT) {
            try {
                dsTo.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        tbTo.requestFocus();
    }

    private Long getExtendId() {
        if (extendId == null) {
            // Created once and kept for the rest of the form's life; it is the id onOK returns.
            extendId = N3D_Pkg.Add_Extend_Id(this);
        }
        return extendId;
    }

    private void doCopy() {
        // Only the id is stored; doPaste later passes it along with this form's extend id.
        JInvN3D.setParameter("rule.clipboard.extend_id", extendId);
    }

    private void doPaste() {
        // getExtendId creates a target id if there is none yet; a full refresh follows because the
        // copied rows are not mirrored in the data sets.
        N3D_Rule_Pkg.Copy_Rule_List(this, (Long) JInvN3D.getParameter("rule.clipboard.extend_id"), getExtendId());
        doRefresh();
    }

    // Кнопки скалок
    @FXML
    private void onSelect(ActionEvent event) throws SQLExpressionException {
        // The add call gets the new row's fields as parameters; if it throws, the exception leaves
        // before the inserts, so both tables stay unchanged.
        if (!dsFrom.isEmpty()) {
            PN3DRuleList p = new PN3DRuleList();
            p.setEXTEND_ID(getExtendId());
            p.setREQUIRED_BOOL(true);
            p.setRULE_ID(dsFrom.getCurrentRow().getID());
            p.setRULE_NAME(dsFrom.getCurrentRow().getNAME());
            p.setSTATUS(dsFrom.getCurrentRow().getSTATUS());
            p.setTYPE_ID(dsFrom.getCurrentRow().getTYPE_ID());
            new ParamMap().putPojo(p).exec(this, "Add_Rule_List");
            dsTo.insertRow(p, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
            // Runs after the insert into dsTo, which does not move dsFrom's current row, so the
            // moved rule is the one removed.
            dsFrom.removeCurrentRow();
        }
    }

    @FXML
    private void onUnSelect(ActionEvent event) throws SQLExpressionException {
        // The reverse move: the delete call gets the list row itself, and a rule row with the same
        // id, name, status and type is put on the left.
        if (!dsTo.isEmpty()) {
            PN3DRule p = new PN3DRule();
            p.setID(dsTo.getCurrentRow().getRULE_ID());
            p.setNAME(dsTo.getCurrentRow().getRULE_NAME());
            p.setSTATUS(dsTo.getCurrentRow().getSTATUS());
            p.setTYPE_ID(dsTo.getCurrentRow().getTYPE_ID());
            new ParamMap().putPojo(dsTo.getCurrentRow()).exec(this, "Del_Rule_List");
            dsFrom.insertRow(p, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
            dsTo.removeCurrentRow();
        }
    }

    @Override
    protected boolean onOK() {
        // Commits only if an extend id exists; otherwise it returns true and does nothing else.
        if (extendId != null) {
            try {
                getTaskContext().getConnection().commit();
                // Hands the id, possibly just created, back to the caller as an init parameter.
                setInitParameter("extend_id", extendId);
            } catch (SQLException ex) {
                Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean onCancel() {
        try {
            // Rolls back every time the form is cancelled; if rollback fails it returns false,
            // otherwise it defers to the base class.
            getTaskContext().getConnection().rollback();
        } catch (SQLException ex) {
            Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return super.onCancel();
    }

    @FXML
    private void onActive(ActionEvent event) {
        // Only the left table is requeried, since the right predicate has no active parameter.
        ACTIVE_BOOL.setVisible(!ONLY_ACTIVE.isSelected());
        doRefresh(tbFrom);
    }

    // Системные правила вне dev8i открываются только на просмотр
    private FormModeEnum getMode(FormModeEnum mode, Long ruleId) {
        // Example outside dev8i: VM_EDIT with ruleId -5 gives VM_SHOW, and VM_EDIT with 7 stays
        // VM_EDIT. VM_INS fails U.in first, so the null id of a new rule is never compared.
        return !JInvN3D.isDev8i(getTaskContext()) && U.in(mode, FormModeEnum.VM_EDIT, FormModeEnum.VM_DEL) && ruleId < 0 ? FormModeEnum.VM_SHOW : mode;
    }

    /**
     * Inner class so the handler can read rows from dsTo.
     */
    class CheckboxCell extends TableCell<PN3DRuleList, Boolean> {

        /**
         * One check box per cell, reused as the cell shows different rows.
         */
        private final CheckBox checkBox = new CheckBox();
        /**
         * Set through setCtrl right after construction; the handler uses it as the context for the
         * call and the alert.
         */
        private AbstractBaseController fxCtrl;

        /**
         * Returns the cell itself so the cell factory can chain it after the constructor.
         */
        public TableCell<PN3DRuleList, Boolean> setCtrl(AbstractBaseController fxCtrl) {
            this.fxCtrl = fxCtrl;
            return this;
        }

        private CheckboxCell(TableColumn<PN3DRuleList, Boolean> column, BiConsumer<PN3DRuleList, Boolean> setter) {
            checkBox.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    if (getTableRow() != null) {
                        // Takes the data row at the same index as the table row.
                        PN3DRuleList p = dsTo.getRow(getTableRow().getIndex());
                        // The setter is PN3DRuleList::setREQUIRED_BOOL, passed in by the cell
                        // factory in init.
                        setter.accept(p, checkBox.isSelected());
                        try {
                            // The flag is written to the row before the call; if the call fails,
                            // the error is shown and the row and the check box get the old value.
                            new ParamMap().putPojo(p).exec(fxCtrl, "Set_Required");
                        } catch (SQLExpressionException ex) {
                            Logger.getLogger(EditN3DRuleListController.class.getName()).log(Level.SEVERE, null, ex);
                            Alerts.error(fxCtrl, ex.getMessage());
                            checkBox.setSelected(!checkBox.isSelected());
                            setter.accept(p, checkBox.isSelected());
                        }
                    }
                }
            });
        }

        @Override
        protected void updateItem(Boolean item, boolean empty) {
            super.updateItem(item, empty);
            // Empty cells drop the graphic, so rows without data show no check box.
            if (empty) {
                setGraphic(null);
            } else {
                setGraphic(checkBox);
                setAlignment(Pos.CENTER);
                // setSelected fires no action event, so redrawing a cell never triggers
                // Set_Required.
                checkBox.setSelected(item);
            }
        }
    }
}
