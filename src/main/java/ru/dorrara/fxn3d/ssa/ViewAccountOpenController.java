/*
 * Browses account-opening entries for an account type or a subsystem, with bound detail fields, a
 * count aggregator on the info bar and a linked category/group table. Create, view, edit and
 * delete open EditAccountOpenController modally, and an accepted result is applied to the dataset.
 * After an insert or edit, a database call fills category and group and the row is reloaded. Extra
 * toolbar buttons export the dataset and open a rule list; a changed extend id picked there is
 * saved, committed and copied into the row. subsysCode is read by the query callback, so init sets
 * it before the first refresh.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.table.JInvTableCatGr;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataLinkBuilder;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.rule.JInvN3DRule;
import ru.dorrara.icons.enums.FontAwesome;

public class ViewAccountOpenController extends JInvFXBrowserController {

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTable<PAccountOpen> ACCOUNT_OPEN;
    private final XXIDataSet<PAccountOpen> dsACCOUNT_OPEN = new XXIDataSet<PAccountOpen>();
    @FXML
    private DSInfoBar ACCOUNT_OPEN$MARK;

    @FXML
    private JInvTextField NAME;
    @FXML
    private JInvTextField SHORT_NAME;
    @FXML
    private JInvTextField PAR_NAME;
    @FXML
    private JInvTextField PAR_SHORT_NAME;
    @FXML
    private JInvTextField GRL_NUM;

    @FXML
    private JInvTableCatGr<PAccountCatGrp> ACCOUNT_CAT_GRP;
    
    /**
     * Accepted as a String or a Long init parameter and read only when a query runs.
     */
    private Long subsysCode;

    private void initDataSet() throws Exception {
        dsACCOUNT_OPEN.setTaskContext(getTaskContext());
        dsACCOUNT_OPEN.setRowClass(PAccountOpen.class);
        dsACCOUNT_OPEN.setOrderBy("account_type_name,cus_type,cus_res");
        // A row passes if its type matches the given id or belongs to the subsystem; a null
        // parameter makes its comparison false in SQL, so the other one alone decides.
        dsACCOUNT_OPEN.setWherePredicat("account_type_id in (select id from N3D_Subsys_Account_Type where id=:account_type_id or subsys_code=:subsys_code)");
        dsACCOUNT_OPEN.setCallbackParameters((String n) -> {
            switch (n) {
                case "account_type_id":
                    return getInitParameter("account_type_id");
                case "subsys_code":
                    return subsysCode;
                default:
                    return null;
            }
        });
    }

    @Override
    protected void init() throws Exception {
        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();
        
        DSFXAdapter<PAccountOpen> dsfx = DSFXAdapter.bind(dsACCOUNT_OPEN, ACCOUNT_OPEN, null, true);

        dsfx.setEnableFilter(false);
        dsfx.bindControl(NAME);
        dsfx.bindControl(SHORT_NAME);
        dsfx.bindControl(PAR_NAME);
        dsfx.bindControl(PAR_SHORT_NAME);
        dsfx.bindControl(GRL_NUM);
        
        ACCOUNT_OPEN$MARK.init(ACCOUNT_OPEN.getDataSetAdapter());
        ACCOUNT_OPEN$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        // The category/group rows are keyed by the master row's ID in their account_type_id
        // column, and autoRequery reloads them when the master row changes.
        SQLDataSet<PAccountCatGrp> dsAccountCatGrp = new SQLDataSet<>(dsACCOUNT_OPEN.getTaskContext(), PAccountCatGrp.class);
        new DataLinkBuilder<PAccountOpen, PAccountCatGrp>()
                .source(dsACCOUNT_OPEN)
                .joinColumn(PAccountOpen::getID, "account_type_id")
                .destination(dsAccountCatGrp)
                .autoRequery(true)
                .build();
        DSFXAdapter.bind(dsAccountCatGrp, ACCOUNT_CAT_GRP);        

        initToolBar();
        ACCOUNT_OPEN.setToolBar(toolBar);

        ACCOUNT_OPEN.setAction(ActionFactory.ActionTypeEnum.CREATE, (ActionEvent event) -> {
	doOperation(FormModeEnum.VM_INS);
        });
        ACCOUNT_OPEN.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent event) -> {
	doOperation(FormModeEnum.VM_SHOW);
        });
        ACCOUNT_OPEN.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent event) -> {
	doOperation(FormModeEnum.VM_EDIT);
        });
        ACCOUNT_OPEN.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent event) -> {
	doOperation(FormModeEnum.VM_DEL);
        });
        ACCOUNT_OPEN.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> {
	doRefresh();
        });
        
        // A String value is parsed, so "12" becomes 12L, and a non-numeric one makes init throw; a
        // null value leaves subsysCode null, so only the type id selects rows.
        if (getInitParameter("subsys_code") instanceof String) {
            subsysCode = Long.parseLong( (String)getInitParameter("subsys_code"));
        } else {
            subsysCode = (Long)getInitParameter("subsys_code");
        }
        
        doRefresh();
    }

    private void doRefresh() {
        ACCOUNT_OPEN.executeQuery();
    }

    /**
     * Standard actions come first, then a separator and the export and rule buttons.
     */
    private void initToolBar() {
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null, (ActionEvent event) -> {
	doExport();
        }, getBundleString("BUTTON.EXPORT")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_sliders, null, (ActionEvent event) -> {
	doViewRule();
        }, getBundleString("BUTTON.VIEW_RULE")));
    }

    /**
     * A new row starts with "*" for customer residency and type and takes its type id from the
     * init parameter; the other modes use the current row, and if p stays null nothing opens.
     */
    private void doOperation(FormModeEnum mode) {

        PAccountOpen p = null;
        switch (mode) {
            case VM_INS:
                p = new PAccountOpen();
                p.setCUS_RES("*");
                p.setCUS_TYPE("*");
                p.setACCOUNT_TYPE_ID((Long) getInitParameter("account_type_id"));
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsACCOUNT_OPEN.getCurrentRow();
                break;
        }

        if (p != null) {
            new FXFormLauncher(getTaskContext(), getViewContext(), EditAccountOpenController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(this.getInitProperties())
                    .callback(this::doFormResult)
                    .modal(true)
                    .show();
        }
    }

    /**
     * An insert is placed after the current row; a delete removes the current row.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PAccountOpen> dctl) {

        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    dsACCOUNT_OPEN.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsACCOUNT_OPEN.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsACCOUNT_OPEN.removeCurrentRow();
                    break;
            }
            // The editor's cat_num and grp_num are passed with the row id to Fill_Cat_Grp, then
            // the current row is reloaded from the database. An error is only logged; the dataset
            // keeps the change already applied above.
            if (dctl.getFormMode() == FormModeEnum.VM_INS || dctl.getFormMode() == FormModeEnum.VM_EDIT) {
                try {
                    ParamMap params = new ParamMap();
                    params.add("id", dctl.getDataObject().getID());
                    params.put("cat_num", dctl.getInitParameter("cat_num"));
                    params.put("grp_num", dctl.getInitParameter("grp_num"));
                    params.exec(this, "Fill_Cat_Grp");
                    dsACCOUNT_OPEN.refreshCurrentRowFromDB(true);
                } catch (SQLExpressionException | DataSetException ex) {
                    Logger.getLogger(ViewAccountOpenController.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
        ACCOUNT_OPEN.requestFocus();
    }
    
    /**
     * Runs only when a row exists and it has a rule type; the row's current extend id is passed so
     * the list can show it.
     */
    private void doViewRule() {
        if (!dsACCOUNT_OPEN.isEmpty() && dsACCOUNT_OPEN.getCurrentRow().getRULE_TYPE_ID() != null)
            JInvN3DRule.showRuleList(getViewContext(), getTaskContext(), dsACCOUNT_OPEN.getCurrentRow().getRULE_TYPE_ID(), dsACCOUNT_OPEN.getCurrentRow().getRULE_EXTEND_ID(), this::doResultViewRule);                
    }      

    private void doResultViewRule(Long extendId) {
        // Objects.equals treats two nulls as equal, so nothing is written unless the choice
        // changed. The row is updated only after the commit, so if the call throws, the row keeps
        // its old extend id.
        if (!Objects.equals(extendId, dsACCOUNT_OPEN.getCurrentRow().getRULE_EXTEND_ID())) {
            try {
                new ParamMap().add("id", dsACCOUNT_OPEN.getCurrentRow().getID()).add("extend_id", extendId).exec(this, "Update_Open_Extend_Id");
                getTaskContext().commit();
                dsACCOUNT_OPEN.getCurrentRow().setRULE_EXTEND_ID(extendId);
                ACCOUNT_OPEN.requestFocus();
                } catch (SQLExpressionException ex) {
                    Logger.getLogger(ViewAccountOpenController.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
    }

    /**
     * Exports the dataset under the "Export_Account_Open" name.
     */
    private void doExport() {
        JInvFXInvoExport.export(this, dsACCOUNT_OPEN, "Export_Account_Open");
    }    
    
}
