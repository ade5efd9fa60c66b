/*
 * Form controller that edits a PPrefValue's three level values (user, global, universal) with one
 * of five sets of controls chosen by DATA_TYPE and SCALE. afterInit shows the matching set,
 * disables each control whose level flag is "N" and loads the stored values. onOK copies the shown
 * controls back into the entity and saves it through Save_Pref. Both methods must pick the same
 * branch, because each set writes its own value fields: _S for "C" and for the text fallback, _D
 * for "D", _N for "N".
 */
package ru.dorrara.fxn3d.pref;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvBigDecimalField;
import ru.dorrara.fx.form.controls.JInvCalendar;
import ru.dorrara.fx.form.controls.JInvCalendarTime;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.utils.U;

public class EditPrefValueController extends JInvFXFormController<PPrefValue> {
	/**
	 * These are used for "C", filled from the N3D.PREF.CHECK list and stored in the _VALUE_S
	 * fields.
	 */
	@FXML JInvComboBox			USER_C;
	@FXML JInvComboBox			GLOBAL_C;
	@FXML JInvComboBox			UNIVERSAL_C;
	
	/**
	 * These are used for "D" with a null SCALE, showing a date only.
	 */
	@FXML JInvCalendar			USER_D;
	@FXML JInvCalendar			GLOBAL_D;
	@FXML JInvCalendar			UNIVERSAL_D;
	
	/**
	 * These are used for "D" with any non-null SCALE; like the date-only set, they write the
	 * _VALUE_D fields.
	 */
	@FXML JInvCalendarTime		USER_T;
	@FXML JInvCalendarTime		GLOBAL_T;
	@FXML JInvCalendarTime		UNIVERSAL_T;
	
	@FXML JInvBigDecimalField	USER_N;
	@FXML JInvBigDecimalField	GLOBAL_N;
	@FXML JInvBigDecimalField	UNIVERSAL_N;
	
	/**
	 * These are used for every DATA_TYPE not handled above.
	 */
	@FXML JInvTextField			USER_S;
	@FXML JInvTextField			GLOBAL_S;
	@FXML JInvTextField			UNIVERSAL_S;
	
	@Override
	protected void init() throws Exception {
		super.init();
		setTitle(getDataObject().getNAME());
	}

	@Override
	protected void afterInit() throws AppException {
		// "D" is split on SCALE, so any non-null SCALE, whatever its value, picks the time
		// controls rather than the date-only ones.
		if(getDataObject().getDATA_TYPE().equals("C")){
			USER_C				.setVisible(true);
			GLOBAL_C			.setVisible(true);
			UNIVERSAL_C			.setVisible(true);
			
			// A level is editable unless its flag is exactly "N"; a null flag would throw on
			// equals.
			USER_C				.setDisable(getDataObject().getUSER_PREF().equals("N"));
			GLOBAL_C			.setDisable(getDataObject().getGLOBAL_PREF().equals("N"));
			UNIVERSAL_C			.setDisable(getDataObject().getUNIVERSAL_PREF().equals("N"));
			
			JInvN3DControl.initComboABB(USER_C, "N3D.PREF.CHECK");
			JInvN3DControl.initComboABB(GLOBAL_C, "N3D.PREF.CHECK");
			JInvN3DControl.initComboABB(UNIVERSAL_C, "N3D.PREF.CHECK");
			
			// A missing value shows as "X". If it is left unchanged, onOK writes "X" back, so a
			// null USER_VALUE_S is saved as "X".
			USER_C				.setValue(U.nvl(getDataObject().getUSER_VALUE_S(), "X"));
			GLOBAL_C			.setValue(U.nvl(getDataObject().getGLOBAL_VALUE_S(), "X"));
			UNIVERSAL_C			.setValue(U.nvl(getDataObject().getUNIVERSAL_VALUE_S(), "X"));
			
		}else if(getDataObject().getDATA_TYPE().equals("D") && getDataObject().getSCALE() == null ){
			USER_D				.setVisible(true);
			GLOBAL_D			.setVisible(true);
			UNIVERSAL_D			.setVisible(true);
			
			USER_D				.setDisable(getDataObject().getUSER_PREF().equals("N"));
			GLOBAL_D			.setDisable(getDataObject().getGLOBAL_PREF().equals("N"));
			UNIVERSAL_D			.setDisable(getDataObject().getUNIVERSAL_PREF().equals("N"));
			
			USER_D				.setValue(getDataObject().getUSER_VALUE_D());
			GLOBAL_D			.setValue(getDataObject().getGLOBAL_VALUE_D());
			UNIVERSAL_D			.setValue(getDataObject().getUNIVERSAL_VALUE_D());
			
		}else if(getDataObject().getDATA_TYPE().equals("D") && getDataObject().getSCALE() != null ){
			USER_T				.setVisible(true);
			GLOBAL_T			.setVisible(true);
			UNIVERSAL_T			.setVisible(true);
			
			USER_T				.setDisable(getDataObject().getUSER_PREF().equals("N"));
			GLOBAL_T			.setDisable(getDataObject().getGLOBAL_PREF().equals("N"));
			UNIVERSAL_T			.setDisable(getDataObject().getUNIVERSAL_PREF().equals("N"));
			
			USER_T				.setValue(getDataObject().getUSER_VALUE_D());
			GLOBAL_T			.setValue(getDataObject().getGLOBAL_VALUE_D());
			UNIVERSAL_T			.setValue(getDataObject().getUNIVERSAL_VALUE_D());
			
		}else if(getDataObject().getDATA_TYPE().equals("N")){
			USER_N				.setVisible(true);
			GLOBAL_N			.setVisible(true);
			UNIVERSAL_N			.setVisible(true);
			
			USER_N				.setDisable(getDataObject().getUSER_PREF().equals("N"));
			GLOBAL_N			.setDisable(getDataObject().getGLOBAL_PREF().equals("N"));
			UNIVERSAL_N			.setDisable(getDataObject().getUNIVERSAL_PREF().equals("N"));
			
			// SCALE becomes the fraction digit count through intValue; with no SCALE the fields
			// keep their own default.
			if(getDataObject().getSCALE() != null){
				USER_N				.setFractionDigits(getDataObject().getSCALE().intValue());
				GLOBAL_N			.setFractionDigits(getDataObject().getSCALE().intValue());
				UNIVERSAL_N			.setFractionDigits(getDataObject().getSCALE().intValue());
			}
			
			USER_N				.setValue(getDataObject().getUSER_VALUE_N());
			GLOBAL_N			.setValue(getDataObject().getGLOBAL_VALUE_N());
			UNIVERSAL_N			.setValue(getDataObject().getUNIVERSAL_VALUE_N());
			
		}else {
			USER_S				.setVisible(true);
			GLOBAL_S			.setVisible(true);
			UNIVERSAL_S			.setVisible(true);
			
			USER_S				.setDisable(getDataObject().getUSER_PREF().equals("N"));
			GLOBAL_S			.setDisable(getDataObject().getGLOBAL_PREF().equals("N"));
			UNIVERSAL_S			.setDisable(getDataObject().getUNIVERSAL_PREF().equals("N"));
			
			USER_S				.setText(getDataObject().getUSER_VALUE_S());
			GLOBAL_S			.setText(getDataObject().getGLOBAL_VALUE_S());
			UNIVERSAL_S			.setText(getDataObject().getUNIVERSAL_VALUE_S());
			
		}
	}
	
	@Override
	protected boolean onOK() {
		// Commit first moves the form's field values into the base entity, and the hand-filled
		// controls below then overwrite the value fields on that entity.
		getFXEntity().commit();
		PPrefValue value = getFXEntity().getBaseEntity();
		
		// The branches mirror afterInit, so each value is read back from the control set that was
		// shown.
		if(value.getDATA_TYPE().equals("C")){
			value.setUSER_VALUE_S((String)USER_C.getValue());
			value.setGLOBAL_VALUE_S((String)GLOBAL_C.getValue());
			value.setUNIVERSAL_VALUE_S((String)UNIVERSAL_C.getValue());
			
		}else if(getDataObject().getDATA_TYPE().equals("D") && getDataObject().getSCALE() == null ){
			value.setUSER_VALUE_D(USER_D.getValue());
			value.setGLOBAL_VALUE_D(GLOBAL_D.getValue());
			value.setUNIVERSAL_VALUE_D(UNIVERSAL_D.getValue());
			
		}else if(getDataObject().getDATA_TYPE().equals("D") && getDataObject().getSCALE() != null ){
			value.setUSER_VALUE_D(USER_T.getValue());
			value.setGLOBAL_VALUE_D(GLOBAL_T.getValue());
			value.setUNIVERSAL_VALUE_D(UNIVERSAL_T.getValue());
			
		}else if(getDataObject().getDATA_TYPE().equals("N")){
			value.setUSER_VALUE_N(USER_N.getValue());
			value.setGLOBAL_VALUE_N(GLOBAL_N.getValue());
			value.setUNIVERSAL_VALUE_N(UNIVERSAL_N.getValue());
			
		}else {
			value.setUSER_VALUE_S(USER_S.getText());
			value.setGLOBAL_VALUE_S(GLOBAL_S.getText());
			value.setUNIVERSAL_VALUE_S(UNIVERSAL_S.getText());
			
		}
		
		try {
			// The whole entity, including the value fields of the other types, is passed to
			// Save_Pref.
			new ParamMap().putPojo(value).exec(this, "Save_Pref");
		} catch (SQLExpressionException ex) {
			Logger.getLogger(EditPrefValueController.class.getName()).log(Level.SEVERE, null, ex);
			// A failed save is only logged; returning false keeps the form open without an alert.
			return false;
		}
		return true;
	}
}
