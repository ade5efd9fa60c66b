/*
 * Form for opening an account. The user picks an account type, a BS2 number and, for type R only,
 * a GRL number, and each lookup fills its name field. init loads the customer-type, residency and
 * account-mask combos. afterInit sets up the three lookups, locks a preset account type and fills
 * CAT_GRP with the category and group pairs stored for the record's ID. The accountType field
 * links the account-type listener to refreshGRL. onOK puts the chosen category and group numbers
 * into the init properties before the base save.
 */
package ru.dorrara.fxn3d.ssa;

import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.control.fxcglistpane.FXCGListPane;
import ru.dorrara.bicomp.control.fxcglistpane.Pcg;
import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxn3d.PACM;
import ru.dorrara.fxn3d.PBA2;

public class EditAccountOpenController extends JInvFXFormController<PAccountOpen> {
  
  @FXML
  JInvLongField ACCOUNT_TYPE_ID;
  
  @FXML
  JInvTextField ACCOUNT_TYPE_NAME;
  
  @FXML
  JInvComboBox CUS_TYPE;
  
  @FXML
  JInvComboBox CUS_RES;
  
  @FXML
  JInvComboBox ACCOUNT_MASK;
  
  @FXML
  JInvLongField BS2;
  
  @FXML
  JInvTextField BS2_NAME;
    
  @FXML
  JInvLongField GRL_NUM;
  
  @FXML
  JInvTextField GRL_NAME;
  
  @FXML
  private FXCGListPane CAT_GRP;

  /**
   * Type code of the selected account type; it stays null until a type is chosen and is read only
   * by refreshGRL.
   */
  private String accountType = null;
  
  @Override
  protected void init() throws Exception {
    super.init();
    initCombo();
  }
  
  private void initCombo() throws DataSetException{
    JInvN3DControl.initComboABB(CUS_TYPE, "N3D.SSA.CUS_TYPE");
    JInvN3DControl.initComboABB(CUS_RES, "N3D.SSA.CUS_REZ");
    // The mask combo holds IACMCODE keys ordered by iACMcode, and the converter shows CACMNAME for
    // each key.
    DataSetStringConverter<PACM, Long> maskConverter = new DataSetStringConverter<>(populateDataSet(
        PACM.class, null, null, "iACMcode", Collections.emptyMap(), 2), PACM::getIACMCODE, PACM::getCACMNAME);
    ACCOUNT_MASK.setConverter(maskConverter);
    ACCOUNT_MASK.getItems().addAll(maskConverter.keySet());
  }

  @Override
  protected void afterInit() throws AppException {
    super.afterInit();
    ((JInvEntityLov)ACCOUNT_TYPE_ID.getLOV()).setChoiceOrderBy("id");
    ((JInvEntityLov)ACCOUNT_TYPE_ID.getLOV()).setFilter("id=:account_type_id or subsys_code=:subsys_code");
    ((JInvEntityLov)ACCOUNT_TYPE_ID.getLOV()).setParameters(n -> getInitParameter(n));
    ((JInvEntityLov)ACCOUNT_TYPE_ID.getLOV()).entityValueProperty().addListener((v,o,n) -> {
        ACCOUNT_TYPE_NAME.setText(n == null ? null : ((PAccountType)n).getNAME());
        accountType = n == null ? null : ((PAccountType)n).getACCOUNT_TYPE();
        refreshGRL();
    });
((JInvEntityLov)ACCOUNT_TYPE_ID.getLOV()).checkValue(ACCOUNT_TYPE_ID.getValue());
    ((JInvEntityLov)BS2.getLOV()).setChoiceOrderBy("iBA2num");
    ((JInvEntityLov)BS2.getLOV()).setFilter("iBA2plannum=1");
    ((JInvEntityLov)BS2.getLOV()).entityValueProperty().addListener((v,o,n) -> BS2_NAME.setText(n == null ? null : ((PBA2)n).getCBA2NAME()));
((JInvEntityLov)BS2.getLOV()).checkValue(BS2.getValue());
    ((JInvEntityLov)GRL_NUM.getLOV()).setChoiceOrderBy("grl_num");
    ((JInvEntityLov)GRL_NUM.getLOV()).setFilter("grl_bs2=:bs2");
    ((JInvEntityLov)GRL_NUM.getLOV()).setParameters(n -> n.equals("bs2") ? BS2.getValue() : null);
    ((JInvEntityLov)GRL_NUM.getLOV()).entityValueProperty().addListener((v,o,n) -> GRL_NAME.setText(n == null ? null : ((PGRL)n).getGRL_NAME()));
((JInvEntityLov)GRL_NUM.getLOV()).checkValue(GRL_NUM.getValue());
    // a preset account type cannot be changed
      if (ACCOUNT_TYPE_ID.getValue() != null) {
          // A preset type and its name are disabled. refreshGRL is also called here, so the GRL
          // fields match accountType once the type is locked.
          ACCOUNT_TYPE_ID.setDisable(true);
          ACCOUNT_TYPE_NAME.setDisable(true);
          refreshGRL();
      }
    try {
        // Joins the stored category and group links with OBC and OBG on cat_num and grp_num, keeps
        // the rows for the record's ID and sorts them by category, then group. A DataSetException
        // is only logged, and CAT_GRP gets none of these rows.
        SQLDataSet<Pcg> dsCG = populateDataSet(Pcg.class, 
                "select iOBGcat,iOBGnum,cOBCname,cOBGname,account_type_id from N3D_Subsys_Account_Cat_Grp,OBC,OBG "+
                "where account_type_id=:account_type_id and iOBCnum=cat_num and iOBGcat=cat_num and iOBGnum=grp_num",
                null, "iOBGcat,iOBGnum", new ParamMap().add("account_type_id", getDataObject().getID()), 2);
        dsCG.getRows().forEach(cg -> CAT_GRP.addItem(cg));
    } catch (DataSetException ex) {
        Logger.getLogger(EditAccountOpenController.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  /**
   * The GRL fields are enabled only for type R. Any other type, or null, disables both fields and
   * clears their values, so no GRL number is left over after the type changes.
   */
  private void refreshGRL(){
      // the GRL fields apply only to R accounts
      if (accountType != null && accountType.equals("R")){
          GRL_NUM.setDisable(false);
          GRL_NAME.setDisable(false);
      }else{
          GRL_NUM.setDisable(true);
          GRL_NAME.setDisable(true);
          GRL_NUM.setValue(null);
          GRL_NAME.setText(null);
      }      
  }

  @Override
  protected boolean onOK() {
    // Both lists are stored before super.onOK, so they are in the init properties when the base
    // save runs.
    getInitProperties().put("cat_num", CAT_GRP.getListOBCNUM());
    getInitProperties().put("grp_num", CAT_GRP.getListOBGNUM());
    return super.onOK();
  }
}
