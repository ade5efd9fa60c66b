/*
 * JavaFX form for editing a PAccountType. init loads the combo contents: rules for type_id,
 * account masks from PACM, and the client type and residency lists from two ABB keys. afterInit
 * sets up the BS2 lookup and its name field, attaches macro lookups to the four name fields when a
 * macros_class parameter is given, and loads the category groups already linked to this account
 * type into CAT_GRP. onOK passes the chosen category and group numbers to the base class through
 * the init properties.
 */
package ru.dorrara.fxn3d.rule.account;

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
import ru.dorrara.fxn3d.lov.MacrosLOV;

/**
 * Редактирование типа счета
 */
public class EditAccountTypeController extends JInvFXFormController<PAccountType> {

    /**
     * Поле "Правило"
     */
    @FXML
    JInvComboBox RULE_ID;
     /**
     * Поле "Маска счета"
     */
    @FXML
    JInvComboBox ACCOUNT_MASK;
     /**
     * Поле "Тип клиента"
     */
    @FXML
    JInvComboBox CUS_TYPE;
     /**
     * Поле "Признак резидентности"
     */
    @FXML
    JInvComboBox CUS_RES;
     /**
     * Поле "Bicomp BS2"
     */
    @FXML
    JInvLongField BS2;
     /**
     * Поле "Наименование BS2"
     */
    @FXML
    JInvTextField BS2_NAME;
    /**
     * Поле "Наименование"
     */
    @FXML
    JInvTextField NAME;
    /**
     * Поле "Короткое наименование"
     */
    @FXML
    JInvTextField SHORT_NAME;
    /**
     * Поле "Наименование партнера"
     */
    @FXML
    JInvTextField PAR_NAME;
    /**
     * Поле "Краткое наименование партнера"
     */
    @FXML
    JInvTextField PAR_SHORT_NAME;
    /**
     * Поле для выбора категорий групп
     */
    @FXML
    private FXCGListPane CAT_GRP;

    /**
     * Инициализация 
     * 
     * Инициализация правил
     * 
     * @throws Exception ошибка инициализации
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void init() throws Exception {
        super.init();
        
        JInvN3DControl.initComboRule(RULE_ID, getInitParameter("type_id"));
        
        // The converter maps each mask code (iACMcode) to its name (cACMname), read from a PACM
        // dataset ordered by code. Its key set becomes the combo items, so the combo holds codes
        // and shows names.
        DataSetStringConverter<PACM, Long> sc = new DataSetStringConverter<>(populateDataSet(PACM.class, null, null, "iACMcode", Collections.emptyMap(), 2), PACM::getIACMCODE, PACM::getCACMNAME);
        ACCOUNT_MASK.setConverter(sc);
        ACCOUNT_MASK.getItems().addAll(sc.keySet());

        // Client type and residency choices come from the lists named N3D.ACC.CUS_TYPE and
        // N3D.ACC.CUS_RES.
        JInvN3DControl.initComboABB(CUS_TYPE, "N3D.ACC.CUS_TYPE");
        JInvN3DControl.initComboABB(CUS_RES, "N3D.ACC.CUS_RES");
        
    }

    /**
     * Флвормирование форма
     * 
     * Добавление слушателей на изменение значений полей
     * 
     * @throws AppException ошибка при передачи (сброшено) значения поля в зависимое поле
     */
    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
        
        ((JInvEntityLov<PBA2, Long>)BS2.getLOV()).setChoiceOrderBy("iBA2num");
        ((JInvEntityLov<PBA2, Long>)BS2.getLOV()).setFilter("iBA2plannum=1");
        
        ((JInvEntityLov<PBA2, Long>)BS2.getLOV()).entityValueProperty().addListener((v,o,n)->{ BS2_NAME.setText(n==null?null:n.getCBA2NAME());});
        
        ((JInvEntityLov<PBA2, Long>)BS2.getLOV()).checkValue(BS2.getValue());
        
        // Macro lookups are attached only when macros_class is set. macros_location is read as a
        // String and may be null. Each field gets its own LOV instance.
        if (getInitParameter("macros_class") != null){
            NAME.setLOV(MacrosLOV.newLOV((Class) getInitParameter("macros_class"), (String)getInitParameter("macros_location")));
            SHORT_NAME.setLOV(MacrosLOV.newLOV((Class) getInitParameter("macros_class"), (String)getInitParameter("macros_location")));
            PAR_NAME.setLOV(MacrosLOV.newLOV((Class) getInitParameter("macros_class"), (String)getInitParameter("macros_location")));
            PAR_SHORT_NAME.setLOV(MacrosLOV.newLOV((Class) getInitParameter("macros_class"), (String)getInitParameter("macros_location")));
        }        
        
        try {
            // The query lists the category and group pairs linked to this account type, with the
            // names taken from OBC and OBG, ordered by category and then group. A new record whose
            // ID is still null matches no rows, because a comparison with null is never true in
            // SQL.
            SQLDataSet<Pcg> dsCG = populateDataSet(Pcg.class, 
                    "select iOBGcat,iOBGnum,cOBCname,cOBGname,account_type_id from N3D_Account_Type_Cat_Grp,OBC,OBG where account_type_id=:id and iOBCnum=cat_num and iOBGcat=cat_num and iOBGnum=grp_num"
                  , null, "iOBGcat,iOBGnum",new ParamMap().add("id",getDataObject().getID()), 2);
            
            dsCG.getRows().forEach((cg) -> {
                CAT_GRP.addItem(cg);
            });
        } catch (DataSetException ex) {
            // A load failure is only logged, so the form still opens with CAT_GRP left as far as
            // it was filled.
            Logger.getLogger(EditAccountTypeController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * onClick для кнопки окей
     * 
     * @return возможность закрыть форму
     */
    @Override
    protected boolean onOK() {
        
        // The number lists are written to the init properties before super.onOK runs, so they are
        // in place when the save happens.
        getInitProperties().put("cat_num", CAT_GRP.getListOBCNUM());
        getInitProperties().put("grp_num", CAT_GRP.getListOBGNUM());
        
        return super.onOK();
    }
}
