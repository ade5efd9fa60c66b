/*
 * Shows one job's run log entries in a master table and the details of the selected entry in a
 * second table. The log query is filtered by the job id passed in the "ID" init property and lists
 * the newest entries first. The detail data set is linked to the log data set through LOG_ID, so
 * its rows follow the current log entry. Both tables share one toolbar with delete and refresh
 * actions; deletes go through edit forms, and the result handlers apply them. Log entries with
 * status "E" are colored in the BUFER column.
 */
package ru.dorrara.fxn3d.job;

import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.paint.Color;

import ru.dorrara.dataset.DataLinkBuilder;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.renderer.Colorizer;
import ru.dorrara.fx.form.controls.renderer.IColoredCell;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class ViewN3dJobLogController extends JInvFXBrowserController {
    @FXML
    private JInvTable<PN3dJobLog> N3D_JOB_LOG;
    @FXML
    private JInvTable<PN3dJobDetail> N3D_JOB_DETAIL;
    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTableColumn BUFER;

    /**
     * Master data set; the current row here drives which detail rows are shown.
     */
    private final XXIDataSet<PN3dJobLog> dsN3D_JOB_LOG = new XXIDataSet();
    /**
     * Has no where clause of its own; its rows are limited by the link to the log data set.
     */
    private final XXIDataSet<PN3dJobDetail> dsN3D_JOB_DETAIL = new XXIDataSet();

    private void initDataSet() throws Exception {

        dsN3D_JOB_LOG.setTaskContext(getTaskContext());
        dsN3D_JOB_LOG.setRowClass(PN3dJobLog.class);
        // The job id is added to the filter text directly, so an ID of 42 gives "job_id=42".
        dsN3D_JOB_LOG.setWherePredicat("job_id=" + getInitProperties().get("ID"));
        dsN3D_JOB_LOG.setOrderBy("id desc");

        dsN3D_JOB_DETAIL.setTaskContext(getTaskContext());
        dsN3D_JOB_DETAIL.setRowClass(PN3dJobDetail.class);
        dsN3D_JOB_DETAIL.setOrderBy("id");
    }

    @Override
    protected void init() throws Exception {
        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();

        DSFXAdapter<PN3dJobLog> dsfx = DSFXAdapter.bind(dsN3D_JOB_LOG, N3D_JOB_LOG, null, false);
        // Only the log table allows filtering; the detail table is bound with the default
        // settings.
        dsfx.setEnableFilter(true);
        DSFXAdapter.bind(dsN3D_JOB_DETAIL, N3D_JOB_DETAIL, null, false);
        // Detail rows are matched on LOG_ID against the current log row's getID value.
        DataLinkBuilder.linkDataSet(dsN3D_JOB_LOG, dsN3D_JOB_DETAIL, PN3dJobLog::getID, "LOG_ID");

        initToolBar();
        N3D_JOB_LOG.setToolBar(toolBar);
        N3D_JOB_LOG.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent event) -> {
            doOperation(FormModeEnum.VM_DEL);
        });

        N3D_JOB_LOG.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> {
            doRefresh();
        });

        // The same toolbar object is set on both tables, while each table gets its own delete and
        // refresh handlers.
        N3D_JOB_DETAIL.setToolBar(toolBar);
        N3D_JOB_DETAIL.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent event) -> {
            doOperationDetail(FormModeEnum.VM_DEL);
        });

        N3D_JOB_DETAIL.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> {
            // Refreshing the detail table re-runs only the detail query and leaves the log rows
            // unchanged.
            N3D_JOB_DETAIL.executeQuery();
        });

        // rows with error status are highlighted in red
        BUFER.addColor(new Function<IColoredCell<PN3dJobLog>, Colorizer>() {
            // One colorizer instance is created once and returned for every error cell.
            private final Colorizer red = new Colorizer(Color.WHITE, Color.RED);

            @Override
            public Colorizer apply(IColoredCell<PN3dJobLog> cell) {
                // Cells without a row object and rows with a null status get no color.
                if (cell.getPojo() == null) {
                    return null;
                } else if (cell.getPojo().getSTATUS() != null && cell.getPojo().getSTATUS().equals("E")) {
                    return red;
                } else {
                    return null;
                }

            }
        });

        // The log is loaded once at startup, and focus is placed on the log table.
        doRefresh();
        N3D_JOB_LOG.requestFocus();

    }

    private void doRefresh() {
        N3D_JOB_LOG.executeQuery();
    }

    private void initToolBar() {
        // DELETE is the only standard action given a button; refresh is handled through the table
        // action.
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.DELETE);
    }

    /**
     * Builds the log object for EditN3dJobLogController using the same mode handling as the job
     * browser. Delete passes the current log row itself, and no form opens when there is none.
     */
    private void doOperation(FormModeEnum mode) {

        PN3dJobLog p = null;

        switch (mode) {

            case VM_INS:
                p = new PN3dJobLog();
                break;
            case VM_NONE:

                if (dsN3D_JOB_LOG.getCurrentRow() == null) {
                    return;
                }
                mode = FormModeEnum.VM_INS;
                p = new PN3dJobLog();
                for (IEntityProperty<PN3dJobLog, ?> ep : EntityMetadataFactory.getEntityMetaData(PN3dJobLog.class).getPropertiesMap().values()) {
                    if (!ep.isTransient() && !ep.isId()) {
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsN3D_JOB_LOG.getCurrentRow()));
                    }
                }

                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsN3D_JOB_LOG.getCurrentRow();
                break;
        }
        if (p != null) {
            new FXFormLauncher(this, EditN3dJobLogController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult)
                    .doModal();
        }

    }

    /**
     * The log data set is changed only when the form returns RET_OK; focus returns to the log
     * table either way.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PN3dJobLog> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {

                case VM_INS:

                    dsN3D_JOB_LOG.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);

                    break;
                case VM_EDIT:

                    dsN3D_JOB_LOG.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsN3D_JOB_LOG.removeCurrentRow();
                    break;
            }
        }
        N3D_JOB_LOG.requestFocus();
    }

    /**
     * Builds the object for EditN3dJobDetailController from the detail data set. For edit, view
     * and delete it passes the current detail row, and no form opens when that row is null.
     */
    private void doOperationDetail(FormModeEnum mode) {

        PN3dJobDetail p = null;

        switch (mode) {

            case VM_INS:
                p = new PN3dJobDetail();
                break;
            case VM_NONE:

                if (dsN3D_JOB_LOG.getCurrentRow() == null) {
                    return;
                }
                mode = FormModeEnum.VM_INS;
                p = new PN3dJobDetail();
                for (IEntityProperty<PN3dJobDetail, ?> ep : EntityMetadataFactory.getEntityMetaData(PN3dJobDetail.class).getPropertiesMap().values()) {
                    if (!ep.isTransient() && !ep.isId()) {
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsN3D_JOB_DETAIL.getCurrentRow()));
                    }
                }

                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsN3D_JOB_DETAIL.getCurrentRow();
                break;
        }
        if (p != null) {
            new FXFormLauncher(this, EditN3dJobDetailController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResultDetail)
                    .doModal();
        }

    }

    /**
     * Applies an accepted detail form to the detail data set only. The log data set is not
     * touched, and focus goes to the detail table.
     */
    private void doFormResultDetail(FormReturnEnum ok, JInvFXFormController<PN3dJobDetail> dctl) {
        if (FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {

                case VM_INS:

                    dsN3D_JOB_DETAIL.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);

                    break;
                case VM_EDIT:

                    dsN3D_JOB_DETAIL.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsN3D_JOB_DETAIL.removeCurrentRow();
                    break;
            }
        }
        N3D_JOB_DETAIL.requestFocus();
    }
}
