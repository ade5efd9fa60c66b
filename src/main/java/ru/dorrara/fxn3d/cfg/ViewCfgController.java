/*
 * Lists configuration records of type PCfg for the location chosen in the LOCATION_ID combo box
 * and opens EditCfgController to create, view, edit or delete them. init() prepares the dataset,
 * binds it to the N3D_CFG table and its mark bar, wires the toolbar and table actions, and fills
 * both combo boxes from the init parameters. Selecting a location re-runs the query, because the
 * dataset's where clause reads the combo value through a callback. Every form opened by
 * doOperation reports back through doFormResult, which applies the confirmed change to the dataset
 * in memory and reloads the affected row from the database.
 */
package ru.dorrara.fxn3d.cfg;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Класс контроллер для отображения списка файлов конфигурации ЗУ.
 */
public class ViewCfgController extends JInvFXBrowserController {

    @FXML
    private JInvToolBar toolBar;

    @FXML
    private JInvTable<PCfg> N3D_CFG;
    /**
     * Backs the N3D_CFG table; its rows are loaded only when the table's query runs, filtered by
     * the currently selected location.
     */
    private final XXIDataSet<PCfg> dsN3D_CFG = new XXIDataSet<>();

    @FXML
    private DSInfoBar N3D_CFG$MARK;

    @FXML
    private JInvComboBox SUBSYS_CODE;

    @FXML
    private JInvComboBox LOCATION_ID;

    /**
     * Taken from the init parameters in init() and used only to restrict which subsystems and
     * locations the combo boxes offer.
     */
    private Long subsysCode = null;
    private Long locationId = null;

    /**
     * Must run before DSFXAdapter.bind in init() so the dataset already has its context, row
     * class, ordering and filter when the table is attached.
     */
    private void initDataSet() throws Exception {
        this.dsN3D_CFG.setTaskContext(this.getTaskContext());
        this.dsN3D_CFG.setRowClass(PCfg.class);
        this.dsN3D_CFG.setOrderBy("id");
        this.dsN3D_CFG.setWherePredicat("location_id=:location_id");
        // Resolves named query parameters at query time: for "location_id" it returns the combo's
        // current value, and for any other name it returns null, so each refresh uses whatever
        // location is selected at that moment.
        this.dsN3D_CFG.setCallbackParameters((String name) -> {
            if (name.equals("location_id")) {
                return LOCATION_ID.getValue();
            } else {
                return null;
            }
        });

    }

    @Override
    protected void init() throws Exception {
        this.setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();

        // Attaches the dataset to the table with built-in filtering turned off, so rows are
        // limited only by the location predicate.
        DSFXAdapter.bind(this.dsN3D_CFG, N3D_CFG, null, true)
                .setEnableFilter(false);
        this.N3D_CFG$MARK.init(N3D_CFG.getDataSetAdapter());
        // Makes the mark bar show how many rows are marked, counted with COUNT over the constant
        // "1".
        this.N3D_CFG$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        initToolBar();
        this.N3D_CFG.setToolBar(toolBar);

        // Each table action is routed either to doOperation with the matching form mode or to
        // doRefresh; these are the same actions the toolbar exposes.
        this.N3D_CFG.setAction(ActionFactory.ActionTypeEnum.CREATE, event -> doOperation(FormModeEnum.VM_INS));
        this.N3D_CFG.setAction(ActionFactory.ActionTypeEnum.VIEW, event -> doOperation(FormModeEnum.VM_SHOW));
        this.N3D_CFG.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperation(FormModeEnum.VM_EDIT));
        this.N3D_CFG.setAction(ActionFactory.ActionTypeEnum.DELETE, event -> doOperation(FormModeEnum.VM_DEL));
        this.N3D_CFG.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh());

        // A parameter may arrive as a String or as a Long. A String is parsed, so a non-numeric
        // value throws NumberFormatException. A missing parameter reaches the Long cast as null
        // and stays null.
        if (this.getInitParameter("subsys_code") instanceof String) {
            this.subsysCode = Long.parseLong((String) this.getInitParameter("subsys_code"));
        } else {
            this.subsysCode = (Long) this.getInitParameter("subsys_code");
        }
        if (this.getInitParameter("location_id") instanceof String) {
            this.locationId = Long.parseLong((String) this.getInitParameter("location_id"));
        } else {
            this.locationId = (Long) this.getInitParameter("location_id");
        }

        // The subsystem filter keeps the given subsys_code or the subsystem that owns the given
        // location. The location filter keeps every location when locationId is null, otherwise
        // only that one.
        JInvN3DControl.initComboSubsys(SUBSYS_CODE,
                "iSSCcode=:subsys_code or iSSCcode=(select subsys_code from Subsys_Location where id=:location_id)",
                new ParamMap().add("subsys_code", subsysCode).add("location_id", locationId),
                LOCATION_ID,
                "(:location_id is null or id=:location_id)",
                new ParamMap().add("location_id", locationId));

        // Registered before the combos receive their first value, so the initial selection below
        // already triggers the first query. Marks are cleared because they belonged to the
        // previous location's rows.
        this.LOCATION_ID.valueProperty().addListener((observable, oldValue, newValue) -> {
            doRefresh();
            try {
                dsN3D_CFG.clearMark();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewCfgController.class.getName()).log(Level.SEVERE, null, ex);
            }
            N3D_CFG$MARK.recalculate();
            N3D_CFG.requestFocus();
        });

        // Requires both combos to hold at least one item after initComboSubsys, otherwise get(0)
        // throws IndexOutOfBoundsException.
        this.SUBSYS_CODE.setValue(this.SUBSYS_CODE.getItems().get(0));

        this.LOCATION_ID.setValue(this.LOCATION_ID.getItems().get(0));

        this.N3D_CFG.requestFocus();
    }

    private void doRefresh() {
        this.N3D_CFG.executeQuery();
    }

    private void initToolBar() {
        this.toolBar.setStandartActions(
                ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE,
                ActionFactory.ActionTypeEnum.DELETE,
                ActionFactory.ActionTypeEnum.REFRESH);

        // в конец тулбара добавить разделительную линию
        this.toolBar.getItems().add(new Separator(Orientation.VERTICAL));

        this.toolBar.getItems().add(
                ActionFactory.createButton(FontAwesome.fa_save, null, event -> doExport(), getBundleString("BUTTON.EXPORT"))
        );

    }

    /**
     * Builds or picks the row for the requested mode and opens the edit form modally; the result
     * comes back through doFormResult.
     */
    private void doOperation(FormModeEnum mode) {
        PCfg p = null;

        switch (mode) {
            // A new record is prefilled with the selected location and the fixed type codes "C"
            // and "F" before the form opens.
            case VM_INS:
                p = new PCfg();
                p.setLOCATION_ID((Long) this.LOCATION_ID.getValue());
                p.setDATA_TYPE("C");
                p.setCFG_TYPE("F");
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = this.dsN3D_CFG.getCurrentRow();
                break;

            default:
                break;
        }

        // If no row was obtained, for example an unhandled mode, no form is opened.
        if (p != null) {
            new FXFormLauncher(
                    this.getTaskContext(), this.getViewContext(),
                    EditCfgController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(this.getInitProperties())
                    .callback(this::doFormResult)
                    .modal(true)
                    .show();
        }

    }

    /**
     * Applies the form's result only when it returned RET_OK; VM_SHOW falls through to default, so
     * viewing never changes the dataset.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PCfg> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            try {
                switch (dctl.getFormMode()) {
                    case VM_INS:
                        // The new row is inserted after the current one and then re-read from the
                        // database, so any values filled in on the database side appear in the
                        // table.
                        this.dsN3D_CFG.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                        this.dsN3D_CFG.refreshCurrentRowFromDB();
                        break;

                    case VM_EDIT:
                        this.dsN3D_CFG.updateCurrentRow(dctl.getDataObject());
                        this.dsN3D_CFG.refreshCurrentRowFromDB();
                        break;

                    case VM_DEL:
                        this.dsN3D_CFG.removeCurrentRow();
                        break;

                    default:
                        break;
                }
            } catch (DataSetException ex) {
                Logger.getLogger(ViewCfgController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Focus returns to the table whether the form was confirmed or cancelled.
        this.N3D_CFG.requestFocus();
    }

    /**
     * Exports the dataset's rows under the name "Export_Cfg".
     */
    private void doExport() {
        JInvFXInvoExport.export(this, dsN3D_CFG, "Export_Cfg");
    }

}
