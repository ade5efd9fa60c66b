/*
 * Shows PUPS rows in a table with a marked-row counter, a toolbar and an export button, and edits
 * them through a modal EditUPSController dialog. The init method sets up the dataset first, then
 * binds it to the table, then hooks up the info bar, toolbar and actions, and finally runs the
 * first query. doOperation picks the object the dialog gets, and doFormResult writes the dialog's
 * result back into the same dataset.
 */
package ru.dorrara.fxn3d.pref;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.action.ActionInvoExport;
import ru.dorrara.fxinvo.export.PInvoExport;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

/**
 * Контроллер формы настроечной таблицы UPS.
 */
public class ViewUPSController extends JInvFXBrowserController {

    @FXML
    private JInvToolBar toolBar;

    @FXML
    private JInvTable<PUPS> UPS;

    /**
     * Holds the table's rows. doOperation, doFormResult and doExport all read or change this one
     * instance.
     */
    private final XXIDataSet<PUPS> dsUPS = new XXIDataSet<>();

    @FXML
    private DSInfoBar UPS$MARK;

    private void initDataSet() throws Exception {
        // Sets the task context and row class before init binds the dataset to the table.
        dsUPS.setTaskContext(getTaskContext());
        dsUPS.setRowClass(PUPS.class);
    }

    @Override
    protected void init() throws Exception {
        this.setTitle(getBundleString("VIEW.TITLE"));
        //Настроим набор данных и базовую таблицу.
        initDataSet();

        // Binds the dataset to the table with filtering on. This must run before the next line,
        // which reads the table's adapter.
        DSFXAdapter.bind(dsUPS, UPS, null, true).setEnableFilter(true);

        UPS$MARK.init(UPS.getDataSetAdapter());
        // Counts the marked rows and shows the count in the info bar.
        UPS$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);
        initToolBar();
        UPS.setToolBar(toolBar);
        // Only UPDATE opens the dialog, in VM_EDIT mode. REFRESH just runs the query again.
        UPS.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperation(FormModeEnum.VM_EDIT));
        UPS.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh());
        doRefresh();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit(); 
    }

    private void doRefresh() {
        UPS.executeQuery();
    }

    private void initToolBar() {
        // The export button goes after a separator. Its action calls doExport to fill in the
        // export parameters.
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.UPDATE);
        //Нужно досоздать нестандартные функции.
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionInvoExport(this::doExport)));
    }

    /**
     * VM_INS passes a new empty PUPS. VM_NONE copies the current row into a new PUPS and switches
     * to VM_INS. Edit, show and delete pass the current row object itself. If p stays null, no
     * dialog opens.
     */
    private void doOperation(FormModeEnum mode) {
        PUPS p = null;

        switch (mode) {
            case VM_INS:
                p = new PUPS();
                break;
            case VM_NONE:
                //Вставка по типу текущей строки.
                if (dsUPS.getCurrentRow() == null) {
                    // Without a current row there is nothing to copy, so p stays null.
                    break;
                }
                mode = FormModeEnum.VM_INS;
                p = new PUPS();

                //Переносим данные только не Transient и не Id.
                for (IEntityProperty<PUPS, ?> ep : EntityMetadataFactory.getEntityMetaData(PUPS.class).getPropertiesMap().values()) {
                    // Id properties are skipped, so the copy does not carry the source row's key.
                    if (!ep.isTransient() && !ep.isId()) {

                        //Set с типизированным значением не проходит, обходим через raw-тип.
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsUPS.getCurrentRow()));
                    }
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsUPS.getCurrentRow();
        }

        if (p != null) {
            // Opens the dialog modally and passes doFormResult as its callback.
            new FXFormLauncher(this, EditUPSController.class).dataObject(p).dialogMode(mode).initProperties(getInitProperties()).callback(this::doFormResult).doModal();
        }
    }

    /**
     * Runs only on RET_OK. An insert goes after the current row, an edit replaces the current row,
     * and a delete removes it. VM_SHOW and cancel leave the data unchanged. Focus goes back to the
     * table in every case.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PUPS> dctl) {
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    dsUPS.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsUPS.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsUPS.removeCurrentRow();
                    break;
            }
        }

        UPS.requestFocus();
    }

    private void doExport(PInvoExport p) {
        p.setDataSet(dsUPS);
        // Export uses the whole dataset under this execution name.
        p.setExecName("Export_UPS");
    }

}
