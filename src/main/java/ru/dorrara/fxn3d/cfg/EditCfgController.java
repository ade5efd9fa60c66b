/*
 * Edit form for one PCfg row. init fills both combo boxes from their ABB code lists. It then ties
 * whether FORMAT_MASK can be edited to the chosen data type, and locks ID when the form edits an
 * existing row.
 */
package ru.dorrara.fxn3d.cfg;

import javafx.fxml.FXML;

import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.utils.U;

public class EditCfgController extends JInvFXFormController<PCfg>
{

    @FXML
    JInvComboBox DATA_TYPE;
    @FXML
    JInvComboBox CFG_TYPE;
    @FXML
    JInvLongField ID;
    @FXML
    JInvTextField FORMAT_MASK;
    
    @Override
    protected void init() throws Exception
    {
        // super.init() runs first so the FXML fields and form mode are ready before the combos and
        // listener are set up.
        super.init();
        
        initCombo();        
        
        DATA_TYPE.valueProperty().addListener((v, o, n) -> {
            // Only codes "D" and "N" allow a mask. Any other code, including null, disables the
            // field and clears its text, so the row cannot keep a mask from an earlier choice.
            if(U.in((String)n,"D","N"))
                FORMAT_MASK.setDisable(false);
            else
            {
                FORMAT_MASK.setDisable(true);
                FORMAT_MASK.setText(null);
            }
        });
        
        // ID can be typed only outside VM_EDIT mode; once a row exists, its key stays fixed.
        ID.setDisable(this.getFormMode() == AbstractBaseController.FormModeEnum.VM_EDIT);
    }

    private void initCombo()
    {
        JInvN3DControl.initComboABB(DATA_TYPE, "N3D.CFG.DATA_TYPE");
        JInvN3DControl.initComboABB(CFG_TYPE, "N3D.CFG.CFG_TYPE");
    }
    
}
