/*
 * Form controller for a PUPS record that fills the PREF_TYPE list, locks PREF_TYPE and CUPSPREF
 * while an existing record is edited, and saves the committed entity through Save_UPS.
 */
package ru.dorrara.fxn3d.pref;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.JInvN3DControl;

public class EditUPSController extends JInvFXFormController<PUPS> {
	@FXML		JInvComboBox		PREF_TYPE;
	@FXML		JInvTextField		CUPSPREF;

	@Override
	protected void init() throws Exception {
		super.init();
		JInvN3DControl.initComboABB(PREF_TYPE, "PREF.TYPE");
		// Only VM_EDIT locks these two fields; every other form mode leaves them editable.
		if(getFormMode() == AbstractBaseController.FormModeEnum.VM_EDIT){
			PREF_TYPE.setDisable(true);
			CUPSPREF.setDisable(true);
		}
	}

	@Override
	protected boolean onOK() {
		// Commit moves the form's values into the base entity before it is sent to Save_UPS.
		getFXEntity().commit();
		try {
			new ParamMap().putPojo(getFXEntity().getBaseEntity())
					.exec(this, "Save_UPS");
		} catch (SQLExpressionException ex) {
			Logger.getLogger(EditUPSController.class.getName()).log(Level.SEVERE, null, ex);
			Alerts.error(this, ex.getMessage());
			// A failed Save_UPS is shown and keeps the form open.
			return false;
		}
		return true;
	}
}
