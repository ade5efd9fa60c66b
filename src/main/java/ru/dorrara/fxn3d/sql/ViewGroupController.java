package ru.dorrara.fxn3d.sql;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxinvo.action.ActionInvoExport;
import ru.dorrara.fxinvo.export.PInvoExport;

public class ViewGroupController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PN3DSQLGroup> N3D_SQL_GROUP;
    @FXML
    private JInvToolBar toolBar;

    private final XXIDataSet<PN3DSQLGroup> dsN3D_SQL_GROUP;

    public ViewGroupController() {
        dsN3D_SQL_GROUP = new XXIDataSet<>();
    }

    private void initDataSet() throws Exception {
        this.dsN3D_SQL_GROUP.setTaskContext(getTaskContext());
        this.dsN3D_SQL_GROUP.setRowClass(PN3DSQLGroup.class);
        // The list is always shown ordered by name.
        this.dsN3D_SQL_GROUP.setOrderBy("name");
    }

    @Override
    protected void init() throws Exception {
        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();
        DSFXAdapter<PN3DSQLGroup> dsfx = DSFXAdapter.bind(dsN3D_SQL_GROUP, N3D_SQL_GROUP, null, true);
        // Filtering on the table is turned off.
        dsfx.setEnableFilter(false);
        initToolBar();
        this.N3D_SQL_GROUP.setToolBar(this.toolBar);
        this.N3D_SQL_GROUP.setAction(ActionFactory.ActionTypeEnum.CREATE, (ActionEvent event) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_INS);
        });
        this.N3D_SQL_GROUP.setAction(ActionFactory.ActionTypeEnum.VIEW, (ActionEvent event) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_SHOW);
        });
        this.N3D_SQL_GROUP.setAction(ActionFactory.ActionTypeEnum.UPDATE, (ActionEvent event) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_EDIT);
        });
        this.N3D_SQL_GROUP.setAction(ActionFactory.ActionTypeEnum.DELETE, (ActionEvent event) -> {
            doOperation(AbstractBaseController.FormModeEnum.VM_DEL);
        });

        this.N3D_SQL_GROUP.setAction(ActionFactory.ActionTypeEnum.REFRESH, (ActionEvent event) -> {
            doRefresh();
        });

        // The first load happens here, after the actions are bound.
        doRefresh();
    }


    private void doRefresh() {
        this.N3D_SQL_GROUP.executeQuery();
    }

    private void initToolBar() {
        this.toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.VIEW,
                ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE,
                ActionFactory.ActionTypeEnum.REFRESH);
        this.toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        // Export goes through "Export_SQL_Group" with this list's data set.
        this.toolBar.getItems().add(new JInvButtonBiCompAction(new ActionInvoExport(this::doExport)));
    }

    private void doOperation(FormModeEnum mode) {
        PN3DSQLGroup p = null;
        switch (mode) {
            case VM_INS:
                p = new PN3DSQLGroup();
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                // Non-insert modes act on the current row; with none selected p stays null and no
                // form opens.
                p = dsN3D_SQL_GROUP.getCurrentRow();
                break;
        }
        if (p != null) {
            // Modal, so the result is applied before the user can change the current row.
            new FXFormLauncher(getTaskContext(), getViewContext(), EditGroupController.class).dataObject(p).dialogMode(mode).initProperties(getInitProperties()).callback(this::doFormResult).modal(true).show();
        }
    }

    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PN3DSQLGroup> dctl) {

        // Saved changes are mirrored into the loaded data set without a new query; cancel leaves
        // it as is.
        if (FormReturnEnum.RET_OK == ok) {

            switch (dctl.getFormMode()) {
                case VM_INS:
                    this.dsN3D_SQL_GROUP.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    this.dsN3D_SQL_GROUP.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    // Removes the row from the list only after the form confirms the delete.
                    this.dsN3D_SQL_GROUP.removeCurrentRow();
                    break;
            }

        }
        // Focus returns to the table whatever the result.
        N3D_SQL_GROUP.requestFocus();
    }

    private void doExport(PInvoExport p) {
        p.setDataSet(this.dsN3D_SQL_GROUP);
        p.setExecName("Export_SQL_Group");
    }

}
