/*
 * Shows the accounts of one location or of several in a table backed by a dataset, with detail
 * fields bound to the current row, and opens an account editor for viewing or editing. init first
 * builds the title and stores the location and extend id arrays, then builds the dataset, because
 * the WHERE text built from those arrays is fixed when the dataset is set up. A savepoint taken
 * after binding lets onCancel roll back database changes made while the form was open. The
 * checkbox, the refresh action and init all re-run the query, and the callback parameters read the
 * checkbox and data object each time it runs.
 */
package ru.dorrara.fxn3d.ssa;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import org.apache.commons.lang.StringUtils;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.control.JInvTextFieldBiComp;
import ru.dorrara.bicomp.tablecolumn.JInvTableColumnAccountNum;
import ru.dorrara.bicomp.tablecolumn.JInvTableColumnBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.dataset.fx.F7FilterGroup;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.renderer.JInvTableCell;
import ru.dorrara.fxn3d.action.PASSA;
import ru.dorrara.utils.S;

public class ViewAccountController extends JInvFXFormController<PASSA> {

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTable<PAccount> SUBSYS_ACCOUNT;
    private final XXIDataSet<PAccount> dsSUBSYS_ACCOUNT = new XXIDataSet<PAccount>();
    @FXML
    private JInvTableColumnAccountNum<PAccount, String> ACCOUNT;
    @FXML
    private JInvTableColumnBiComp<PAccount, String> CURRENCY;
    @FXML
    private JInvTextFieldAccountNum DEB_ACCOUNT;
    @FXML
    private JInvTextField DEB_CURRENCY;
    @FXML
    private JInvTextFieldAccountNum CRE_ACCOUNT;
    @FXML
    private JInvTextField CRE_CURRENCY;
    @FXML
    private JInvTextFieldBiComp EXT_BIC;
    @FXML
    private JInvTextField EXT_BANK_NAME;
    @FXML
    private JInvCheckBox ONLY_FILL;

    /**
     * Set on account and currency cells of rows whose account type is not "X"; the style sheet
     * decides how that looks.
     */
    private static final PseudoClass extAccount = PseudoClass.getPseudoClass("extAccount");
    /**
     * Taken in init and used only by onCancel; it is null until init reaches that step.
     */
    private Savepoint savepoint;
    
    /**
     * When non-null, all these ids are written into the WHERE text and the title lists every
     * location; when null, the single id is bound as :location_id.
     */
    private Long[] locs;
    /**
     * When non-null, these ids are inlined into the WHERE text in place of the :extend_id
     * parameter.
     */
    private Long[] exts;
    
    /**
     * The callback resolves named query parameters when the query runs, so later checkbox or data
     * object changes take effect on the next refresh; any other name gets null.
     */
    private void initDataSet() throws Exception {
        dsSUBSYS_ACCOUNT.setTaskContext(getTaskContext());
        dsSUBSYS_ACCOUNT.setRowClass(PAccount.class);
        dsSUBSYS_ACCOUNT.setOrderBy("account_type_name");
        dsSUBSYS_ACCOUNT.setWherePredicat(getWhere());
        dsSUBSYS_ACCOUNT.setCallbackParameters((String n) -> {
            switch (n) {
                case "only_fill":
                    // Matches the literal in getWhere: with "N" the first clause is true and every
                    // row passes, with "Y" only rows with an account do.
                    return ONLY_FILL.isSelected() ? "Y" : "N";
                case "location_id":
                    return getDataObject().getLocationId();
                case "extend_id":
                    return getDataObject().getExtendId();
                default:
                    return null;
            }
        });
    }

    @Override
    protected void init() throws Exception {
        // With several locations, one name lookup runs per id and the names are joined; for two
        // ids the title is "A,B", since the comma is skipped after the last index.
        if (getDataObject().getLocationsId() == null) {
            setTitle( new ParamMap().add("id", getDataObject().getLocationId()).exec(this, "Get_Subsys_Location_Name").getString("name") );
        } else {
            String title = "";
            locs = getDataObject().getLocationsId();
            for (int i=0;i<locs.length;i++) {
             title += new ParamMap().add("id", locs[i]).exec(this, "Get_Subsys_Location_Name").getString("name") + (i != locs.length-1 ? "," : "");
            }
            setTitle(title);
        }
        if (getDataObject().getExtendsId() != null) {
            exts = getDataObject().getExtendsId();
        } 
        initDataSet();

        // An optional extra filter from the caller is applied before the dataset is bound to the
        // table.
        if (S.isNotNullOrEmpty(getDataObject().getWhere())) {
            dsSUBSYS_ACCOUNT.setFilter(getDataObject().getWhere(), Boolean.TRUE, true);
        }        
        
        DSFXAdapter<PAccount> dsfx = DSFXAdapter.bind(dsSUBSYS_ACCOUNT, SUBSYS_ACCOUNT, null, false);
        // Taken on the task connection before any editor can change data, so rolling back to it
        // undoes only this form's work.
        savepoint = getTaskContext().getConnection().setSavepoint();

        dsfx.setEnableFilter(false);
        dsfx.bindControl(DEB_ACCOUNT);
        dsfx.bindControl(DEB_CURRENCY);
        dsfx.bindControl(CRE_ACCOUNT);
        dsfx.bindControl(CRE_CURRENCY);
        dsfx.bindControl(EXT_BIC);
        dsfx.bindControl(EXT_BANK_NAME);
        dsfx.setFilterGroups(new F7FilterGroup[]{new F7FilterGroup("RETAIL", getBundleString("TITLE.RETAIL"), 2, false), new F7FilterGroup("EXT", getBundleString("TITLE.EXT"), 3, false)});
                
        initToolBar();
        SUBSYS_ACCOUNT.setToolBar(toolBar);
        
        SUBSYS_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent event) -> { doOperation(FormModeEnum.VM_SHOW); });
        // UPDATE is bound only outside view-only mode, matching initToolBar, which then shows only
        // the VIEW button.
        if (getFormMode() != FormModeEnum.VM_SHOW) SUBSYS_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent event) -> { doOperation(FormModeEnum.VM_EDIT); });
        SUBSYS_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> { doRefresh(); });

        // The pseudo-class is set only when the row, its type and the value are all non-null.
        // Otherwise it is cleared, so a reused cell does not keep another row's state.
        ACCOUNT.setCellRenderer((JInvTableCell<PAccount, String> cell, String obj) -> {
            PAccount r = cell.getTableRow().getItem();
            cell.pseudoClassStateChanged(extAccount, false);
            if (r != null)                
                if (r.getACCOUNT_TYPE()!=null && r.getACCOUNT() != null)
                    cell.pseudoClassStateChanged(extAccount, ! r.getACCOUNT_TYPE().equals("X"));
        });
        
        // Same rule as the account column, except that the currency value must be non-null instead
        // of the account.
        CURRENCY.setCellRenderer((JInvTableCell<PAccount, String> cell, String obj) -> {
            PAccount r = cell.getTableRow().getItem();
            cell.pseudoClassStateChanged(extAccount, false);
            if (r != null)
                if (r.getACCOUNT_TYPE()!=null && r.getCURRENCY() != null)
                cell.pseudoClassStateChanged(extAccount, ! r.getACCOUNT_TYPE().equals("X"));
        });
                
        // The checkbox starts on only when an extend id is given, so by default such a form lists
        // only rows with an account.
        ONLY_FILL.setSelected(getDataObject().getExtendId() != null);
        ONLY_FILL.setOnAction(event -> { doRefresh(); });
        
        doRefresh();
    }
    
    private void doRefresh() {
        SUBSYS_ACCOUNT.executeQuery();
        SUBSYS_ACCOUNT.requestFocus();
    }        
    
    private void initToolBar() {
        if (getFormMode() != FormModeEnum.VM_SHOW)
            toolBar.setStandartActions(ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE);
        else
            toolBar.setStandartActions(ActionFactory.ActionTypeEnum.VIEW);
    }            
    
    /**
     * Only edit and show take the current row; any other mode leaves p null and no editor opens.
     * The editor gets the current extend id under "extend_id".
     */
    private void doOperation(FormModeEnum mode) {

        PAccount p = null;
        switch (mode) {
            case VM_EDIT:
            case VM_SHOW:
                p = dsSUBSYS_ACCOUNT.getCurrentRow();
                break;
        }
        
        if (p != null) {
            new FXFormLauncher(getTaskContext(), getViewContext(), EditAccountController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(new ParamMap().add("extend_id", getDataObject().getExtendId()))
                    .callback( this::doFormResult )
                    .modal(true)
                    .show();
        }
    }    
    
    /**
     * After an accepted edit the row is replaced and the extend id is copied back from the editor,
     * so later editor launches and queries that bind :extend_id use the new value.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PAccount> dctl) {
        
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_EDIT:
                    dsSUBSYS_ACCOUNT.updateCurrentRow(dctl.getDataObject());
                    getDataObject().setExtendId( (Long)dctl.getInitParameter("extend_id") );
                    break;
            }
        }
        SUBSYS_ACCOUNT.requestFocus();
    }
    
    /**
     * For locs {1,2} and no exts the result is "(:only_fill='N' or account is not null) and
     * location_id in (1,2) and extend_id=:extend_id".
     */
    private String getWhere () {
        String where =  "(:only_fill='N' or account is not null)";
        if (locs != null)
            where += " and location_id in (" + StringUtils.join(locs, ",") + ")";
        else
            where += " and location_id=:location_id";
        if (exts != null)
            where += " and extend_id in (" + StringUtils.join(exts, ",") + ")";
        else
            where += " and extend_id=:extend_id";
        return where;
    }
    
    /**
     * Closing with OK keeps every change made on the connection; nothing is rolled back.
     */
    @Override
    protected boolean onOK() {
        return true;
    }    

    /**
     * A failed rollback is logged and the form still closes, because the method returns true
     * either way.
     */
    protected boolean onCancel() {
        try {
            getTaskContext().getConnection().rollback(savepoint);
        } catch (SQLException ex) {
            Logger.getLogger(ViewAccountController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return true;
    }
    
}
