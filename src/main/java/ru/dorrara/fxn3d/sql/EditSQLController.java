package ru.dorrara.fxn3d.sql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;

public class EditSQLController extends JInvFXFormController<PN3DSQL> {

	@FXML
	JInvTextField NAME;

    @FXML
    JInvTextArea SQL_TEXT;

    @Override
	protected void init() throws Exception {
		super.init();
	}

    @FXML
    private void onParse(ActionEvent event) {
        // Asks "Check_SQL" to parse the current text without saving; result 1 means it parsed, and
        // either way the message is shown.
        ParamMap p = new ParamMap();
        p.add("sql", SQL_TEXT.getText());
        p.add("name", NAME.getText());
        try {
            p.exec(this, "Check_SQL");
            if (p.getLong("result") == 1) {
                Alerts.info(this, p.getString("message"));
            } else {
                Alerts.error(this,  p.getString("message"));
            }
        } catch (SQLExpressionException ex) {
            // A failed call is only logged, so the user gets no alert from this button.
            Logger.getLogger(EditSQLController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    protected boolean onOK() {
        // Only insert and edit check the text; view and delete go straight to the base handling.
        if (getFormMode() == FormModeEnum.VM_INS || getFormMode() == FormModeEnum.VM_EDIT) {
            ParamMap p = new ParamMap();
            p.add("sql", SQL_TEXT.getText());
            p.add("name", NAME.getText());
            try {
                p.exec(this, "Check_SQL");
                // A parse failure does not block saving by itself: the user may choose to save
                // anyway.
                if (p.getLong("result") == 0) {
                    if (!Alerts.yesNo(this, getBundleString("ALERT.PARSE_ERROR"), getBundleString("ALERT.SKIP"), p.getString("message"))) {
                        // Returning false keeps the form open so the text can be corrected.
                        return false;
                    }
                }
            } catch (SQLExpressionException ex) {
                Logger.getLogger(EditSQLController.class.getName()).log(Level.SEVERE, null, ex);
                // If the check itself cannot run, saving is refused.
                return false;
            }
        }
        return super.onOK();    
    }


}
