/*
 * Edit form for a PN3DRule. The title shows the rule's status, and the system-rule flag is set
 * from the mode and the ID. The rule text can be checked with the Check_Code call, which onOK runs
 * again before saving. A new rule gets its ID from Get_New_Rule_Id just before the parent's onOK
 * runs.
 */
package ru.dorrara.fxn3d.rule;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.JInvN3D;

public class EditN3DRuleController extends JInvFXFormController<PN3DRule> {

    @FXML
    JInvLongField ID;
    @FXML
    JInvTextField NAME;
    @FXML
    JInvTextArea SQL_DATA;
    @FXML
    JInvCheckBox SYSTEM_RULE;

    @Override
    protected void init() throws Exception {
        super.init();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();

        // The bundle key is built from the status. A status S looks up "STATUS.S".
        setTitle(getTitle() + " " + getBundleString("STATUS." + getDataObject().getSTATUS()));

        if (getFormMode() == FormModeEnum.VM_INS) {
            SYSTEM_RULE.setSelected(false);
            // New rules start as non-system. The box can be ticked only when JInvN3D.isDev8i is
            // true for this task context.
            SYSTEM_RULE.setDisable(!JInvN3D.isDev8i(this.getTaskContext()));
        } else {
            //Если значение ID отрицательное, значит, это системное правило.
            SYSTEM_RULE.setSelected(getDataObject().getID() < 0);
            // For existing rules the flag comes only from the ID's sign and is locked. An ID of -5
            // shows as checked, and 12 shows as unchecked.
            SYSTEM_RULE.setDisable(true);
        }
    }

    @FXML
    private void onParse(ActionEvent event) {
        ParamMap p = new ParamMap();
        // Sends the current field texts, including unsaved edits.
        p.add("sql", SQL_DATA.getText());
        p.add("name", NAME.getText());
        try {
            p.exec(this, "Check_Code");
            // Result 1 shows the message as info and any other result as an error. A failed call
            // is shown as an error too.
            if (p.getLong("result") == 1) {
                Alerts.info(this, p.getString("message"));
            } else {
                Alerts.error(this, p.getString("message"));
            }
        } catch (SQLExpressionException ex) {
            Logger.getLogger(EditN3DRuleController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.error(this, ex.getMessage());
        }
    }

    /**
     * Returning false stops the save. Otherwise the parent's onOK result is returned.
     */
    @Override
    protected boolean onOK() {
        //Проверяем код правила; при ошибке спрашиваем, продолжать ли сохранение.
        if (getFormMode() == FormModeEnum.VM_INS || getFormMode() == FormModeEnum.VM_EDIT) {
            ParamMap p = new ParamMap();
            p.add("sql", SQL_DATA.getText());
            p.add("name", NAME.getText());
            try {
                p.exec(this, "Check_Code");
                // Only result 0 asks the user. Any other value goes on to the save.
                if (p.getLong("result") == 0) {
                    // Answering no cancels the save, and answering yes carries on.
                    if (!Alerts.yesNo(this, getBundleString("ALERT.PARSE_ERROR"), getBundleString("ALERT.SKIP"), p.getString("message"))) {
                        return false;
                    }
                }
            } catch (SQLExpressionException ex) {
                Logger.getLogger(EditN3DRuleController.class.getName()).log(Level.SEVERE, null, ex);
                // A failed check call cancels the save and only logs the error.
                return false;
            }
        }

        //Если новое правило, запросим процедуру нового ID из базы. 
        if (getFormMode() == FormModeEnum.VM_INS) {
            ParamMap p = null;
            try {
                // The system flag is sent as "Y" or "N". Because the catch block returns, p is
                // never null below.
                p = new ParamMap().add("system_rule", SYSTEM_RULE.isSelected() ? "Y" : "N").exec(this, "Get_New_Rule_Id");
            } catch (SQLExpressionException ex) {
                Logger.getLogger(EditN3DRuleController.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            }

            // The new ID is put in the ID field before the parent's onOK runs.
            ID.setValue(p.getLong("rule_id"));
        }

        return super.onOK();
    }
}
