/*
 * Edit form for a PAccountType. The type combo is filled from N3D.SSA.ACC_TYPE, and on insert the
 * ID comes from the Get_Account_Type_Id routine. The system-account-type checkbox is shown only
 * when inserting and JInvN3D.isDev8i holds for the task context. Its state is sent to that routine
 * as Y or N.
 */
package ru.dorrara.fxn3d.ssa;

import javafx.fxml.FXML;

import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fxn3d.JInvN3D;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxn3d.JInvN3DExe;

public class EditAccountTypeController extends JInvFXFormController<PAccountType> {
  
  @FXML
  JInvComboBox ACCOUNT_TYPE;
  
  @FXML
  JInvCheckBox SYSTEM_ACCOUNT_TYPE;
  
  @FXML
  JInvLongField ID;

  @Override
  protected void init() throws Exception {
    super.init();
    JInvN3DControl.initComboABB(ACCOUNT_TYPE, "N3D.SSA.ACC_TYPE");
  }

  @Override
  protected void afterInit() throws AppException {
    super.afterInit();
    SYSTEM_ACCOUNT_TYPE.setVisible((getFormMode() == AbstractBaseController.FormModeEnum.VM_INS) && JInvN3D.isDev8i(taskContext));
  }

  @Override
  protected boolean onOK() {
    // ID is set before super.onOK so the base save receives it; in any other mode the existing ID
    // is kept.
    if (getFormMode() == AbstractBaseController.FormModeEnum.VM_INS)
      ID.setValue(JInvN3DExe.execLong(this, "Get_Account_Type_Id", "system_account_type", SYSTEM_ACCOUNT_TYPE.isSelected() ? "Y" : "N"));
    return super.onOK();
  }
}
