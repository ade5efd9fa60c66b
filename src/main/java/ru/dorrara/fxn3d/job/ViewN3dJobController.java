/*
 * Lists scheduled job rows for one subsystem and location, and opens an edit form to create, copy,
 * view, change or delete them. init configures the data set, binds it to the table and two text
 * fields, and wires toolbar actions and combo box listeners. The query reads both combo boxes
 * through a parameter callback, so each re-execution uses the current selection. afterInit picks
 * the starting subsystem, which fires the listener that loads the location list and re-queries.
 * Extra buttons open a settings form, the current job's run log, and run or drop the current job
 * through named server calls.
 */
package ru.dorrara.fxn3d.job;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.bicomp.util.RootWindowUtil;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.combobox.JInvComboBoxSimple;
import ru.dorrara.fxn3d.PSubsysLocation;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class ViewN3dJobController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PN3dJob> N3D_JOB;
    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvComboBox SUBSYS_CODE;
    @FXML
    private JInvComboBoxSimple LOCATION_ID;
    @FXML
    private JInvTextField INTERVAL_NAME;
    @FXML
    private JInvTextField ACTION_NAME;
    /**
     * Holds the job rows shown in N3D_JOB; init binds it to the table, and every form result is
     * applied to it directly.
     */
    private final XXIDataSet<PN3dJob> dsN3D_JOB = new XXIDataSet();
    /**
     * Read from init parameters in init and applied in afterInit; null means the preferred
     * subsystem from "getPrefSubsys" is used instead.
     */
    private Long subsysCode;

    /**
     * init calls this before binding the adapter, so the table is bound to a fully configured data
     * set.
     */
    private void initDataSet() throws Exception {
        dsN3D_JOB.setTaskContext(getTaskContext());
        dsN3D_JOB.setRowClass(PN3dJob.class);
        dsN3D_JOB.setOrderBy("id");
        // When no location is selected, only rows with a null location_id match. Otherwise only
        // that location's rows match: with location 5 the first branch is false and
        // "location_id=5" selects them.
        dsN3D_JOB.setWherePredicat("subsys_code=:subsys_code and ((:location_id is null and location_id is null) or location_id=:location_id)");
        // Parameters are resolved when the query runs, not when it is configured. Any name other
        // than the two used in the where clause yields null.
        dsN3D_JOB.setCallbackParameters((String n) -> {
            switch (n) {
                case "subsys_code":
                    return SUBSYS_CODE.getValue();
                case "location_id":
                    return LOCATION_ID.getValue();
                default:
                    return null;
            }
        });
    }

    /**
     * The window title is the bundle text for "VIEW.TITLE", set on the root window.
     */
    private void initTitle() {
        StringBuilder title = new StringBuilder();
        title.append(getBundleString("VIEW.TITLE"));
        RootWindowUtil.setTitle(this, title.toString());
    }

    @Override
    protected void init() throws Exception {
        initTitle();
        initDataSet();

        // Filtering is turned off for this table; the two text fields are bound through the same
        // adapter as the table.
        DSFXAdapter<PN3dJob> dsfx = DSFXAdapter.bind(dsN3D_JOB, N3D_JOB, null, false);
        dsfx.setEnableFilter(false);
        dsfx.bindControl(INTERVAL_NAME);
        dsfx.bindControl(ACTION_NAME);

        // The toolbar's buttons are created before it is attached to the table.
        initToolBar();
        N3D_JOB.setToolBar(toolBar);

        // CREATE opens an empty insert form prefilled with the selected subsystem and location.
        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.CREATE, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_INS);
        });

        // CREATE_BY goes through VM_NONE, which doOperation turns into an insert form prefilled
        // from the current row.
        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.CREATE_BY, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_NONE);
        });

        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_SHOW);
        });

        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_EDIT);
        });

        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_DEL);
        });

        N3D_JOB.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> {
            doRefresh();
        });

        // The parameter may arrive as text, which is parsed (for example "12" becomes 12L). Any
        // other value is cast to Long directly, so it must be a Long or null.
        if (getInitParameter("subsys_code") instanceof String) {
            subsysCode = Long.parseLong((String) getInitParameter("subsys_code"));
        } else {
            subsysCode = (Long) getInitParameter("subsys_code");
        }
        try {
            // Subsystem items are the CODE keys of the PSscLOV rows, ordered by "issccode"; the
            // converter displays each key as that row's NAME.
            DataSetStringConverter<PSscLOV, Long> sc = new DataSetStringConverter<>(populateDataSet(PSscLOV.class, null, null, "issccode", 2), PSscLOV::getCODE, PSscLOV::getNAME);
            SUBSYS_CODE.setConverter(sc);
            SUBSYS_CODE.getItems().addAll(sc.keySet());
        } catch (DataSetException ex) {
            handleException(ex);
        }
        // Registered before afterInit sets the value, so the first selection also loads locations
        // and jobs.
        SUBSYS_CODE.valueProperty().addListener((v, o, n) -> {
            afterSubsysChange((Long) n);
        });

        // A location change re-queries jobs. Errors here are only logged, not shown to the user.
        LOCATION_ID.valueProperty().addListener((v, o, n) -> {
            try {
                dsN3D_JOB.execute(true);
            } catch (DataSetException ex) {
                Logger.getLogger(ViewN3dJobController.class.getName()).log(Level.SEVERE, null, ex);
            }
        });

        // This first query runs before afterInit has chosen a subsystem, so the subsystem
        // parameter is still unset.
        doRefresh();

    }

    @Override
    protected void afterInit() throws AppException {
        // An explicit "subsys_code" init parameter takes priority over the stored preference.
        if (subsysCode != null) {
            SUBSYS_CODE.setValue(subsysCode);
        } else {
            ParamMap pm = new ParamMap();
            try {
                // exec places its outputs in the same map, which is why "sscode" and "location_id"
                // are read back afterwards.
                pm.exec(this, "getPrefSubsys");
                if (pm.get("sscode") != null) {
                    // This fires afterSubsysChange, which fills the location list, so the location
                    // set on the next lines is among the loaded items.
                    SUBSYS_CODE.setValue(pm.getLong("sscode"));
                    if (pm.get("location_id") != null) {
                        LOCATION_ID.setValue(pm.getLong("location_id"));
                    }
                }
            } catch (SQLExpressionException ex) {
                handleException(ex);
            }
        }
    }

    /**
     * Re-runs the job query through the table; the combo values are picked up by the parameter
     * callback.
     */
    private void doRefresh() {
        N3D_JOB.executeQuery();
    }

    private void initToolBar() {
        // Only these five standard actions get toolbar buttons. The settings, protocol, run and
        // drop buttons each use a bundle text as their tooltip.
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.CREATE_BY, ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE);
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_gear, "", event -> showSettings(), getBundleString("SETTINGS")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_file_text_o, "", event -> this.showProtocol(), getBundleString("PROTOCOL")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_play, "", event -> this.doRunJob(), getBundleString("RUN_JOB")));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_stop, "", event -> this.doDropJob(), getBundleString("DROP_JOB")));
    }

    /**
     * Rebuilds the location choices for the new subsystem, then re-queries jobs.
     */
    private void afterSubsysChange(Long newVal) {

        try {

            // The old subsystem's locations are cleared before the new ones are added, so the two
            // lists never mix.
            LOCATION_ID.getItems().clear();
            // Locations are filtered by the new code and ordered "id nulls first", so a location
            // with a null id comes first.
            DataSetStringConverter<PSubsysLocation, Long> sc = new DataSetStringConverter<>(populateDataSet(PSubsysLocation.class, null, "subsys_code=" + newVal, "id nulls first", 2), PSubsysLocation::getID, PSubsysLocation::getNAME);
            LOCATION_ID.setConverter(sc);
            LOCATION_ID.getItems().addAll(sc.keySet());
            dsN3D_JOB.executeQuery(true);
        } catch (DataSetException ex) {
            handleException(ex);
        }
    }

    /**
     * Builds the object handed to EditN3dJobController for the given mode. If no object results,
     * for example EDIT with no current row, no form opens.
     */
    private void doOperation(FormModeEnum mode) {

        PN3dJob p = null;

        switch (mode) {

            case VM_INS:
                p = new PN3dJob();
                p.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                p.setLOCATION_ID((Long) LOCATION_ID.getValue());

                break;
            case VM_NONE:

                // Copying needs a current row; without one the action does nothing.
                if (dsN3D_JOB.getCurrentRow() == null) {
                    return;
                }
                // A copy opens as an insert, so doFormResult inserts it as a new row.
                mode = FormModeEnum.VM_INS;
                p = new PN3dJob();
                // copy all persistent non-key properties of the current row
                for (IEntityProperty<PN3dJob, ?> ep : EntityMetadataFactory.getEntityMetaData(PN3dJob.class).getPropertiesMap().values()) {
                    // Transient and id properties are skipped, so the copy has no id and is saved
                    // as a new record.
                    if (!ep.isTransient() && !ep.isId()) {
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsN3D_JOB.getCurrentRow()));
                    }
                }

                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                // Edit, view and delete work on the current row object itself, not on a copy.
                p = dsN3D_JOB.getCurrentRow();
                break;
        }
        if (p != null) {
            new FXFormLauncher(this, EditN3dJobController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult)
                    .doModal();
        }

    }

    /**
     * Changes are applied only when the form returns RET_OK, and only for insert, edit and delete;
     * view and cancel change nothing. Focus returns to the table in every case.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PN3dJob> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {

                case VM_INS:

                    // The saved object is placed after the current row.
                    dsN3D_JOB.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);

                    break;
                case VM_EDIT:

                    dsN3D_JOB.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsN3D_JOB.removeCurrentRow();
                    break;
            }
        }
        N3D_JOB.requestFocus();
    }

    /**
     * Passes the selected location and subsystem to "getCfgID". The same map, with any outputs of
     * that call, becomes the settings form's init properties.
     */
    private void showSettings() {

        ParamMap pm = new ParamMap();
        pm.put("location_id", (Long) LOCATION_ID.getValue());
        pm.put("subsys", (Long) SUBSYS_CODE.getValue());
        try {
            pm.exec(this, "getCfgID");
        } catch (SQLExpressionException ex) {
            // If the call fails, the error is only logged and the settings form still opens with
            // the map as it stands.
            Logger.getLogger(ViewN3dJobController.class.getName()).log(Level.SEVERE, null, ex);
        }

        new FXFormLauncher(this, EditCfgController.class)

                .initProperties(pm)
                .doModal();

    }

    /**
     * Opens the run log form. It receives the current job's ID under "ID" only when the table has
     * a row with a saved ID; otherwise it gets an empty map.
     */
    private void showProtocol() {

        ParamMap pm = new ParamMap();

        if (!dsN3D_JOB.isEmpty() && dsN3D_JOB.getCurrentRow().getID() != null) {

            pm.put("ID", dsN3D_JOB.getCurrentRow().getID());
        }

        new FXFormLauncher(this, ViewN3dJobLogController.class)
                .initProperties(pm)
                .doModal();

    }

    /**
     * Runs only for a saved current job, and only after the user confirms. The call gets the job
     * id and both dates of the current row.
     */
    private void doRunJob() {

        if (!dsN3D_JOB.isEmpty() && dsN3D_JOB.getCurrentRow().getID() != null) {
            if (Alerts.yesNo(this, getBundleString("RUN_JOB_QUESTION"))) {

                ParamMap pm = new ParamMap();
                pm.put("job_id", dsN3D_JOB.getCurrentRow().getID());
                pm.put("last_date", dsN3D_JOB.getCurrentRow().getLAST_DATE());
                pm.put("next_date", dsN3D_JOB.getCurrentRow().getNEXT_DATE());
                try {
                    pm.exec(this, "RunJob");
                    // A non-null "err" output from the call is shown as an error; otherwise the
                    // current row is reloaded from the database to show what the call changed.
                    if (pm.get("err") != null) {
                        Alerts.error(this, pm.getString("err"));
                    } else {
                        dsN3D_JOB.refreshCurrentRowFromDB();
                    }

                } catch (SQLExpressionException ex) {
                    handleException(ex);
                } catch (DataSetException ex) {
                    handleException(ex);
                }

            }
        }
    }

    /**
     * Same flow as doRunJob, but calls "DropJob" after its own confirmation question.
     */
    private void doDropJob() {

        if (!dsN3D_JOB.isEmpty() && dsN3D_JOB.getCurrentRow().getID() != null) {
            if (Alerts.yesNo(this, getBundleString("DROP_JOB_QUESTION"))) {

                ParamMap pm = new ParamMap();
                pm.put("job_id", dsN3D_JOB.getCurrentRow().getID());
                pm.put("last_date", dsN3D_JOB.getCurrentRow().getLAST_DATE());
                pm.put("next_date", dsN3D_JOB.getCurrentRow().getNEXT_DATE());
                try {
                    pm.exec(this, "DropJob");
                    if (pm.get("err") != null) {
                        Alerts.error(this, pm.getString("err"));
                    } else {
                        dsN3D_JOB.refreshCurrentRowFromDB();
                    }

                } catch (SQLExpressionException ex) {
                    handleException(ex);
                } catch (DataSetException ex) {
                    handleException(ex);
                }

            }
        }

    }
}
