/*
 * Lists the auto-numberer sequences of one subsystem and location in a table and opens
 * EditAutonumController to change the selected one. The PSubsysLocation data object supplies the
 * query parameters. init configures the data set, binds it to the table, wires the toolbar and
 * runs the first query. After an edit dialog returns OK, the edited row replaces the current row
 * in the data set.
 */
package ru.dorrara.fxn3d.autonum;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.ActionChangeIDSmrList;
import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.action.PSubsysLocation;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class ViewAutonumController extends JInvFXFormController<PSubsysLocation> {

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTable<PAutonum> AUTONUM;

    /**
     * Configured once in initDataSet and then re-queried by doRefresh.
     */
    private final XXIDataSet<PAutonum> dsAUTONUM = new XXIDataSet<>();

    /**
     * Создаёт источник данных
     */
    private void initDataSet() throws Exception {
        dsAUTONUM.setTaskContext(getTaskContext());
        dsAUTONUM.setRowClass(PAutonum.class);
        dsAUTONUM.setOrderBy("idsmr,code");
        // With subsys_code 4 and location_id 7, rows match sequence names starting with $4.#7.
        // that are owned by ALL or by an idsmr in the current context's list.
        dsAUTONUM.setWherePredicat("seq_name like '$'||:subsys_code||'.#'||:location_id||'.%' and (idsmr='ALL' or idsmr member of XXI_Context.IdSMRList())");
        // The callback reads the data object when asked, not when it is set. Names other than the
        // two return null.
        dsAUTONUM.setCallbackParameters((String name) -> {
            switch (name) {
                case "subsys_code":
                    return getDataObject().getSubsysCode();
                case "location_id":
                    return getDataObject().getLocationId();
            }
            return null;
        });
    }

    @Override
    protected void init() throws Exception {
        setTitle(getBundleString("VIEW.TITLE"));

        // Must run before binding, so the adapter gets a data set that already has its row class
        // and filter.
        initDataSet();

        DSFXAdapter.bind(dsAUTONUM, AUTONUM, null, false).setEnableFilter(true);

        initToolBar();
        AUTONUM.setToolBar(toolBar);
        // Only update and refresh are wired, so doOperation is reached here with VM_EDIT.
        AUTONUM.setAction(ActionFactory.ActionTypeEnum.UPDATE, a-> doOperation(AbstractBaseController.FormModeEnum.VM_EDIT));
        AUTONUM.setAction(ActionFactory.ActionTypeEnum.REFRESH, a-> doRefresh());

        // Runs last, after the table and its actions are set up.
        doRefresh();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
    }

    private void doRefresh() {
        AUTONUM.executeQuery();
    }

    private void initToolBar() {
        // Changing the idsmr list re-runs the query, since the filter depends on
        // XXI_Context.IdSMRList().
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionChangeIDSmrList(a -> doRefresh())));
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.REFRESH);
    }

    /**
     * Chooses the object to edit from the mode. When no object results, for instance with no
     * current row, no dialog opens.
     */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {
        PAutonum p = null;
        switch (mode) {
            case VM_INS:
                p = new PAutonum();
                break;
            case VM_NONE:
                // Copy mode turns into an insert of a new PAutonum filled with every
                // non-transient, non-id property of the current row, so IDSMR is not copied.
                if (dsAUTONUM.getCurrentRow() != null ) {
                    mode = AbstractBaseController.FormModeEnum.VM_INS;
                    p = new PAutonum();
                    for (IEntityProperty<PAutonum, ?> ep : EntityMetadataFactory.getEntityMetaData(PAutonum.class).getPropertiesMap().values()) {
                        if (!ep.isTransient() && !ep.isId()) {
                            ((IEntityProperty)ep).invokeSetter(p, ((IEntityProperty)ep).invokeGetter(dsAUTONUM.getCurrentRow()));
                        }
                    }
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsAUTONUM.getCurrentRow();
                break;
        }
        if (p != null) {
            new FXFormLauncher(this, EditAutonumController.class)
                    .dataObject(p).dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult).doModal();
        }
    }

    /**
     * Only an OK from edit mode changes the data set. Other modes and cancels just return focus to
     * the table.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PAutonum> dctl) {
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_EDIT:
                    // Replaces the current row with the dialog's data object.
                    dsAUTONUM.updateCurrentRow(dctl.getDataObject());
                    break;
            }
        }
        AUTONUM.requestFocus();
    }

}
