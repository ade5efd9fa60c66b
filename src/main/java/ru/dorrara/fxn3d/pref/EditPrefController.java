/*
 * Form controller for a PPref record that edits its single SCALE value through a control chosen by
 * DATA_TYPE: a number field for "N" and a check box for "D". On load, the stored SCALE is copied
 * into the visible control. On OK, that control's value is copied back into SCALE before the base
 * form's save runs.
 */
package ru.dorrara.fxn3d.pref;

import javafx.fxml.FXML;

import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLabel;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fxn3d.JInvN3DControl;

public class EditPrefController extends JInvFXFormController<PPref> {
    @FXML JInvComboBox		DATA_TYPE;
	@FXML JInvLongField		SCALE;
	@FXML JInvCheckBox		SCALE_D;
	@FXML JInvLabel			lblSCALE_N;
	@FXML JInvLongField		SCALE_N;

	@Override
	protected void init() throws Exception {
		super.init();
		JInvN3DControl.initComboABB(DATA_TYPE, "N3D.CFG.DATA_TYPE");
	}
	
	@Override
	protected void afterInit() throws AppException {
		super.afterInit();
		
		// The listener keeps the visible controls in step whenever the type changes.
		DATA_TYPE.valueProperty().addListener((v, o, n) -> {refreshDataType();});
		// The listener fires only on later changes, so the current type is applied here by hand.
		refreshDataType();
		
		// DATA_TYPE must already hold a value here; a null value would throw on equals. For "D",
		// any non-null SCALE shows as checked.
		if(DATA_TYPE.getValue().equals("N"))	SCALE_N.setValue(SCALE.getValue());	
		else if(DATA_TYPE.getValue().equals("D"))	SCALE_D.setSelected(SCALE.getValue() != null);	
	}
	
	
	private void refreshDataType(){
		lblSCALE_N.setVisible(DATA_TYPE.getValue().equals("N"));
		SCALE_N.setVisible(DATA_TYPE.getValue().equals("N"));
		SCALE_D.setVisible(DATA_TYPE.getValue().equals("D"));
	}
	
	@Override
	protected boolean onOK() {
		// For "D", a checked box stores 1 and an unchecked one stores null. For any other type,
		// SCALE is cleared, so a switch from "N" to text drops the scale.
		if(DATA_TYPE.getValue().equals("N"))					SCALE.setValue(SCALE_N.getValue());
		else if(DATA_TYPE.getValue().equals("D"))				SCALE.setValue(SCALE_D.isSelected() ? 1L : null);
		else													SCALE.setValue(null);
		return super.onOK();
	}
}
