/*
 * A JavaFX browser form for posting types (PTRNType) and the posting-rule configurations
 * (PVN3DTRNCfg) attached to each type. The master table lists types, restricted by the subsystem
 * and location combos; the detail table lists the configurations of the current type, and a set of
 * read-out controls follows the selected configuration. Setup must happen in order: init prepares
 * the datasets, tables, toolbars and actions, reads the launch parameters, and fills the subsystem
 * combo. A subsystem change then refills the location combo, and the location change re-queries
 * the master list. Create, view, edit and delete open modal edit dialogs whose callbacks apply the
 * result to the matching dataset.
 */
package ru.dorrara.fxn3d.trn;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataLinkBuilder;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvMoneyField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3DExe;
import ru.dorrara.fxn3d.PSSC;
import ru.dorrara.fxn3d.PSubsysLocation;
import ru.dorrara.fxn3d.rule.JInvN3DRule;
import ru.dorrara.icons.enums.FontAwesome;

public class ViewTRNController extends JInvFXBrowserController {

    /* основной список - PTRNType */
    @FXML
    private JInvTable<PTRNType> N3D_TRN_TYPE;
    @FXML
    private JInvToolBar toolBarType;
    /**
     * Master dataset of posting types; its SQL filter takes its parameters from the two combos at
     * query time.
     */
    private final XXIDataSet<PTRNType> dsN3D_TRN_TYPE = new XXIDataSet<>();

    /* фильтры в основном списке */
    @FXML
    JInvComboBox SUBSYS_CODE;
    @FXML
    JInvComboBox LOCATION_ID;

    /* правило формирования проводки - PVN3DTRNCfg */
    @FXML
    private JInvTable<PVN3DTRNCfg> V_N3D_TRN_CFG;
    @FXML
    private JInvToolBar toolBarCfg;
    /**
     * Detail dataset of rule configurations, linked to the master so it holds only the rows of the
     * current type.
     */
    private final XXIDataSet<PVN3DTRNCfg> dsV_N3D_TRN_CFG = new XXIDataSet<>();

    /* Конфигурация */
    @FXML
    private JInvLongField BO1;
    @FXML
    private JInvTextField BO1_NAME;
    @FXML
    private JInvLongField BO2;
    @FXML
    private JInvTextField BO2_NAME;
    @FXML
    private JInvTextField VO;
    @FXML
    private JInvTextField VO_NAME;
    @FXML
    private JInvLongField SKP_NUM;
    @FXML
    private JInvTextField SKP_NAME;
    @FXML
    private JInvTextField DATE_REG_NAME;
    @FXML
    private JInvTextField DATE_VAL_NAME;
    @FXML
    private JInvTextField DATE_DOC_NAME;
    @FXML
    private JInvLongField BATCH_NUM;
    @FXML
    private JInvLongField PRIORITY;
    @FXML
    private JInvCheckBox RESTRICT_DELETE;

    /* реквизиты Дебет */
    @FXML
    private JInvTextField DEB_ACC_NAME;
    @FXML
    private JInvTextFieldAccountNum DEB_ACC_PREVIEW;
    @FXML
    private JInvTextField DEB_CUR_NAME;
    @FXML
    private JInvTextField DEB_CUR;
    @FXML
    private JInvTextField DEB_SUM_NAME;
    @FXML
    private JInvMoneyField DEB_SUM;
    @FXML
    private JInvTextField DEB_INN;
    @FXML
    private JInvTextField DEB_INN_NAME;
    @FXML
    private JInvTextField DEB_KPP;
    @FXML
    private JInvTextField DEB_KPP_NAME;
    @FXML
    private JInvTextField DEB_NAME;
    @FXML
    private JInvTextField DEB_NAME_NAME;
    @FXML
    private JInvTextField DEB_BIC;
    @FXML
    private JInvTextField DEB_BIC_NAME;
    @FXML
    private JInvTextField DEB_CORACC_NAME;
    @FXML
    private JInvTextFieldAccountNum DEB_CORACC;

    /* реквизиты Кредит */
    @FXML
    private JInvTextField CRE_ACC_NAME;
    @FXML
    private JInvTextFieldAccountNum CRE_ACC_PREVIEW;
    @FXML
    private JInvTextField CRE_CUR_NAME;
    @FXML
    private JInvTextField CRE_CUR;
    @FXML
    private JInvTextField CRE_SUM_NAME;
    @FXML
    private JInvMoneyField CRE_SUM;
    @FXML
    private JInvTextField CRE_INN;
    @FXML
    private JInvTextField CRE_INN_NAME;
    @FXML
    private JInvTextField CRE_KPP;
    @FXML
    private JInvTextField CRE_KPP_NAME;
    @FXML
    private JInvTextField CRE_NAME;
    @FXML
    private JInvTextField CRE_NAME_NAME;
    @FXML
    private JInvTextField CRE_BIC;
    @FXML
    private JInvTextField CRE_BIC_NAME;
    @FXML
    private JInvTextField CRE_CORACC_NAME;
    @FXML
    private JInvTextFieldAccountNum CRE_CORACC;

    @FXML
    private JInvTextField PURPOSE;

    /* дополнительные параметры запуска формы */
    private Long subsysCode = null;
    /**
     * Launch parameter for the location; null or -1 makes the location list include the
     * "undefined" entry and allow every location of the subsystem.
     */
    private Long locationId = null;

    /**
     * Configures both datasets and links detail to master; init calls it before any table is bound
     * to the datasets.
     */
    private void initDataSet() throws Exception {
        dsN3D_TRN_TYPE.setTaskContext(getTaskContext());
        dsN3D_TRN_TYPE.setRowClass(PTRNType.class);
        dsN3D_TRN_TYPE.setOrderBy("code");
        // NVL maps a null location_id to -1, so choosing the "undefined" entry (-1) selects types
        // with no location, while choosing 5 selects only types with location_id 5.
        dsN3D_TRN_TYPE.setFilter("subsys_code=:subsys_code and NVL(location_id,-1)=:location_id", true, false);
        // Each query reads the combos' current values, so a refresh always uses the present
        // selection; any other parameter name gets null.
        dsN3D_TRN_TYPE.setCallbackParameters((String n) -> {
            if (n.equals("subsys_code")) {
                return SUBSYS_CODE.getValue();
            } else if (n.equals("location_id")) {
                return LOCATION_ID.getValue();
            }
            return null;
        });

        dsV_N3D_TRN_CFG.setTaskContext(getTaskContext());
        dsV_N3D_TRN_CFG.setRowClass(PVN3DTRNCfg.class);
        dsV_N3D_TRN_CFG.setOrderBy("num");

        // The detail rows are selected by type_id, taken from getID of the current master row.
        DataLinkBuilder.linkDataSet(dsN3D_TRN_TYPE, dsV_N3D_TRN_CFG, PTRNType::getID, "type_id");
    }

    /**
     * Builds the form; the steps depend on each other, see the notes below.
     */
    @Override
    protected void init() throws Exception {
        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();

        // основной список
        DSFXAdapter<PTRNType> dsfxType = DSFXAdapter.bind(dsN3D_TRN_TYPE, N3D_TRN_TYPE, null, false);
        // The master rows are narrowed only through the combo-driven SQL filter, not through the
        // table.
        dsfxType.setEnableFilter(false);        // отключаем фильтрацию из формы

        // правило формирования проводки
        DSFXAdapter<PVN3DTRNCfg> dsfxCfg = DSFXAdapter.bind(dsV_N3D_TRN_CFG, V_N3D_TRN_CFG, null, false);
        dsfxCfg.setEnableFilter(false);        // отключаем фильтрацию из формы

        // Every configuration control is bound to the detail adapter so it shows the selected
        // configuration row.
        dsfxCfg.bindControl(
                BO1, BO1_NAME,
                BO2, BO2_NAME,
                VO, VO_NAME,
                SKP_NUM, SKP_NAME,
                DATE_REG_NAME,
                DATE_VAL_NAME,
                DATE_DOC_NAME,
                BATCH_NUM,
                PRIORITY,
                RESTRICT_DELETE,

                DEB_ACC_NAME,
                DEB_ACC_PREVIEW,
                DEB_CUR_NAME,
                DEB_CUR,
                DEB_SUM_NAME,
                DEB_SUM,
                DEB_INN_NAME,
                DEB_INN,
                DEB_KPP_NAME,
                DEB_KPP,
                DEB_NAME,
                DEB_NAME_NAME,
                DEB_BIC,
                DEB_BIC_NAME,
                DEB_CORACC_NAME,
                DEB_CORACC,

                CRE_ACC_NAME,
                CRE_ACC_PREVIEW,
                CRE_CUR_NAME,
                CRE_CUR,
                CRE_SUM_NAME,
                CRE_SUM,
                CRE_INN_NAME,
                CRE_INN,
                CRE_KPP_NAME,
                CRE_KPP,
                CRE_NAME_NAME,
                CRE_NAME,
                CRE_BIC_NAME,
                CRE_BIC,
                CRE_CORACC_NAME,
                CRE_CORACC,

                PURPOSE
        );

        // The toolbars get their standard buttons here, before they are attached to the tables and
        // before the table actions are set.
        initToolBar();

        // основной список N3D_TRN_TYPE
        N3D_TRN_TYPE.setToolBar(toolBarType);
        N3D_TRN_TYPE.setAction(ActionFactory.ActionTypeEnum.CREATE, (ActionEvent e) -> doOperationType(FormModeEnum.VM_INS));
        N3D_TRN_TYPE.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent e) -> doOperationType(FormModeEnum.VM_SHOW));
        N3D_TRN_TYPE.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent e) -> doOperationType(FormModeEnum.VM_EDIT));
        N3D_TRN_TYPE.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent e) -> doOperationType(FormModeEnum.VM_DEL));
        N3D_TRN_TYPE.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent e) -> doRefresh(N3D_TRN_TYPE));

        // правила типов проводки V_N3D_TRN_CFG
        V_N3D_TRN_CFG.setToolBar(toolBarCfg);
        V_N3D_TRN_CFG.setAction(ActionFactory.ActionTypeEnum.CREATE, (ActionEvent e) -> doOperationCfg(FormModeEnum.VM_INS));
        V_N3D_TRN_CFG.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent e) -> doOperationCfg(FormModeEnum.VM_SHOW));
        V_N3D_TRN_CFG.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent e) -> doOperationCfg(FormModeEnum.VM_EDIT));
        V_N3D_TRN_CFG.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent e) -> doOperationCfg(FormModeEnum.VM_DEL));
        V_N3D_TRN_CFG.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent e) -> doRefresh(V_N3D_TRN_CFG));

        // параметры запуска формы
        if (getInitParameter("subsys_code") != null) {
            subsysCode = (Long) getInitParameter("subsys_code");
        }
        if (getInitParameter("location_id") != null) {
            locationId = (Long) getInitParameter("location_id");
        }

        // locationId must be set before this point, because setting the subsystem below triggers
        // initLocation, which reads that field.
        initCombo();

        // Without a launch subsystem the combo stays empty until the user picks one, and the
        // master list is not queried until then.
        if (subsysCode != null) {
            SUBSYS_CODE.setValue(subsysCode);
        }
    }

    /**
     * Re-runs the table's query; for the master table this re-reads the combo values through the
     * callback parameters.
     */
    private void doRefresh(JInvTable table) {
        table.executeQuery();
    }

    /**
     * Both toolbars get the same five standard actions, a separator, and two extra buttons: rule
     * view and export.
     */
    private void initToolBar() {
        // основной список
        toolBarType.setStandartActions(ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE,
                ActionFactory.ActionTypeEnum.DELETE,
                ActionFactory.ActionTypeEnum.REFRESH
        );
        toolBarType.getItems().add(new Separator(Orientation.VERTICAL));
        // The rule-type button does not depend on the selection; the export button acts on the
        // current type.
        toolBarType.getItems().add(ActionFactory.createButton(FontAwesome.fa_linux, null, (ActionEvent e) -> doViewRuleType(), getBundleString("VIEW_RULE_TYPE")));
        toolBarType.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null, (ActionEvent e) -> doExportType(), getBundleString("EXPORT_TYPE")));

        // правила типов проводки V_N3D_TRN_CFG
        toolBarCfg.setStandartActions(ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE,
                ActionFactory.ActionTypeEnum.DELETE,
                ActionFactory.ActionTypeEnum.REFRESH
        );
        toolBarCfg.getItems().add(new Separator(Orientation.VERTICAL));
        toolBarCfg.getItems().add(ActionFactory.createButton(FontAwesome.fa_sliders, null, (ActionEvent e) -> doViewRule(), getBundleString("VIEW_RULE")));
        toolBarCfg.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null, (ActionEvent e) -> doExportCfg(), getBundleString("EXPORT_CFG")));
    }

    /**
     * Only the subsystem combo is filled at startup; the location combo is filled when a subsystem
     * is chosen.
     */
    private void initCombo() {
        initSubSys();
    }

    /**
     * Loads subsystems into the combo and installs the listeners that chain subsystem, location
     * and master refresh.
     */
    private void initSubSys() {
        DataSetStringConverter<PSSC, Long> scSSC = null;
        SQLDataSet<PSSC> dsSSC = null;
        try {
            // The filter uses the raw launch parameter. When it is null every subsystem is listed;
            // when it is 7, only subsystem 7 is listed.
            dsSSC = populateDataSet(PSSC.class,
                    null,
                    "(:subsys_code is null or iSSCcode=:subsys_code)",
                    "iSSCcode", new ParamMap().add("subsys_code", (Long) getInitParameter("subsys_code")), 2);
        } catch (DataSetException ex) {
            // On failure the error is shown and the combo is left as it is.
            handleException(ex);
            return;
        }

        // The combo items are the ISSCCODE keys, and the converter shows SUBSYS_NAME for each key.
        scSSC = new DataSetStringConverter<>(dsSSC, PSSC::getISSCCODE, PSSC::getSUBSYS_NAME);
        SUBSYS_CODE.setConverter(scSSC);
        SUBSYS_CODE.getItems().addAll(scSSC.keySet());

        // обработчик события смены значения в СОMBO "SUBSYS_CODE"
        SUBSYS_CODE.valueProperty().addListener((v, o, n) -> {
            initLocation();
        });

        // обработчик события смены значения в СOMBO "LOCATION_ID"
        LOCATION_ID.valueProperty().addListener((v, o, n) -> {
            if (n != null) {
                doRefresh(N3D_TRN_TYPE);
                N3D_TRN_TYPE.requestFocus();
            }
        });
    }

    /**
     * Rebuilds the location list for the current subsystem and selects an entry, which in turn
     * refreshes the master list.
     */
    private void initLocation() {
        DataSetStringConverter<PSubsysLocation, Long> sc = null;
        SQLDataSet<PSubsysLocation> ds = null;

        try {
            // The filter has three cases. When locationId is null, only rows with a null id match.
            // When it is -1, every location of the subsystem matches. When it is 12, only location
            // 12 matches.
            ds = populateDataSet(PSubsysLocation.class,
                    null,
                    "subsys_code=:subsys_code and ((:location_id is null and id is null) or :location_id=-1 or id=:location_id)",
                    "id", new ParamMap().add("subsys_code", SUBSYS_CODE.getValue()).add("location_id", locationId), 2);

            // Prepends a synthetic row with id -1 named "undefined", so types without a location
            // can be chosen; it pairs with the NVL(...,-1) in the master filter.
            if (locationId == null || locationId == -1L) {
                PSubsysLocation subsysLocation = new PSubsysLocation();
                subsysLocation.setID(-1L);
                subsysLocation.setNAME(getBundleString("UNDEFINED"));
                ds.insertRow(subsysLocation, IDataSet.InsertRowModeEnum.FIRST, true);
            }
        } catch (DataSetException ex) {
            // On failure the error is shown and the combo is left as it is.
            handleException(ex);
            return;
        }

        sc = new DataSetStringConverter<>(ds, PSubsysLocation::getID, PSubsysLocation::getLOCATION_NAME);
        LOCATION_ID.setConverter(sc);
        // Clearing comes first because this runs on every subsystem change; without it the items
        // would accumulate across subsystems.
        LOCATION_ID.getItems().clear();
        LOCATION_ID.getItems().addAll(sc.keySet());

        // нет сохраненного location_id
        if (locationId == null) {
            LOCATION_ID.setValue(-1L);
        } else {
            LOCATION_ID.setValue(locationId);
        }
    }

    /**
     * For insert a new type is prefilled from the combos; the other modes use the current master
     * row. If no row is current, no dialog opens.
     */
    private void doOperationType(FormModeEnum mode) {
        PTRNType p = null;
        switch (mode) {
            case VM_INS:
                p = new PTRNType();
                p.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                // The -1 "undefined" choice is stored as a null location: -1 gives null, and 12
                // gives 12.
                p.setLOCATION_ID(Long.valueOf(-1L).equals(LOCATION_ID.getValue()) ? null : (Long) LOCATION_ID.getValue());
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsN3D_TRN_TYPE.getCurrentRow();
        }
        if (p != null) {
            // The dialog is modal, and its outcome comes back through doFormResultType.
            new FXFormLauncher(getTaskContext(), getViewContext(), EditTypeController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResultType)
                    .modal(true)
                    .show();
        }
    }

    /**
     * Applies the dialog result to the master dataset only on RET_OK; VM_SHOW changes nothing.
     * Focus returns to the table in every case.
     */
    private void doFormResultType(FormReturnEnum ok, JInvFXFormController<PTRNType> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    // The new row is placed after the current row.
                    dsN3D_TRN_TYPE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsN3D_TRN_TYPE.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsN3D_TRN_TYPE.removeCurrentRow();
                    break;
            }
        }
        N3D_TRN_TYPE.requestFocus();
    }

    /**
     * A configuration needs a selected type, because a new one takes its TYPE_ID from the current
     * master row.
     */
    private void doOperationCfg(FormModeEnum mode) {
        if (N3D_TRN_TYPE.getSelectionModel().getSelectedItem() == null) {
            return;
        }

        PVN3DTRNCfg p = null;
        switch (mode) {
            case VM_INS:
                p = new PVN3DTRNCfg();
                // New configurations start with deletion unrestricted.
                p.setRESTRICT_DELETE_BOOL(false);
                p.setTYPE_ID(dsN3D_TRN_TYPE.getCurrentRow().getID());
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsV_N3D_TRN_CFG.getCurrentRow();
        }
        if (p != null) {
            new FXFormLauncher(getTaskContext(), getViewContext(), EditCfgController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResultCfg)
                    .modal(true)
                    .show();
        }
    }

    /* редактирование правил проводки */
    private void doFormResultCfg(FormReturnEnum ok, JInvFXFormController<PVN3DTRNCfg> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    dsV_N3D_TRN_CFG.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsV_N3D_TRN_CFG.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsV_N3D_TRN_CFG.removeCurrentRow();
                    break;
            }
        }

        // The re-read runs for insert and edit modes whatever the dialog returned; a failure is
        // only logged, not shown to the user.
        if (dctl.getFormMode() == AbstractBaseController.FormModeEnum.VM_INS || dctl.getFormMode() == AbstractBaseController.FormModeEnum.VM_EDIT) {
            try {
                // дополнительное перечитывание позиционирует на актуальную версию записи, с учетом параллельной работы
                dsV_N3D_TRN_CFG.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewTRNController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        V_N3D_TRN_CFG.requestFocus();
    }

    /**
     * Opens the rule list for the selected configuration's RULE_EXTEND_ID; the chosen id comes
     * back through doResultRuleList.
     */
    private void doViewRule() {
        if (V_N3D_TRN_CFG.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        JInvN3DRule.showRuleList(getViewContext(),
                getTaskContext(), 39L,
                dsV_N3D_TRN_CFG.getCurrentRow().getRULE_EXTEND_ID(),
                this::doResultRuleList
        );
    }

    /**
     * Opens the rule-type view with fixed numeric arguments; it does not depend on any selection.
     */
    private void doViewRuleType() {
        JInvN3DRule.showRuleType(getViewContext(), getTaskContext(), 1L, 35L);
    }

    /**
     * When the returned id differs from the current one, runs the "Update_Cfg_Exten_Id" statement
     * with the row id and the new id. It then commits and re-reads the row; errors are only
     * logged.
     */
    private void doResultRuleList(Long extendId) {
        // если поменяли правило 
        if (extendId != dsV_N3D_TRN_CFG.getCurrentRow().getRULE_EXTEND_ID()) {
            try {
                new ParamMap()
                        .add("id", dsV_N3D_TRN_CFG.getCurrentRow().getID())
                        .add("extend_id", extendId)
                        .exec(this, "Update_Cfg_Exten_Id");
                // применяем изменения в базе данных
                getTaskContext().commit();
                // дополнительное перечитыванием позиционирует на актуальную версию записи, с учетом параллельной работы
                dsV_N3D_TRN_CFG.refreshCurrentRowFromDB();
                V_N3D_TRN_CFG.requestFocus();
            } catch (SQLExpressionException ex) {
                Logger.getLogger(ViewTRNController.class.getName()).log(Level.SEVERE, null, ex);
            } catch (DataSetException ex) {
                Logger.getLogger(ViewTRNController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Runs the "Export_Type" statement for the current type, then writes the export buffer to a
     * file named from the type code; code ABC gives N3D_TRN_ABC.inv.
     */
    private void doExportType() {
        if (N3D_TRN_TYPE.getSelectionModel().getSelectedItem() != null) {
            JInvN3DExe.exec(this, "Export_Type", "id", dsN3D_TRN_TYPE.getCurrentRow().getID());
            JInvFXInvoExport.bufer2file(this, "N3D_TRN_" + dsN3D_TRN_TYPE.getCurrentRow().getCODE() + ".inv");
        }
    }

    /**
     * Runs "Export_Cfg" for the selected configuration; the file name joins the type code and the
     * configuration number, so type ABC with number 3 gives N3D_TRN_ABC(3).inv.
     */
    private void doExportCfg() {
        if (V_N3D_TRN_CFG.getSelectionModel().getSelectedItem() != null) {
            JInvN3DExe.exec(this, "Export_Cfg", "id", dsV_N3D_TRN_CFG.getCurrentRow().getID());
            JInvFXInvoExport.bufer2file(this, "N3D_TRN_" + dsN3D_TRN_TYPE.getCurrentRow().getCODE() + "(" + dsV_N3D_TRN_CFG.getCurrentRow().getNUM() + ").inv");
        }
    }

}
