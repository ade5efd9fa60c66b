/*
 * Browses PABB rows in a table bound to one XXIDataSet and opens EditABBController as a modal
 * dialog to create, copy, view, edit or delete a row. init must call initDataSet before binding,
 * so the data set has its task context, row class and sort order before the table, the mark bar
 * and the toolbar use it. doOperation picks or builds the dialog's data object. doFormResult
 * applies an OK result back to the data set, and export reads the same data set.
 */
package ru.dorrara.fxn3d.abb;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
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
import ru.dorrara.fxn3d.PABB;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

public class ViewABBController extends JInvFXBrowserController
{
    @FXML private JInvToolBar toolBar;
    @FXML private JInvTable<PABB> ABB;
    @FXML private DSInfoBar ABB$MARK;

    /**
     * The data set shared by the table, the dialogs and export. Its current row is the one that
     * view, edit, delete and copy act on.
     */
    private final XXIDataSet<PABB> dsABB = new XXIDataSet<>();

    private void initDataSet()  throws Exception
    {
        dsABB.setTaskContext(getTaskContext());
        dsABB.setRowClass(PABB.class);
        // Rows sort by cABBcol, then by iABBnum, then by cABBabb.
        dsABB.setOrderBy("cABBcol,iABBnum,cABBabb");
    }

    @Override
    protected void init() throws Exception
    {
        setTitle(getBundleString("VIEW.TITLE"));

        initDataSet();

        // Binding needs the configured data set, so it comes after initDataSet. Filtering is
        // switched on for the bound adapter.
        DSFXAdapter.bind(dsABB, ABB, null, true).setEnableFilter(true);

        // The info bar is initialised on the table's adapter before the COUNT aggregator is added
        // to it.
        ABB$MARK.init(ABB.getDataSetAdapter());
        ABB$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        initToolBar();
        ABB.setToolBar(toolBar);
        ABB.setAction(ActionFactory.ActionTypeEnum.CREATE, (event) -> doOperation(FormModeEnum.VM_INS));
        // CREATE_BY is routed as VM_NONE, which doOperation turns into an insert prefilled from
        // the current row.
        ABB.setAction(ActionFactory.ActionTypeEnum.CREATE_BY, (event) -> doOperation(FormModeEnum.VM_NONE));
        ABB.setAction(ActionFactory.ActionTypeEnum.VIEW, (event) -> doOperation(FormModeEnum.VM_SHOW));
        ABB.setAction(ActionFactory.ActionTypeEnum.UPDATE, (event) -> doOperation(FormModeEnum.VM_EDIT));
        ABB.setAction(ActionFactory.ActionTypeEnum.DELETE, (event) -> doOperation(FormModeEnum.VM_DEL));
        ABB.setAction(ActionFactory.ActionTypeEnum.REFRESH, (event) -> doRefresh());
    }

    private void doRefresh()
    {
        ABB.executeQuery();
    }

    private void initToolBar()
    {
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.CREATE_BY, ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.getItems().add( new JInvButtonBiCompAction(new ActionInvoExport(this::doExport)));
    }

    /**
     * For VM_NONE (copy), a current row is required. Its non-transient, non-id properties are
     * copied into a new PABB through metadata getters and setters, and the mode is switched to
     * VM_INS so the dialog runs as an insert. Edit, show and delete pass the current row itself,
     * so with no current row p stays null and no dialog opens.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    private void doOperation(FormModeEnum mode)
    {
        PABB p = null;
        switch (mode) {
            case VM_INS:
                p = new PABB();
                break;
            case VM_NONE:
                // Without a current row there is nothing to copy, so no dialog opens.
                if (dsABB.getCurrentRow() == null) return;
                mode = FormModeEnum.VM_INS;
                p = new PABB();
                for (IEntityProperty<PABB, ?> ep : EntityMetadataFactory.getEntityMetaData(PABB.class).getPropertiesMap().values())
                {
                    // Id properties stay unset in the copy, just as they are in a new VM_INS
                    // record.
                    if (!ep.isTransient() && !ep.isId()) ((IEntityProperty)ep).invokeSetter(p, ((IEntityProperty)ep).invokeGetter(dsABB.getCurrentRow()));
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsABB.getCurrentRow();
        }

        //Если pABB не определен - выходим
        if (p == null) return;

        // The dialog is modal and receives this browser's init properties. Its return code and
        // controller go to doFormResult.
        new FXFormLauncher(this,  EditABBController.class)
                .dataObject(p)
                .dialogMode(mode)
                .initProperties(getInitProperties())
                .callback((AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PABB> dctl) -> doFormResult(ok, dctl))
                .doModal();
    }

    /**
     * Only RET_OK changes the data set, and the branch is chosen by the dialog's form mode. Focus
     * goes back to the table whatever the result.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PABB> dctl)
    {
        //Если в диалоге была нажата OK - обрабатываем результат
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok)
        {
            switch (dctl.getFormMode())
            {
                case VM_INS:
                    // The dialog's data object is inserted right after the current row.
                    dsABB.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                case VM_EDIT:
                    dsABB.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsABB.removeCurrentRow();
                    break;
                case VM_NONE:
                case VM_SHOW:
                default:
            }
        }

        ABB.requestFocus();
    }

    /**
     * Fills the export action's parameters so that it exports dsABB under the exec name "Export".
     */
    private void doExport(PInvoExport p)
    {
        p.setDataSet(dsABB);
        p.setExecName("Export");
    }
}
