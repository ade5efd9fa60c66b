/*
 * Lists rule types for one subsystem and location in a table and opens a modal edit form to
 * create, view, edit or delete them. init builds the dataset query and binds it to the table and
 * info bar. It wires the toolbar actions, double-clicks and location changes, then takes subsystem
 * and location either from init parameters, locking the combos, or from saved preferences. Query
 * parameters are read when the query runs: init parameters first, otherwise the combo values. Form
 * results change the dataset in place without a requery, and the chosen subsystem and location are
 * saved on close only when no subsystem was passed in.
 */
package ru.dorrara.fxn3d.rule;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;
import javafx.scene.layout.VBox;

import ru.dorrara.bicomp.pref.PreferencesWorker;
import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.ParametersByName;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.fxn3d.PSubsysLocation;
import ru.dorrara.icons.enums.FontAwesome;

public class ViewN3DRuleTypeController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PN3DRuleType> tbN3D_RULE_TYPE;
    @FXML
    private JInvToolBar toolBar;
    @FXML
    private DSInfoBar N3D_RULE_TYPE$MARK;
    @FXML
    private JInvTextField SQL_DATA;
    @FXML
    JInvComboBox SUBSYS_CODE;
    @FXML
    JInvComboBox LOCATION_ID;

    /**
     * Replaced by the stored preferences in init and written back in onCloseWindow, both only when
     * there is no subsys_code init parameter.
     */
    private POptions options = new POptions();

    /**
     * Backing rows for the table; doFormResult inserts, updates and removes rows here directly
     * instead of re-reading them.
     */
    private final XXIDataSet<PN3DRuleType> dsN3D_RULE_TYPE = new XXIDataSet<>();

    private void initDataSet() throws Exception {

        dsN3D_RULE_TYPE.setTaskContext(getTaskContext());
        dsN3D_RULE_TYPE.setRowClass(PN3DRuleType.class);
        dsN3D_RULE_TYPE.setOrderBy("id");
        // Location 0 stands for "no location": with :location_id=0 only rows whose location_id is
        // null match, while a value such as 5 matches only rows with location_id=5. Both branches
        // also require the subsystem to match.
        dsN3D_RULE_TYPE.setWherePredicat("subsys_code=:subsys_code and "
                + "((:location_id=0 and location_id is null) or "
                + "(:location_id!=0 and location_id=:location_id))"
        );
        
        // The callback is asked for each name when the query runs, so a new combo value takes
        // effect on the next refresh without rebinding. An init parameter wins over the combo, and
        // any other name gets null.
        dsN3D_RULE_TYPE.setCallbackParameters((ParametersByName) (String n) -> {
            if (n.equals("subsys_code")) {
                return this.getInitParameter("subsys_code") == null
                        ? SUBSYS_CODE.getValue() : this.getInitParameter("subsys_code");
            } else if (n.equals("location_id")) {
                return this.getInitParameter("location_id") == null
                        ? LOCATION_ID.getValue() : this.getInitParameter("location_id");
            }
            return null;
        });

    }

    @Override
    protected void init() throws Exception {

        setTitle(getBundleString("VIEW.TITLE"));
        
        // Negative left and right margins pull the toolbar 5 pixels past both edges of its VBox.
        VBox.setMargin(toolBar, new Insets(0, -5, 0, -5));
        
        initDataSet();

        // The table shows the dataset rows, the adapter's filter is turned off, and SQL_DATA is
        // bound to the same adapter.
        DSFXAdapter<PN3DRuleType> dsfx = DSFXAdapter.bind(dsN3D_RULE_TYPE, tbN3D_RULE_TYPE, null, true);
        dsfx.setEnableFilter(false);
        dsfx.bindControl(SQL_DATA);

        // The info bar reads from the table's dataset adapter and gets a COUNT aggregator of kind
        // MARK.
        N3D_RULE_TYPE$MARK.init(tbN3D_RULE_TYPE.getDataSetAdapter());
        N3D_RULE_TYPE$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        initToolBar();
        tbN3D_RULE_TYPE.setToolBar(toolBar);

        // Create, view, update and delete all go through doOperation and differ only in the form
        // mode passed.
        tbN3D_RULE_TYPE.setAction(ActionFactory.ActionTypeEnum.CREATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_INS);
        });

        tbN3D_RULE_TYPE.setAction(ActionFactory.ActionTypeEnum.VIEW, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_SHOW);
        });

        tbN3D_RULE_TYPE.setAction(ActionFactory.ActionTypeEnum.UPDATE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_EDIT);
        });

        tbN3D_RULE_TYPE.setAction(ActionFactory.ActionTypeEnum.DELETE, (a) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_DEL);
        });

        tbN3D_RULE_TYPE.setAction(ActionFactory.ActionTypeEnum.REFRESH, (a) -> {
            doRefresh();
        });

        // Инициализация списков подсистемы и локации
        JInvN3DControl.initComboSubsys(SUBSYS_CODE, LOCATION_ID, 0L);

        // при смене локации список перечитывается
        LOCATION_ID.valueProperty().addListener((v, o, n) -> {
            // Setting LOCATION_ID further down in init also fires this listener whenever the value
            // actually changes.
            doRefresh();
            tbN3D_RULE_TYPE.requestFocus();
        });

        tbN3D_RULE_TYPE.setOnMousePressed(pMouseEvent -> {
            // A primary-button double-click is consumed and, when a row is selected, opens the
            // rules for that rule type's ID; with no selection it does nothing.
            if (pMouseEvent.isPrimaryButtonDown() && pMouseEvent.getClickCount() == 2) {
                pMouseEvent.consume();
                if (tbN3D_RULE_TYPE.getSelectionModel().getSelectedItem() != null) {
                    JInvN3DRule.showRule(getViewContext(), getTaskContext(), tbN3D_RULE_TYPE.getSelectionModel().getSelectedItem().getID());
                }
            }
        });

        if (this.getInitParameter("subsys_code") == null) {
            options = PreferencesWorker.load(getTaskContext(), POptions.class);

            // A saved location is applied only together with a saved subsystem.
            if (options.getSUBSYS_CODE() != null) {
                SUBSYS_CODE.setValue(options.getSUBSYS_CODE());
                if (options.getLOCATION_ID() != null) {
                    LOCATION_ID.setValue(options.getLOCATION_ID());
                }
            }
        } else {
            SUBSYS_CODE.setValue(this.getInitParameter("subsys_code"));
            // The combo is disabled so the user cannot leave the subsystem that was passed in.
            SUBSYS_CODE.setDisable(true);

            if (this.getInitParameter("location_id") == null) {
                // 0 selects the rows whose location is null, by the query predicate.
                LOCATION_ID.setValue(0L);
            } else {
                LOCATION_ID.setValue(this.getInitParameter("location_id"));
                LOCATION_ID.setDisable(true);
            }
        }

        // Runs the query once more after both combos hold their starting values.
        doRefresh();

        tbN3D_RULE_TYPE.requestFocus();

    }

    private void doRefresh() {
        // Re-running the query calls the parameter callback again, so it uses the current combo
        // values.
        tbN3D_RULE_TYPE.executeQuery();
    }

    private void initToolBar() {
        // The five standard actions are followed by a separator and an export button.
        toolBar.setStandartActions(
                ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE,
                ActionFactory.ActionTypeEnum.DELETE,
                ActionFactory.ActionTypeEnum.REFRESH);

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null, (a) -> {
            doExport();
        }, getBundleString("BUTTON.EXPORT")));
    }

    /**
     * Insert builds a new row, and the other modes take the current row. If the current row is
     * null or the new id cannot be fetched, p stays null and no form opens.
     */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {

        PN3DRuleType p = null;
        switch (mode) {
            case VM_INS:
                p = new PN3DRuleType();
                p.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                // A location of 0 leaves LOCATION_ID unset on the new row, which matches the
                // predicate's null branch.
                if ((Long) (LOCATION_ID.getValue()) != 0L) {
                    p.setLOCATION_ID((Long) (LOCATION_ID.getValue()));
                }
                {
                    try {
                        // The new id comes from the database call before the form opens. If that
                        // call fails, the error is shown and the form does not open.
                        p.setID(new ParamMap().exec(this, "Get_New_Rule_Type_Id").getLong("rule_type_id"));
                    } catch (SQLExpressionException ex) {
                        Alerts.error(this, "error " + ex.getMessage());
                        Logger.getLogger(ViewN3DRuleTypeController.class.getName()).log(Level.SEVERE, null, ex);
                        // Clearing p keeps the form from opening for a row with no id.
                        p = null;
                    }
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsN3D_RULE_TYPE.getCurrentRow();
                break;
        }
        if (p != null) {
            // Opens a modal form with the row, the mode and this controller's init properties; its
            // result goes to doFormResult.
            new FXFormLauncher(getTaskContext(), getViewContext(), EditN3DRuleTypeController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(this.getInitProperties())
                    .callback((r, dctl) -> {
                        doFormResult(r, dctl);
                    })
                    .modal(true)
                    .show();
        }
    }

    /**
     * Only RET_OK changes the dataset, and VM_SHOW makes no change even then. A new row goes in
     * after the current one and is made current. Edit and delete act on whichever row is current
     * when the form returns.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PN3DRuleType> dctl) {
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    dsN3D_RULE_TYPE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsN3D_RULE_TYPE.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsN3D_RULE_TYPE.removeCurrentRow();
                    break;
            }
        }
        // Focus goes back to the table for every result, including cancel.
        tbN3D_RULE_TYPE.requestFocus();
    }

    @FXML
    private void onExit(ActionEvent event
    ) {
        close();
    }

    /**
     * Loads the locations of the given subsystem ordered by name, then puts an entry with id 0
     * named by UNDEFINED_LOCATION first. NVL(:location_id,id) limits the list to the passed
     * location when a location_id init parameter exists and otherwise keeps all locations.
     */
    private void initLocation(Long subsysCode) {

        DataSetStringConverter<PSubsysLocation, Long> scSubsysLocation = null;
        SQLDataSet<PSubsysLocation> dsSubsysLocation = null;

        PSubsysLocation undefinedLocation = new PSubsysLocation();
        undefinedLocation.setID(0L);
        undefinedLocation.setNAME(getBundleString("UNDEFINED_LOCATION"));

        try {

                dsSubsysLocation = populateDataSet(
                        PSubsysLocation.class,
                        null,
                        "subsys_code=:subsys_code and id=NVL(:location_id,id)",
                        "name",
                        new ParamMap().
                                add("subsys_code", subsysCode).
                                add("location_id", getInitParameter("location_id")),
                        2
                );

                dsSubsysLocation.insertRow(undefinedLocation, IDataSet.InsertRowModeEnum.FIRST, disableSavedDimensions);

        } catch (DataSetException ex) {
            // A load error is shown and logged, and the method goes on to build the converter.
            Alerts.error(this, "error " + ex.getMessage());
            Logger.getLogger(ViewN3DRuleTypeController.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The converter maps location ids to names, so the combo holds ids and shows names.
        scSubsysLocation = new DataSetStringConverter<>(dsSubsysLocation, PSubsysLocation::getID, PSubsysLocation::getNAME);

        LOCATION_ID.setConverter(scSubsysLocation);
        LOCATION_ID.getItems().clear();
        LOCATION_ID.getItems().addAll(scSubsysLocation.keySet());

        // With no passed location the combo starts on 0, the "no location" entry.
        if (this.getInitParameter("location_id") == null) {
            LOCATION_ID.setValue(0L);
        } else {
            LOCATION_ID.setValue(this.getInitParameter("location_id"));
        }

        // при смене локации список перечитывается
        LOCATION_ID.valueProperty().addListener((v, o, n) -> {
            doRefresh();
            tbN3D_RULE_TYPE.requestFocus();
        });
        
    }
    
    
    private void doExport(){
        // With no current row (an empty list) there is nothing to export.
        if (dsN3D_RULE_TYPE.getCurrentRow() == null) {
            return;
        }
        // The export file name includes the current row's id; for id 42 it is "r_42_xxx.inv".
        JInvFXInvoExport.export(this,
                dsN3D_RULE_TYPE,
                "Export_Rules",
                "r_" + dsN3D_RULE_TYPE.getCurrentRow().getID() + "_xxx.inv",
                "r_xxx.inv");
    }

    // это обработчик события, в котором сохраняется настройка формы
    @Override
    protected void onCloseWindow() {
        // A form opened with a fixed subsystem does not save over the stored choice. A save
        // failure is only logged, and closing still goes on.
        if (this.getInitParameter("subsys_code") == null) {
            try {
                options.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                options.setLOCATION_ID((Long) LOCATION_ID.getValue());

                PreferencesWorker.save(getTaskContext(), options);
            } catch (SQLExpressionException ex) {
                Logger.getLogger(ViewN3DRuleTypeController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The parent close handling runs in every case, after the preferences are saved.
        super.onCloseWindow();
    }


}
