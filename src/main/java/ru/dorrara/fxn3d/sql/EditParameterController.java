package ru.dorrara.fxn3d.sql;

import javafx.fxml.FXML;

import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.utils.U;

public class EditParameterController extends JInvFXFormController<PN3DSQLParameter> {

    @FXML
    JInvComboBox DATA_TYPE;

    @FXML
    JInvLongField SCALE;

    @Override
    protected void init() throws Exception {
        super.init();
        // Fills the type list from the "N3D.SQL.DATA_TYPE" abbreviation set before the form mode
        // is applied.
        JInvN3DControl.initComboABB(DATA_TYPE, "N3D.SQL.DATA_TYPE");
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
        // Runs once for every mode, so view and delete modes also show the scale field matching
        // the stored type.
        refreshScale();
        if (U.in(getFormMode(), FormModeEnum.VM_INS, FormModeEnum.VM_EDIT)) {
            // The listener is attached only where the type can change; other modes never
            // re-evaluate the scale.
            DATA_TYPE.valueProperty().addListener((v, o, n) -> refreshScale());
        }
    }

    // Scale is only meaningful for numeric parameters
    private void refreshScale() {
        if (DATA_TYPE.getValue() != null && ((String) DATA_TYPE.getValue()).equals("N")) {
            SCALE.setDisable(false);
        } else {
            // Clearing the value keeps a scale from being saved with a non-numeric type, e.g.
            // after switching from "N" to "C".
            SCALE.setDisable(true);
            if (SCALE.getValue() != null) {
                SCALE.setValue(null);
            }
        }
    }

}
