/*
 * Lists the account types of one rule type in a filterable table, with a linked category/group
 * table that requeries whenever the current account type changes. init sets up and binds the data
 * set, maps the five standard actions, adds a rule-list button, links the category/group data set
 * by id, then runs the first query. doOperation opens EditAccountTypeController modally and passes
 * on the browser's own init properties. doFormResult applies the result and, after an insert or
 * edit, calls Fill_Cat_Grp and rereads the row. The rule-list button hands the row's rule extend
 * id to the rule list before it opens, and afterwards saves a new extend id on a row that had
 * none.
 */
package ru.dorrara.fxn3d.rule.account;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.bicomp.table.JInvTableCatGr;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataLinkBuilder;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.action.ActionRuleList;
import ru.dorrara.fxn3d.action.PARuleList;

public class ViewAccountTypeController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PAccountType> ACCOUNT_TYPE;
    @FXML
    private JInvToolBar toolBar;
    /**
     * Main data set. Its current row drives the linked category/group data set and the rule-list
     * button.
     */
    private final XXIDataSet<PAccountType> dsACCOUNT_TYPE = new XXIDataSet<>();
    @FXML
    private JInvTextField NAME;
    @FXML
    private JInvTextField SHORT_NAME;
    @FXML
    private JInvTextField PAR_NAME;
    @FXML
    private JInvTextField PAR_SHORT_NAME;
    @FXML
    private JInvTableCatGr<PAccountTypeCatGrp> ACCOUNT_TYPE_CAT_GRP;

    public ViewAccountTypeController() {
    }

    private void initDataSet() throws Exception {

        dsACCOUNT_TYPE.setTaskContext(getTaskContext());
        dsACCOUNT_TYPE.setRowClass(PAccountType.class);
        dsACCOUNT_TYPE.setOrderBy("rule_name");
        dsACCOUNT_TYPE.setWherePredicat("type_id=:type_id");

        // type_id is taken from the browser's init parameter of the same name; any other name
        // gives null.
        dsACCOUNT_TYPE.setCallbackParameters(
                (String n) -> {
                    if (n.equals("type_id")) {
                        return getInitParameter("type_id");
                    }

                    return null;
                });
    }

    @Override
    protected void init() throws Exception {

        setTitle(getBundleString("VIEW.TITLE"));

        initDataSet();

        // Создать привязку JInvDsTable <> JInvTable
        DSFXAdapter<PAccountType> dsfx = DSFXAdapter.bind(dsACCOUNT_TYPE, ACCOUNT_TYPE, null, false);

        dsfx.setEnableFilter(true);// Включить отображене панели фильтрации
        dsfx.bindControl(NAME);
        dsfx.bindControl(SHORT_NAME);
        dsfx.bindControl(PAR_NAME);
        dsfx.bindControl(PAR_SHORT_NAME);

        initToolBar();

        ACCOUNT_TYPE.setToolBar(toolBar);

        // Действие - создать новую запись
        ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.CREATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_INS);
        });

        // Действие - посмотреть запись
        ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.VIEW, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_SHOW);
        });

        // Действие - изменить запись
        ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.UPDATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_EDIT);
        });

        // Действие - удалить запись
        ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.DELETE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_DEL);
        });

        // Действие - обновить данные
        ACCOUNT_TYPE.setAction(ActionFactory.ActionTypeEnum.REFRESH, (a) -> {
            doRefresh();
        });

        // Second data set, sharing the main data set's task context, so both run in the same
        // database session.
        SQLDataSet<PAccountTypeCatGrp> dsAccountTypeCatGrp = new SQLDataSet<>(dsACCOUNT_TYPE.getTaskContext(), PAccountTypeCatGrp.class);

        // When the current account type changes, the category/group data set is requeried with
        // account_type_id equal to that row's ID.
        new DataLinkBuilder().
                source(dsACCOUNT_TYPE).
                joinColumn(PAccountType::getID, "account_type_id").
                destination(dsAccountTypeCatGrp).
                autoRequery(true).
                build();

        DSFXAdapter.bind(dsAccountTypeCatGrp, ACCOUNT_TYPE_CAT_GRP);

        // Runs only after the link is built, so the first current row already fills the
        // category/group table.
        doRefresh();
    }

    private void doRefresh() {

        ACCOUNT_TYPE.executeQuery();
    }

    private void initToolBar() {

        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        // The rule-list button calls doPreRuleList before the rule list opens and doPostRuleList
        // after it closes.
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionRuleList(this::doPreRuleList, (PARuleList p) -> doPostRuleList(p))));
    }

    private void doOperation(AbstractBaseController.FormModeEnum mode) {

        PAccountType p = null;

        switch (mode) {

            case VM_INS:
                p = new PAccountType();
                // A new account type starts with "*" in both CUS_TYPE and CUS_RES.
                p.setCUS_TYPE("*");
                p.setCUS_RES("*");
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsACCOUNT_TYPE.getCurrentRow();
                break;
        }

        // If there is no current row for edit, view or delete, p stays null and no dialog opens.
        if (p != null) {

            new FXFormLauncher<PAccountType>(
                    getTaskContext(), getViewContext(), EditAccountTypeController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult)
                    .modal(true)
                    .show();
        }
    }

    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PAccountType> dctl) {

        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {

            // VM_SHOW matches no case here, so a viewed row is left as it is.
            switch (dctl.getFormMode()) {

                case VM_INS:
                    dsACCOUNT_TYPE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;

                case VM_EDIT:
                    dsACCOUNT_TYPE.updateCurrentRow(dctl.getDataObject());
                    break;

                case VM_DEL:
                    dsACCOUNT_TYPE.removeCurrentRow();
                    break;
            }

            // Runs only after an insert or an edit. Fill_Cat_Grp is called with the row id and
            // with the cat_num and grp_num held in the dialog's init parameters. The current row
            // is then reread so that it shows the database state. Errors are shown, and the
            // data-set change made above stays in place.
            if (dctl.getFormMode() == AbstractBaseController.FormModeEnum.VM_INS || dctl.getFormMode() == AbstractBaseController.FormModeEnum.VM_EDIT) {
                try {
                    ParamMap m = new ParamMap();
                    m.add("id", dctl.getDataObject().getID());
                    m.put("cat_num", dctl.getInitParameter("cat_num"));
                    m.put("grp_num", dctl.getInitParameter("grp_num"));
                    m.exec(this, "Fill_Cat_Grp");
                    dsACCOUNT_TYPE.refreshCurrentRowFromDB(true);
                } catch (DataSetException ex) {
                    Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.error(this, ex.getMessage());
                } catch (SQLExpressionException ex) {
                    Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.error(this, ex.getMessage());
                }
            }
        }

        // Focus returns to the table whatever the dialog result.
        ACCOUNT_TYPE.requestFocus();
    }

    //<editor-fold defaultstate="collapsed" desc="Действия - работа с настройщиком параметров правил">
    private void doPreRuleList(PARuleList p) {

        // Needs a current row. The rule type id comes from the init parameter rule_type_id and is
        // cast to Long, while the table's filter uses type_id.
        p.setExtendId(dsACCOUNT_TYPE.getCurrentRow().getRULE_EXTEND_ID());
        p.setTypeId((Long) getInitParameter("rule_type_id"));
    }

    private void doPostRuleList(PARuleList p) {

        // Only a row with no extend id yet takes the one the rule list returns. A row that already
        // has one keeps it.
        if (dsACCOUNT_TYPE.getCurrentRow().getRULE_EXTEND_ID() == null) {

            try {
                dsACCOUNT_TYPE.getCurrentRow().setRULE_EXTEND_ID(p.getExtendId());
                // Stores the id on the row first, then persists it through Update_Extend_Id and
                // commits. On SQLExpressionException the error is shown and the row gets its null
                // id back, so a later rule list can store it again.
                new ParamMap().add("id", dsACCOUNT_TYPE.getCurrentRow().getID()).
                        add("extend_id", dsACCOUNT_TYPE.getCurrentRow().getRULE_EXTEND_ID()).exec(this, "Update_Extend_Id");
                // Commits right away, so the new extend id is saved even when no other edit
                // follows.
                getTaskContext().commit();
            } catch (SQLExpressionException ex) {
                Logger.getLogger(ViewAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.error(this, ex.getMessage());
                dsACCOUNT_TYPE.getCurrentRow().setRULE_EXTEND_ID(null);
            }
        }

        ACCOUNT_TYPE.requestFocus();
    }
    //</editor-fold>
}
