/*
 * Controller for the PVN3DTRNCfg edit form that ties each *_ID combo box to the text field it
 * governs, so a selection there shows, enables, disables or clears the matching input. During
 * init, the combos are prepared by JInvN3DControl.initComboRule and value listeners are attached.
 * afterInit then sets up the lists of values for BO1, BO2, VO, SKP_NUM and the two account fields.
 * The account combos drive their currency combos, whose own listeners then drive the currency
 * fields, so one selection can pass through two listeners. On OK in insert or edit mode, each
 * combo's displayed text is copied into the entity before the base onOK runs.
 */
package ru.dorrara.fxn3d.trn;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.TextField;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.pojo.PSop;
import ru.dorrara.bicomp.pojo.PTop;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvMoneyField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvTextFieldCUR;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxpdoc.get_acc_lov.GetAccLov;
import ru.dorrara.utils.U;

public class EditCfgController extends JInvFXFormController<PVN3DTRNCfg>
{
    /**
     * The FXML loader injects these fields from elements whose fx:id matches the field name, so
     * renaming a field needs the same change in the FXML.
     */
    @FXML JInvLongField BO1;
    @FXML JInvTextField BO1_NAME;
    @FXML JInvLongField BO2;
    @FXML JInvTextField BO2_NAME;
    @FXML JInvTextField VO;
    @FXML JInvTextField VO_NAME;
    @FXML JInvLongField SKP_NUM;
    @FXML JInvTextField SKP_NAME;
    /**
     * Each *_ID combo below is paired with the text field after it, and the combo's selected Long
     * decides whether that field accepts input.
     */
    @FXML JInvComboBox DATE_REG_ID;
    @FXML JInvComboBox DATE_VAL_ID;
    @FXML JInvComboBox DATE_DOC_ID;
    @FXML JInvComboBox DEB_ACC_ID;
    @FXML JInvTextFieldAccountNum DEB_ACC;
    @FXML JInvTextFieldAccountNum DEB_ACC_VALUE;
    @FXML JInvComboBox DEB_CUR_ID;
    @FXML JInvTextFieldCUR DEB_CUR;
    @FXML JInvComboBox DEB_SUM_ID;
    @FXML JInvMoneyField DEB_SUM;
    @FXML JInvComboBox DEB_INN_ID;
    @FXML JInvTextField DEB_INN;
    @FXML JInvComboBox DEB_KPP_ID;
    @FXML JInvTextField DEB_KPP;
    @FXML JInvComboBox DEB_NAME_ID;
    @FXML JInvTextField DEB_NAME;
    @FXML JInvComboBox DEB_BIC_ID;
    @FXML JInvTextField DEB_BIC;
    @FXML JInvComboBox DEB_CORACC_ID;
    @FXML JInvTextFieldAccountNum DEB_CORACC;
    @FXML JInvComboBox CRE_ACC_ID;
    @FXML JInvTextFieldAccountNum CRE_ACC;
    @FXML JInvTextFieldAccountNum CRE_ACC_VALUE;
    @FXML JInvComboBox CRE_CUR_ID;
    @FXML JInvTextFieldCUR CRE_CUR;
    @FXML JInvComboBox CRE_SUM_ID;
    @FXML JInvMoneyField CRE_SUM;
    @FXML JInvComboBox CRE_INN_ID;
    @FXML JInvTextField CRE_INN;
    @FXML JInvComboBox CRE_KPP_ID;
    @FXML JInvTextField CRE_KPP;
    @FXML JInvComboBox CRE_NAME_ID;
    @FXML JInvTextField CRE_NAME;
    @FXML JInvComboBox CRE_BIC_ID;
    @FXML JInvTextField CRE_BIC;
    @FXML JInvComboBox CRE_CORACC_ID;
    @FXML JInvTextFieldAccountNum CRE_CORACC;

    /**
     * Combo rules and listeners are set up here, before afterInit, so any value change made after
     * init reaches the listeners.
     */
    @Override
    protected void init() throws Exception
    {
        super.init();
        initCombo();
    }

    @Override
    protected void afterInit() throws AppException
    {
        super.afterInit();
        initLOV();
    }

    private void initCombo()
    {
        // If any initComboRule call throws, the error is shown and the rest of the block is
        // skipped, so none of the listeners below are attached.
        try
        {
            // DEB and CRE combos of the same kind get the same argument, and the three date combos
            // share one argument.
            JInvN3DControl.initComboRule(DATE_REG_ID, 31L);
            JInvN3DControl.initComboRule(DATE_VAL_ID, 31L);
            JInvN3DControl.initComboRule(DATE_DOC_ID, 31L);
            JInvN3DControl.initComboRule(DEB_ACC_ID, 32L);
            JInvN3DControl.initComboRule(DEB_CUR_ID, 34L);
            JInvN3DControl.initComboRule(DEB_SUM_ID, 33L);
            JInvN3DControl.initComboRule(DEB_INN_ID, 35L);
            JInvN3DControl.initComboRule(DEB_KPP_ID, 36L);
            JInvN3DControl.initComboRule(DEB_NAME_ID, 37L);
            JInvN3DControl.initComboRule(DEB_BIC_ID, 38L);
            JInvN3DControl.initComboRule(DEB_CORACC_ID, 114L);
            JInvN3DControl.initComboRule(CRE_ACC_ID, 32L);
            JInvN3DControl.initComboRule(CRE_CUR_ID, 34L);
            JInvN3DControl.initComboRule(CRE_SUM_ID, 33L);
            JInvN3DControl.initComboRule(CRE_INN_ID, 35L);
            JInvN3DControl.initComboRule(CRE_KPP_ID, 36L);
            JInvN3DControl.initComboRule(CRE_NAME_ID, 37L);
            JInvN3DControl.initComboRule(CRE_BIC_ID, 38L);
            JInvN3DControl.initComboRule(CRE_CORACC_ID, 114L);

            // Account combos get their own handler instead of the generic rule, because a choice
            // there also changes the currency combo and swaps which of the two account fields is
            // shown.
            DEB_ACC_ID.valueProperty().addListener((observable, oldValue, newValue) -> refreshACC((Long) newValue, DEB_ACC, DEB_ACC_VALUE, DEB_CUR_ID, DEB_CUR));
            CRE_ACC_ID.valueProperty().addListener((observable, oldValue, newValue) -> refreshACC((Long) newValue, CRE_ACC, CRE_ACC_VALUE, CRE_CUR_ID, CRE_CUR));

            DEB_CUR_ID.valueProperty().addListener((observable, oldValue, newValue) -> refreshCUR((Long) newValue, DEB_CUR));
            CRE_CUR_ID.valueProperty().addListener((observable, oldValue, newValue) -> refreshCUR((Long) newValue, CRE_CUR));

            // These calls only set the starting enabled state from the current combo values and
            // attach no listeners, so ACC and CUR fields change later only through refreshACC and
            // refreshCUR.
            initCombo(DEB_ACC_ID, DEB_ACC, CRE_ACC_ID, CRE_ACC);
            initCombo(DEB_ACC_ID, DEB_ACC_VALUE, CRE_ACC_ID, CRE_ACC_VALUE);
            initCombo(DEB_CUR_ID, DEB_CUR, CRE_CUR_ID, CRE_CUR);

            // Each pair enables its fields only while the combo holds the given value; for
            // example, DEB_SUM_ID set to -69L enables DEB_SUM, and any other value disables it and
            // clears it.
            initCombo(DEB_SUM_ID, DEB_SUM, CRE_SUM_ID, CRE_SUM, -69L);
            initCombo(DEB_INN_ID, DEB_INN, CRE_INN_ID, CRE_INN, -314L);
            initCombo(DEB_KPP_ID, DEB_KPP, CRE_KPP_ID, CRE_KPP, -315L);
            initCombo(DEB_NAME_ID, DEB_NAME, CRE_NAME_ID, CRE_NAME, -74L);
            initCombo(DEB_BIC_ID, DEB_BIC, CRE_BIC_ID, CRE_BIC, -75L);
            initCombo(DEB_CORACC_ID, DEB_CORACC, CRE_CORACC_ID, CRE_CORACC, -450L);
        } catch (DataSetException ex)
        {
            Logger.getLogger(EditCfgController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.error(this, ex.getMessage());
        }
    }

    /**
     * The listeners are attached before the starting state is applied, so a combo with a null
     * value starts with its field disabled and refreshRule handles each later selection; ruleId
     * must be non-null because equals is called on it.
     */
    private void initCombo(JInvComboBox debId, TextField deb, JInvComboBox creId, TextField cre, Long ruleId)
    {
        debId.valueProperty().addListener((observable, oldValue, newValue) -> refreshRule(ruleId.equals((Long) newValue), deb));
        creId.valueProperty().addListener((observable, oldValue, newValue) -> refreshRule(ruleId.equals((Long) newValue), cre));
        initCombo(debId, deb, creId, cre);
    }

    /**
     * A field is disabled exactly when its combo value is null, and unlike the refresh methods
     * this does not clear any text.
     */
    private void initCombo(JInvComboBox debId, TextField deb, JInvComboBox creId, TextField cre)
    {
        deb.setDisable(debId.getValue() == null);
        cre.setDisable(creId.getValue() == null);
    }

    /**
     * Shows one of the two account fields for accId, and with -68L also locks the currency; for
     * example, -68L sets curId to -71L, which fires refreshCUR, and that disables cur and clears
     * it because -71L is neither -70L nor -68L.
     */
    private void refreshACC(Long accId, JInvTextFieldAccountNum acc, JInvTextFieldAccountNum accValue, JInvComboBox curId, JInvTextFieldCUR cur)
    {
        if (accId != null && accId.longValue() == -68L)
        {
            acc.setVisible(true);
            acc.setDisable(false);
            accValue.setVisible(false);
            accValue.setText(null);
            // Setting the value before disabling the combo is what fires its listener, since
            // disabling alone would leave cur unchanged.
            curId.setValue(-71L);
            curId.setDisable(true);
            cur.setDisable(true);
        } else
        {
            // Leaving -68L enables the currency combo again but keeps whatever value it holds,
            // such as the -71L left from an earlier -68L choice.
            curId.setDisable(false);
            if (accId != null && accId.longValue() == -316L)
            {
                acc.setVisible(false);
                acc.setText(null);
                accValue.setVisible(true);
                accValue.setDisable(false);
            } else
            {
                // Any other value, including null, leaves acc visible but disabled and clears both
                // fields.
                acc.setVisible(true);
                acc.setDisable(true);
                acc.setText(null);
                accValue.setVisible(false);
                accValue.setText(null);
            }
        }
    }

    /**
     * Both -70L and -68L enable cur and keep its text, while null or any other value disables cur
     * and clears its text.
     */
    private void refreshCUR(Long curId, JInvTextFieldCUR cur)
    {
        if (curId != null && curId.longValue() == -70L)
        {
            cur.setDisable(false);
        } else if (curId != null && curId.longValue() == -68L)
        {
            cur.setDisable(false);
        } else
        {
            cur.setDisable(true);
            cur.setText(null);
        }
    }

    /**
     * fixed is unboxed, so a null would throw, but callers pass the result of Long.equals, which
     * is never null.
     */
    private void refreshRule(Boolean fixed, TextField control)
    {
        if (fixed)
        {
            control.setDisable(false);
        } else
        {
            control.setDisable(true);
            control.setText(null);
        }
    }

    /**
     * Each entity list sorts by the named column and uses bindControl to write the chosen row's
     * name into the paired *_NAME field, and BO1 lists only rows with iTOPnum>0. BO2 is limited to
     * rows whose iSOPtop equals :bo1, and its parameter callback reads BO1's value each time it is
     * asked, so the BO2 list follows the current BO1.
     */
    private void initLOV()
    {
        ((JInvEntityLov) BO1.getLOV()).setChoiceOrderBy("iTOPnum");
        ((JInvEntityLov) BO1.getLOV()).setFilter("iTOPnum>0");
        ((JInvEntityLov) BO1.getLOV()).bindControl(BO1_NAME, entity -> ((PTop) entity).getCTOPNAME());

        ((JInvEntityLov) BO2.getLOV()).setChoiceOrderBy("iSOPid");
        ((JInvEntityLov) BO2.getLOV()).setWherePredicat("iSOPtop=:bo1");
        ((JInvEntityLov) BO2.getLOV()).setParameters(paramName -> paramName.equals("bo1")? BO1.getValue() : null);
        ((JInvEntityLov) BO2.getLOV()).bindControl(BO2_NAME, entity -> ((PSop) entity).getCSOPNAME());

        ((JInvEntityLov) VO.getLOV()).setChoiceOrderBy("ccode");
        ((JInvEntityLov) VO.getLOV()).bindControl(VO_NAME, PVO::getCDESCRIPTION);

        ((JInvEntityLov) SKP_NUM.getLOV()).setChoiceOrderBy("iSKPnum");
        ((JInvEntityLov) SKP_NUM.getLOV()).bindControl(SKP_NAME, PSKP::getCSKPNAME);

        // Each account list is also given the matching currency field, so DEB_ACC's list works
        // with DEB_CUR and CRE_ACC's list works with CRE_CUR.
        DEB_ACC.setLOV(new GetAccLov(GetAccLov.VIEW_ACCESS, this.DEB_ACC, this.DEB_CUR), true);
        CRE_ACC.setLOV(new GetAccLov(GetAccLov.VIEW_ACCESS, this.CRE_ACC, this.CRE_CUR), true);
    }

    /**
     * Copies each combo's display text into the matching *_NAME property so the entity carries
     * both the selected id and its label; in other modes the method goes straight to the base onOK
     * and returns its result.
     */
    @Override
    protected boolean onOK()
    {
        if (U.in(getFormMode(), FormModeEnum.VM_INS, FormModeEnum.VM_EDIT))
        {
            // The converter turns the combo's Long value into the text the combo shows, and that
            // text is what the setter stores.
            getFXEntity().getBaseEntity().setDATE_REG_NAME(DATE_REG_ID.getConverter().toString(DATE_REG_ID.getValue()));
            getFXEntity().getBaseEntity().setDATE_VAL_NAME(DATE_VAL_ID.getConverter().toString(DATE_VAL_ID.getValue()));
            getFXEntity().getBaseEntity().setDATE_DOC_NAME(DATE_DOC_ID.getConverter().toString(DATE_DOC_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_ACC_NAME(DEB_ACC_ID.getConverter().toString(DEB_ACC_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_ACC_NAME(CRE_ACC_ID.getConverter().toString(CRE_ACC_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_CUR_NAME(DEB_CUR_ID.getConverter().toString(DEB_CUR_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_CUR_NAME(CRE_CUR_ID.getConverter().toString(CRE_CUR_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_SUM_NAME(DEB_SUM_ID.getConverter().toString(DEB_SUM_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_SUM_NAME(CRE_SUM_ID.getConverter().toString(CRE_SUM_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_INN_NAME(DEB_INN_ID.getConverter().toString(DEB_INN_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_INN_NAME(CRE_INN_ID.getConverter().toString(CRE_INN_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_KPP_NAME(DEB_KPP_ID.getConverter().toString(DEB_KPP_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_KPP_NAME(CRE_KPP_ID.getConverter().toString(CRE_KPP_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_NAME_NAME(DEB_NAME_ID.getConverter().toString(DEB_NAME_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_NAME_NAME(CRE_NAME_ID.getConverter().toString(CRE_NAME_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_BIC_NAME(DEB_BIC_ID.getConverter().toString(DEB_BIC_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_BIC_NAME(CRE_BIC_ID.getConverter().toString(CRE_BIC_ID.getValue()));
            getFXEntity().getBaseEntity().setDEB_CORACC_NAME(DEB_CORACC_ID.getConverter().toString(DEB_CORACC_ID.getValue()));
            getFXEntity().getBaseEntity().setCRE_CORACC_NAME(CRE_CORACC_ID.getConverter().toString(CRE_CORACC_ID.getValue()));
        }
        return super.onOK();
    }
}
