/*
 * Shows, in a table, the accounts with the data object's extend id whose rule has the form's rule
 * type, plus detail fields for the correspondent BIC, bank name and account. init sets up the data
 * set, binds it to the table and fields, maps the five standard actions to doOperation or
 * doRefresh, then runs the first query. doOperation opens EditAccountController modally on a new
 * or the current PAccount. doFormResult applies a successful result to the data set, so the table
 * changes without a requery. The extend id and rule type id come from the PARuleAccount data
 * object, and the extend id is replaced by the dialog's after each successful result.
 */
package ru.dorrara.fxn3d.rule.account;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.control.JInvTextFieldBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.action.PARuleAccount;
import ru.dorrara.fxn3d.rule.N3D_Rule_Pkg;

public class ViewAccountController extends JInvFXFormController<PARuleAccount> {

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTable<PAccount> RULE_ACCOUNT;
    /**
     * The filter parameters are read from the data object each time the query runs, so a changed
     * extend id takes effect on the next refresh.
     */
    private final XXIDataSet<PAccount> dsRULE_ACCOUNT = new XXIDataSet<>();
    @FXML
    private JInvTextFieldBiComp COR_BIC;
    @FXML
    private JInvTextField COR_BANK_NAME;
    @FXML
    private JInvTextFieldAccountNum COR_CORACC;

    public ViewAccountController() {
    }

    private void initDataSet() throws Exception {

        dsRULE_ACCOUNT.setTaskContext(getTaskContext());
        dsRULE_ACCOUNT.setRowClass(PAccount.class);
        dsRULE_ACCOUNT.setOrderBy("rule_name");
        // Two filters together: the row's extend id must match, and its rule must be of the form's
        // rule type, found through N3D_Rule.
        dsRULE_ACCOUNT.setWherePredicat("extend_id=:extend_id and "
                + "rule_id in (select id from N3D_Rule where type_id=:type_id)");

        // Resolves named parameters when the query runs; any other name gives null. Example:
        // extend id 7 and type id 3 return only rows with extend_id 7 whose rule is of type 3.
        dsRULE_ACCOUNT.setCallbackParameters(
                (String n) -> {
                    switch (n) {
                        case "extend_id":
                            return this.getDataObject().getExtendId();
                        case "type_id":
                            return this.getDataObject().getRuleTypeId();
                    }
                    return null;
                });
    }

    @Override
    protected void init() throws Exception {

        // The title is the rule type's name, looked up through N3D_Rule_Pkg by the data object's
        // type id.
        setTitle(N3D_Rule_Pkg.Get_Rule_Type_Name(this, getDataObject().getRuleTypeId()));

        initDataSet();

        DSFXAdapter<PAccount> dsfx = DSFXAdapter.bind(dsRULE_ACCOUNT, RULE_ACCOUNT, null, false);
        dsfx.setEnableFilter(false);

        dsfx.bindControl(COR_BIC);      // Текстовое поле ввода БИК ответственного корреспондента
        dsfx.bindControl(COR_BANK_NAME);// Текстовое поле ввода название банка ответственного корреспондента
        dsfx.bindControl(COR_CORACC);   // Текстовое поле ввода счет ответственного корреспондента

        initToolBar();

        RULE_ACCOUNT.setToolBar(toolBar);

        // Действие - создать новую запись
        RULE_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.CREATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_INS);
        });

        // Действие - посмотреть запись
        RULE_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.VIEW, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_SHOW);
        });

        // Действие - изменить запись
        RULE_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.UPDATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_EDIT);
        });

        // Действие - удалить запись
        RULE_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.DELETE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_DEL);
        });

        // Действие - обновить данные
        RULE_ACCOUNT.setAction(ActionFactory.ActionTypeEnum.REFRESH, (a) -> {
            doRefresh();
        });

        // The first query runs after all bindings and actions are set, so the table and the bound
        // fields fill from its result.
        doRefresh();
    }

    private void doRefresh() {

        RULE_ACCOUNT.executeQuery();
    }

    private void initToolBar() {

        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);
    }

    /**
     * Insert starts from a new PAccount with the current extend id and account type "I". Edit,
     * view and delete use the current row, and when there is none p stays null and no dialog
     * opens. The dialog gets the rule type id as the init property type_id.
     */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {

        PAccount p = null;

        switch (mode) {

            case VM_INS:
                p = new PAccount();
                p.setEXTEND_ID(this.getDataObject().getExtendId());
                p.setACCOUNT_TYPE("I");
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsRULE_ACCOUNT.getCurrentRow();
                break;
        }

        if (p != null) {

            new FXFormLauncher<PAccount>(
                    getTaskContext(), getViewContext(), EditAccountController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(new ParamMap().add("type_id", this.getDataObject().getRuleTypeId()))
                    .callback(this::doFormResult)
                    .modal(true)
                    .show();
        }
    }

    /**
     * Runs when the dialog closes. Only RET_OK changes anything, and whatever the result, focus
     * returns to the table.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PAccount> dctl) {

        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {

            // On every successful result, including view and delete, the extend id is copied back
            // from the dialog's object (and to the init parameter extend_id for the caller). Later
            // refreshes filter by that value.
            this.getDataObject().setExtendId(dctl.getDataObject().getEXTEND_ID());
            setInitParameter("extend_id", getDataObject().getExtendId());

            // VM_SHOW matches no case here, so a viewed row is left as it is.
            switch (dctl.getFormMode()) {

                case VM_INS:
                    dsRULE_ACCOUNT.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;

                case VM_EDIT:
                    dsRULE_ACCOUNT.updateCurrentRow(dctl.getDataObject());
                    break;

                case VM_DEL:
                    dsRULE_ACCOUNT.removeCurrentRow();
                    break;
            }
        }

        RULE_ACCOUNT.requestFocus();
    }
}
