/*
 * Browser that lists palette records in a table bound to a dataset of PTestPalette rows. init
 * prepares the dataset before binding it to the table, wires the actions, colours the TEXT column
 * with TestColorizer and loads the rows. Each record action opens EditTestPaletteController
 * modally in a mode chosen by doOperation. doFormResult then applies a confirmed insert, edit or
 * delete back to the dataset.
 */
package ru.dorrara.fxn3d.test.palette;

import javafx.fxml.FXML;

import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class ViewTestPaletteController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PTestPalette> FX_TEST_PALETTE;
    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTableColumn<PTestPalette, String> TEXT;

    /*========================================= Датасеты =======================================*/
    private final XXIDataSet<PTestPalette> dsFX_TEST_PALETTE = new XXIDataSet<>();

    /**
     * Runs before the dataset is bound to the table, giving it the task context and PTestPalette
     * as row type.
     */
    private void initDataSet() throws Exception {
        dsFX_TEST_PALETTE.setTaskContext(getTaskContext());
        dsFX_TEST_PALETTE.setRowClass(PTestPalette.class);
    }

    /* =================================== Обработки событий =====================================*/
    @Override
    protected void init() throws Exception {
        
        setTitle(getBundleString("VIEW.TITLE"));
        initDataSet();
        
        // Binds the dataset to the table with filtering switched off.
        DSFXAdapter<PTestPalette> dsfx = DSFXAdapter.bind(dsFX_TEST_PALETTE, FX_TEST_PALETTE, null, false);
        dsfx.setEnableFilter(false);
        initToolBar();
        FX_TEST_PALETTE.setToolBar(toolBar);

        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.CREATE, e -> doOperation(AbstractBaseController.FormModeEnum.VM_INS));
        // VM_NONE here only marks copy-create; doOperation turns it into VM_INS after copying the
        // current row.
        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.CREATE_BY, e -> doOperation(AbstractBaseController.FormModeEnum.VM_NONE));
        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.VIEW, e -> doOperation(AbstractBaseController.FormModeEnum.VM_SHOW));
        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.UPDATE, e -> doOperation(AbstractBaseController.FormModeEnum.VM_EDIT));
        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.DELETE, e -> doOperation(AbstractBaseController.FormModeEnum.VM_DEL));
        // REFRESH reruns the table query; it is not among the toolbar's standard actions.
        FX_TEST_PALETTE.setAction(ActionFactory.ActionTypeEnum.REFRESH, e -> doRefresh());

        // Only the TEXT column gets row colours.
        TestColorizer.setupFor(TEXT);

        doRefresh();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
    }

    private void doRefresh(){
        FX_TEST_PALETTE.executeQuery();
    }

    /* ====================== Действия по работе с табличной частью ==============================*/
    private void initToolBar() {
        toolBar.setStandartActions(
            ActionFactory.ActionTypeEnum.CREATE,
            ActionFactory.ActionTypeEnum.CREATE_BY,
            ActionFactory.ActionTypeEnum.VIEW,
            ActionFactory.ActionTypeEnum.UPDATE,
            ActionFactory.ActionTypeEnum.DELETE
        );

    }

    /** Действие на форме просмотра/редактирования/создания
     * @param mode  - режим действия на форме            */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {
        PTestPalette p = null;

        switch (mode) {
            case VM_INS:
                p = new PTestPalette();
                // Flags start as N so the *_BOOL getters have a value to read.
                p.setBOLD_BOOL(false);
                p.setITALIC_BOOL(false);
                p.setUNDERLINE_BOOL(false);
                
                break;
            case VM_NONE:
                // Copy-create needs a current row; without one nothing opens.
                if (dsFX_TEST_PALETTE.getCurrentRow() == null) {
                    return;
                }
                mode = AbstractBaseController.FormModeEnum.VM_INS;
                p = new PTestPalette();
                // Copies each stored property from the current row, skipping the key, so ROWID is
                // left empty, and the transient colour names, which follow from the copied
                // colours.
                for (IEntityProperty<PTestPalette, ?> ep : EntityMetadataFactory.getEntityMetaData(PTestPalette.class).getPropertiesMap().values()) {
                    if (!ep.isTransient() && !ep.isId()) {
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsFX_TEST_PALETTE.getCurrentRow()));
                    }
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                // These modes pass the dataset's current row to the form; with no current row p
                // stays null and no form opens.
                p = dsFX_TEST_PALETTE.getCurrentRow();
                break;
        }

        // The form gets this record, the final mode and this browser's init properties, and
        // reports back to doFormResult.
        if (p != null) {
            new FXFormLauncher(this, EditTestPaletteController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult)
                    .doModal();
        }

    }

    /**Обработчик вызова формы редактирования
     * 
     * @param ok - признак нажатия на кнопку сохранить
     * @param dctl - контроллер формы редакитирования */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PTestPalette> dctl) {
        // Only a confirmed form changes the dataset; VM_SHOW and cancelled forms just return
        // focus.
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    // The new record goes in after the current row.
                    dsFX_TEST_PALETTE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    // The form's data object replaces the current row's data.
                    dsFX_TEST_PALETTE.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsFX_TEST_PALETTE.removeCurrentRow();
                    break;
            }

        }

        // Focus goes back to the table whatever the result.
        FX_TEST_PALETTE.requestFocus();
    }

}
