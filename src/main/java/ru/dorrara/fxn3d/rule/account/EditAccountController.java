package ru.dorrara.fxn3d.rule.account;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.control.JInvTextFieldBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvRadioButton;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvTextFieldCUR;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxn3d.ssa.PBank;
import ru.dorrara.fxpdoc.get_acc_lov.PAbstractXAcc;
import ru.dorrara.fxpdoc.get_acc_lov.PXAccLov;
import ru.dorrara.utils.U;

/**
 * Редактирование счета 
 *
 */
public class EditAccountController extends JInvFXFormController<PAccount> {
    
    /**
     * Поле "Типы правил"
     */
    @FXML
    JInvComboBox RULE_ID;
    /**
     * Поле "Счет"
     */
    @FXML
    JInvTextFieldAccountNum ACCOUNT;
    /**
     * Поле "Счет корреспондента"
     */
    @FXML
    JInvTextFieldAccountNum COR_ACCOUNT;
    /**
     * Поле "Кор. счет корреспондента"
     */
    @FXML
    JInvTextFieldAccountNum COR_CORACC;
    /**
     * Поле "Валюта"
     */
    @FXML
    JInvTextFieldCUR CURRENCY;
    /**
     * Поле "Наименование счета"
     */
    @FXML
    JInvTextField ACCOUNT_NAME;
    /**
     * Поле "Наименование счета корреспондента"
     */
    @FXML
    JInvTextField COR_NAME;
    /**
     * Поле "БИК"
     */
    @FXML
    JInvTextFieldBiComp COR_BIC;
    /**
     * Поле "Наименование банка"
     */
    @FXML
    JInvTextField COR_BANK_NAME;
    /**
     * Группа "Тип счета"
     */
    @FXML
    ToggleGroup ACCOUNT_TYPE;
    /**
     * Тип счета (внутренний)
     */
    @FXML
    JInvRadioButton ACCOUNT_TYPE_I;
    /**
     * Тип счета (другой)
     */
    @FXML
    JInvRadioButton ACCOUNT_TYPE_O;
    
    
    /**
     * Инициализация 
     * 
     * Инициализация правил
     * 
     * @throws Exception ошибка инициализации
     */
    @Override
    protected void init() throws Exception {
        super.init();
        
        JInvN3DControl.initComboRule(RULE_ID,getInitParameter("type_id"));
        
        // The user data is what refreshAccount and onOK compare against and what onOK stores as
        // ACCOUNT_TYPE, so these two strings must match the values kept in the entity.
        ACCOUNT_TYPE_I.setUserData("I");
        ACCOUNT_TYPE_O.setUserData("O");
        
        ACCOUNT_TYPE.selectToggle(getFXEntity().getBaseEntity().getACCOUNT_TYPE().equals("I")?ACCOUNT_TYPE_I:ACCOUNT_TYPE_O);
        
        refreshAccount();
    }

    /**
     * Флвормирование форма
     * 
     * Добавление слушателей на изменение значений полей
     * 
     * @throws AppException ошибка при передачи (сброшено) значения поля в зависимое поле
     */
    @Override
    protected void afterInit() throws AppException {
        super.afterInit();

        PXAccLov accountLov = new PXAccLov();
        
        // Picking an account from this lookup fills CURRENCY and ACCOUNT_NAME through the two
        // bindings below.
        ACCOUNT.setLOV(accountLov, true);
        
        accountLov.bindControl(CURRENCY, PAbstractXAcc::getCACCCUR);
        accountLov.bindControl(ACCOUNT_NAME, PAbstractXAcc::getCACCNAME);

        
        ((JInvEntityLov)COR_BIC.getLOV()).setChoiceOrderBy("bic");
        ((JInvEntityLov)COR_BIC.getLOV()).bindControl(COR_BANK_NAME, PBank::getNAME);
        
        // Each switch of the account type re-runs refreshAccount, which shows the matching fields
        // and, in insert or edit mode, clears the fields of the other type.
        ACCOUNT_TYPE.selectedToggleProperty().addListener((ObservableValue<? extends Toggle> observable, Toggle oldToggle, Toggle newToggle) -> {
            refreshAccount();
        });
    }
    
    /**
     * Обновление значений (полей) формы
     */
    private void refreshAccount()
    {
        // Visibility is set in every form mode, so a view-only form also shows only the fields of
        // its type.
        if (ACCOUNT_TYPE.getSelectedToggle().getUserData().equals("I"))
        {
            COR_NAME.setVisible(false);
            COR_ACCOUNT.setVisible(false);
            
            ACCOUNT.setVisible(true);
            ACCOUNT_NAME.setVisible(true);
            
        } else {
            
            COR_NAME.setVisible(true);
            COR_ACCOUNT.setVisible(true);
            
            ACCOUNT.setVisible(false);
            ACCOUNT_NAME.setVisible(false);
        }
        
        // Fields are cleared and enabled only in insert or edit mode. In any other mode the stored
        // values stay as loaded.
        if (!U.in(getFormMode(), FormModeEnum.VM_INS,  FormModeEnum.VM_EDIT)) return;
        
        
        if (ACCOUNT_TYPE.getSelectedToggle().getUserData().equals("I"))
        {

            // For an internal account, all correspondent data is blanked and locked. Currency
            // comes from the chosen account through the lookup binding, so it is made read-only.
            COR_NAME.setText(null);
            COR_ACCOUNT.setValue(null);
            COR_BIC.setText(null);
            COR_CORACC.setValue(null);
            COR_BANK_NAME.setText(null);
            
            COR_BIC.setDisable(true);
            COR_CORACC.setDisable(true);
            COR_BANK_NAME.setDisable(true);

            CURRENCY.setEditable(false);
            CURRENCY.setFocusTraversable(false);
            
        } else {
                    // For an O account, the internal account and its name are cleared, and the
                    // currency becomes editable because no account lookup fills it.
                    COR_BIC.setDisable(false);
                    COR_CORACC.setDisable(false);
                    COR_BANK_NAME.setDisable(false);

                    ACCOUNT.setValue(null);
                    ACCOUNT_NAME.setText(null);
                    
                    CURRENCY.setEditable(true);
                    CURRENCY.setFocusTraversable(true);
        }
        
    }
    
    /**
     * onClick для кнопки окей
     * 
     * @return возможность закрыть форму
     */
    @Override
    protected boolean onOK() {
        
        // Only a new record with no EXTEND_ID gets one. It comes from the form's Add_Extend_Id
        // expression, read from the extend_id result key.
        if (getFormMode() == FormModeEnum.VM_INS && getDataObject().getEXTEND_ID() == null)
        {
            try {
                // Генерация extend_id для правила
                getFXEntity().getBaseEntity().setEXTEND_ID(new ParamMap().exec(this, "Add_Extend_Id").getLong("extend_id"));
            } catch (SQLExpressionException ex) {
                // On failure the error is shown and the form stays open, so nothing is saved
                // with EXTEND_ID still null.
                Logger.getLogger(EditAccountController.class.getName()).log(Level.SEVERE, null, ex);
                Alerts.error(this, ex.getMessage());
                return false;
            }   
        }
        
        if (U.in(getFormMode(), FormModeEnum.VM_INS,  FormModeEnum.VM_EDIT)) {
            
            getFXEntity().getBaseEntity().setACCOUNT_TYPE((String) ACCOUNT_TYPE.getSelectedToggle().getUserData());
            
            getFXEntity().getBaseEntity().setRULE_NAME(RULE_ID.getConverter().toString(RULE_ID.getValue()));
            
            // For O accounts, the correspondent name is copied into ACCOUNT_NAME, which PAccount
            // maps as neither insertable nor updatable. PAccount.getACC likewise picks COR_ACCOUNT
            // over ACCOUNT for any type but I.
            if (ACCOUNT_TYPE.getSelectedToggle().getUserData().equals("O"))
            {
                getFXEntity().getBaseEntity().setACCOUNT_NAME(COR_NAME.getText());
            }
        }
        
        return super.onOK();
    }

}
