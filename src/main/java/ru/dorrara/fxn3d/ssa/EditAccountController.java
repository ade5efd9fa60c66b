/*
 * Edit form for a PAccount whose layout and lookups depend on the account type code. init sets the
 * title to the account type name. afterInit enables the R or U pane and wires account lookups so
 * that picking an account fills the bound currency and name fields. onOK commits the edited entity
 * and calls the Set_Account routine with the extend_id init parameter and the entity's fields. It
 * then stores the returned out_extend_id back as extend_id.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.TitledPane;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvTextFieldCUR;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.fxpdoc.get_acc_lov.GetAccLov;
import ru.dorrara.fxpdoc.get_acc_lov.PAbstractXAcc;
import ru.dorrara.fxpdoc.get_acc_lov.PXAccLov;

public class EditAccountController extends JInvFXFormController<PAccount> {
  @FXML
  TitledPane PANE_RETAIL;

  @FXML
  TitledPane PANE_EXT;

  @FXML
  JInvTextFieldAccountNum ACCOUNT;

  @FXML
  JInvTextFieldCUR CURRENCY;

  @FXML
  JInvTextField ACCOUNT_NAME;

  @FXML
  JInvTextFieldAccountNum DEB_ACCOUNT;

  @FXML
  JInvTextFieldCUR DEB_CURRENCY;

  @FXML
  JInvTextFieldAccountNum CRE_ACCOUNT;

  @FXML
  JInvTextFieldCUR CRE_CURRENCY;

  @FXML
  JInvTextField EXT_BIC;

  @FXML
  JInvTextField EXT_BANK_NAME;

  @Override
  protected void init() throws Exception {
    super.init();
    setTitle(getDataObject().getACCOUNT_TYPE_NAME());
  }

  @Override
  protected void afterInit() throws AppException {
    super.afterInit();
    String accountType = getDataObject().getACCOUNT_TYPE();
    // At most one pane is enabled: R enables the retail pane, U the external pane, and X or any
    // other code enables neither. A null type code throws NullPointerException here.
    PANE_RETAIL.setDisable(!accountType.equals("R"));
    PANE_EXT.setDisable(!accountType.equals("U"));
    // the name of an X account comes from the account lookup
    ACCOUNT_NAME.setEditable(!accountType.equals("X"));
    ACCOUNT_NAME.setFocusTraversable(!accountType.equals("X"));
    if (accountType.equals("X")){
      // For X, GetAccLov copies currency and name from the chosen account into CURRENCY and
      // ACCOUNT_NAME. checkValue gets the current ACCOUNT value only after both bindings exist.
      GetAccLov lov = new GetAccLov(GetAccLov.VIEW_ACCESS, ACCOUNT, CURRENCY);
      ACCOUNT.setLOV(lov, true);
      lov.bindControl(CURRENCY, PAbstractXAcc::getCACCCUR);
      lov.bindControl(ACCOUNT_NAME, PAbstractXAcc::getCACCNAME);
      lov.checkValue(ACCOUNT.getValue());
    }else if (accountType.equals("R")) {
      // For R, the account lookup lists PAccRetail rows by IACCACC. The debit and credit account
      // fields each get their own PXAccLov, which fills only that field's currency.
      JInvEntityLov<PAccRetail, String> lov = new JInvEntityLov(PAccRetail.class, "IACCACC");
      lov.setTaskContext(getTaskContext());
      ACCOUNT.setLOV(lov, true);
      lov.bindControl(CURRENCY, PAccRetail::getCACCCUR);
      lov.bindControl(ACCOUNT_NAME, PAccRetail::getCACCNAME);
      PXAccLov lovDeb = new PXAccLov();
      DEB_ACCOUNT.setLOV(lovDeb, true);
      lovDeb.bindControl(DEB_CURRENCY, PAbstractXAcc::getCACCCUR);
      PXAccLov lovCre = new PXAccLov();
      CRE_ACCOUNT.setLOV(lovCre, true);
      lovCre.bindControl(CRE_CURRENCY, PAbstractXAcc::getCACCCUR);
    }else if (accountType.equals("U")) {
      ((JInvEntityLov) EXT_BIC.getLOV()).setChoiceOrderBy("bic");
      ((JInvEntityLov) EXT_BIC.getLOV()).entityValueProperty().addListener((v,o,n) -> EXT_BANK_NAME.setText(n == null ? null : ((PBank) n).getNAME()));
    }
  }

  @Override
  protected boolean onOK() {
      // commit runs before the routine call, so it has already run even when the call fails.
      getFXEntity().commit();
      try {
          // The id returned by Set_Account replaces extend_id, so later readers of that init
          // parameter see the routine's result rather than the value passed in.
          setInitParameter("extend_id", new ParamMap().
                  add("in_extend_id", getInitParameter("extend_id")).
                  putPojo(getFXEntity().getBaseEntity()).
                  exec(this, "Set_Account").
                  getLong("out_extend_id"));
      return true;  
      } catch (SQLExpressionException ex) {
          Logger.getLogger(EditAccountController.class.getName()).log(Level.SEVERE, null, ex);
      }
      // On SQLExpressionException the error is only logged, and false reports the failure to the
      // caller of onOK.
      return false;
  }

  @Override
  protected boolean onCancel() {
    return true;
  }  
}
