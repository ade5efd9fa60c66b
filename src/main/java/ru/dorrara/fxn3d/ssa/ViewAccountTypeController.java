/*
 * Shows a browser list of account types (PAccountType rows), filtered by subsystem, location and
 * an optional "has rules" flag. The dataset query takes its named parameters from the SUBSYS_CODE
 * and LOCATION_ID combos and the WITH_RULE checkbox at the moment it runs. Create, view, edit and
 * delete open EditAccountTypeController as a modal dialog, and doFormResult applies the outcome to
 * the current dataset row. The other toolbar buttons export the list, open the rule list of the
 * current type (saving a changed extend id), and open the accounts of the current type.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3D;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxn3d.rule.JInvN3DRule;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Контроллер формы списка типов сальдо
 *
 */
public class ViewAccountTypeController extends JInvFXBrowserController
{

    public ViewAccountTypeController()
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // ДАННЫЕ
    ///////////////////////////////////////////////////////////////////////////

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTable<PAccountType> SSA_ACCOUNT_TYPE;
    @FXML
    private DSInfoBar SSA_ACCOUNT_TYPE$MARK;

    /**
     * The dataset behind the table; its current row is the row that every per-row action works on.
     */
    private final XXIDataSet<PAccountType> dsSSA_ACCOUNT_TYPE = new XXIDataSet<>();
    @FXML
    private JInvTextArea LIST_WHERE;
    @FXML
    private JInvComboBox SUBSYS_CODE;
    @FXML
    private JInvComboBox LOCATION_ID;
    /**
     * Not injected from FXML but built in initToolBar; the parameter callback reads it, so it must
     * exist before the first query runs.
     */
    private JInvCheckBox WITH_RULE;

    /**
     * Subsystem code taken from the form's init parameters; it limits the subsystem combo and is
     * its first value.
     */
    private Long subsysCode;

    ///////////////////////////////////////////////////////////////////////////
    // ИНИЦИАЛИЗАЦИЯ
    ///////////////////////////////////////////////////////////////////////////
    private void initDataSet() throws Exception
    {
        dsSSA_ACCOUNT_TYPE.setTaskContext(getTaskContext());
        dsSSA_ACCOUNT_TYPE.setRowClass(PAccountType.class);
        dsSSA_ACCOUNT_TYPE.setOrderBy("id");
        // -1 stands for "no location": with :location_id=-1 only rows whose location_id is null
        // match, otherwise location_id must equal it. with_rule 'N' turns off the rule filter; 'Y'
        // keeps only types whose rule_extend_id has rows in N3D_Rule_List.
        dsSSA_ACCOUNT_TYPE.setWherePredicat("subsys_code=:subsys_code and "
                + "((:location_id=-1 and location_id is null) or (:location_id!=-1 and location_id=:location_id)) "
                + "and (:with_rule='N' "
                + "or exists (select null from N3D_Rule_List where N3D_Rule_List.extend_id=rule_extend_id))");

        // Values are looked up by parameter name each time the query executes, so re-running it
        // picks up the current control values; unknown names get null.
        dsSSA_ACCOUNT_TYPE.setCallbackParameters((n) ->
        {
            switch (n)
            {
                case "subsys_code":
                    return SUBSYS_CODE.getValue();
                case "location_id":
                    return LOCATION_ID.getValue();
                case "with_rule":
                    return WITH_RULE.isSelected() ? "Y" : "N";
            }
            return null;
        });
    }

    @Override
    protected void init() throws Exception
    {

        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();

        // Binds the dataset to the table and enables filtering, with LIST_WHERE bound to the
        // adapter.
        DSFXAdapter<PAccountType> dsfx = DSFXAdapter.bind(dsSSA_ACCOUNT_TYPE, SSA_ACCOUNT_TYPE, null, true);
        dsfx.setEnableFilter(true);
        dsfx.bindControl(LIST_WHERE);

        SSA_ACCOUNT_TYPE$MARK.init(SSA_ACCOUNT_TYPE.getDataSetAdapter());
        // The info bar shows a COUNT over marked rows.
        SSA_ACCOUNT_TYPE$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        initToolBar();
        
        SSA_ACCOUNT_TYPE.setToolBar(toolBar);
        // Each standard table action maps to one form mode handled by doOperation.
        SSA_ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.CREATE, e -> doOperation(FormModeEnum.VM_INS));
        SSA_ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.VIEW, e -> doOperation(FormModeEnum.VM_SHOW));
        SSA_ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.UPDATE, e -> doOperation(FormModeEnum.VM_EDIT));
        SSA_ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.DELETE, e -> doOperation(FormModeEnum.VM_DEL));
        SSA_ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.REFRESH, (e) -> doRefresh());

        // The init parameter may arrive as a String or a Long; a non-numeric string makes
        // parseLong throw, and any other type fails the cast, either way aborting init.
        if (getInitParameter("subsys_code") instanceof String) {
            subsysCode = Long.parseLong((String)getInitParameter("subsys_code"));
        } else {
            subsysCode = (Long) getInitParameter("subsys_code");
        }        
        // The subsystem list is restricted to the single code in subsysCode through the iSSCcode
        // predicate.
        JInvN3DControl.initComboSubsys(SUBSYS_CODE,
                "iSSCcode=:subsys_code", new ParamMap().add("subsys_code", subsysCode),
                LOCATION_ID, null, null, -1L);

        // On a location change the query is re-run, marks are cleared and the marked-row count is
        // recalculated so it does not keep counts from the old result.
        LOCATION_ID.valueProperty().addListener((v, o, n) ->
        {
            doRefresh();
            try {
                dsSSA_ACCOUNT_TYPE.clearMark();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
            }
            SSA_ACCOUNT_TYPE$MARK.recalculate();
            SSA_ACCOUNT_TYPE.requestFocus();
        });

        // The subsystem is set first so the query already sees it when the LOCATION_ID change to
        // -1 fires the listener above, which loads rows that have no location.
        SUBSYS_CODE.setValue(subsysCode);
        LOCATION_ID.setValue(-1L);
        
    }

    private void doRefresh()
    {

        // Re-executes the query, which re-reads all three parameters through the callback.
        SSA_ACCOUNT_TYPE.executeQuery();
    }

    private void initToolBar()
    {

        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        // Extra buttons after the standard actions: export, rule list and account opening for the
        // current row.
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null, e -> doExport(), getBundleString("BUTTON.EXPORT")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_sliders, null, e -> doViewRule(), getBundleString("BUTTON.VIEW_RULE")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_briefcase, null, e -> doAccountOpen(), getBundleString("BUTTON.ACCOUNT_OPEN")));

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        // The checkbox is added to the toolbar in code, and toggling it re-runs the query via
        // onWithRule.
        WITH_RULE = new JInvCheckBox();
        WITH_RULE.setId("WITH_RULE");
        WITH_RULE.setText(getBundleString("WITH_RULE"));
        WITH_RULE.setSelected(false);
        WITH_RULE.setOnAction(e -> onWithRule(e));
        toolBar.getItems().add(WITH_RULE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ЛОГИКА РАБОТЫ ФОРМЫ
    ///////////////////////////////////////////////////////////////////////////
    private void doOperation(FormModeEnum mode)
    {
        // Stays null for view, edit and delete when there is no current row, in which case no
        // dialog opens.
        PAccountType p = null;

        switch (mode)
        {
            case VM_INS:
                p = new PAccountType();
                p.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                // Turns the -1 "no location" choice back into a null location for the new type.
                p.setLOCATION_ID(((Long) LOCATION_ID.getValue()) == -1 ? null : (Long) LOCATION_ID.getValue());
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsSSA_ACCOUNT_TYPE.getCurrentRow();
                // Types with a negative ID are refused with an alert in every non-insert mode,
                // including view, unless JInvN3D.isDev8i is true for the task context.
                if (!JInvN3D.isDev8i(this.getTaskContext()) && p != null && p.getID() < 0)
                {
                    Alerts.error(this, getBundleString("ALERT.SYSTEM_ACCOUNT_TYPE"));
                    return;
                }
                break;
        }
        if (p != null)
        {
            // The dialog works on p; for insert it is a fresh object that enters the dataset only
            // after RET_OK.
            new FXFormLauncher<>(getTaskContext(), getViewContext(), EditAccountTypeController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback((r, c) -> doFormResult(r, c))
                    .modal(true)
                    .show();
        }
    }

    /**
     * Runs when the dialog closes. VM_SHOW changes nothing here, and any result other than RET_OK
     * leaves the dataset untouched.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok,
            JInvFXFormController<PAccountType> dctl)
    {
        if (FormReturnEnum.RET_OK == ok)
        {
            switch (dctl.getFormMode())
            {
                case VM_INS:
                    // The new object is inserted after the current row rather than through a full
                    // re-query.
                    dsSSA_ACCOUNT_TYPE.insertRow(dctl.getDataObject(),
                            IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsSSA_ACCOUNT_TYPE.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsSSA_ACCOUNT_TYPE.removeCurrentRow();
                    break;
            }
        }
        // For insert and edit the current row is reloaded from the database, even when the dialog
        // did not return RET_OK, so the row shows the stored values.
        if (dctl.getFormMode() == FormModeEnum.VM_INS || dctl.getFormMode() == FormModeEnum.VM_EDIT)
        {
            try {
                dsSSA_ACCOUNT_TYPE.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        SSA_ACCOUNT_TYPE.requestFocus();
    }

    private void onWithRule(ActionEvent e)
    {

        // The checkbox state becomes with_rule 'Y' or 'N' on this re-run; unlike a location
        // change, marks are not cleared.
        doRefresh();
        SSA_ACCOUNT_TYPE.requestFocus();
    }

    private void doViewRule()
    {
        // Does nothing for an empty list or for a type without a rule type.
        if (!dsSSA_ACCOUNT_TYPE.isEmpty()
                && dsSSA_ACCOUNT_TYPE.getCurrentRow().getRULE_TYPE_ID() != null)
        {
            JInvN3DRule.showRuleList(getViewContext(), getTaskContext(),
                    dsSSA_ACCOUNT_TYPE.getCurrentRow().getRULE_TYPE_ID(),
                    dsSSA_ACCOUNT_TYPE.getCurrentRow().getRULE_EXTEND_ID(),
                    (n) -> doResultViewRule(n));
        }
    }

    private void doResultViewRule(Long extendId)
    {
        // Acts only when the rule list returns a different extend id; Objects.equals treats two
        // nulls as equal.
        if (!java.util.Objects.equals(extendId, dsSSA_ACCOUNT_TYPE.getCurrentRow().getRULE_EXTEND_ID()))
        {
            try {
                // The named statement updates the type's extend id, and the commit must succeed
                // before the in-memory row is changed, so the table shows the stored value without
                // a re-query. If the statement fails, the error is logged and the row keeps its
                // old value.
                new ParamMap().add("id", dsSSA_ACCOUNT_TYPE.getCurrentRow().getID())
                        .add("extend_id", extendId).exec(this, "Update_Type_Extend_Id");
                getTaskContext().commit();
                dsSSA_ACCOUNT_TYPE.getCurrentRow().setRULE_EXTEND_ID(extendId);
                SSA_ACCOUNT_TYPE.requestFocus();
            } catch (SQLExpressionException ex) {
                Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void doExport()
    {

        // Exports the dataset's rows using the export definition named Export_Account_Type.
        JInvFXInvoExport.export(this, dsSSA_ACCOUNT_TYPE, "Export_Account_Type");
    }

    private void doAccountOpen()
    {
        // Opens the accounts form limited to the current type's ID; an empty list opens nothing.
        if (!dsSSA_ACCOUNT_TYPE.isEmpty())
        {
            AccountOpenMain.showViewAccountOpen(getViewContext(), getTaskContext(),
                    new ParamMap().add("account_type_id", dsSSA_ACCOUNT_TYPE.getCurrentRow().getID()));
        }
    }
}
