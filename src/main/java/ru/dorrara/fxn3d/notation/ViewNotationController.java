/*
 * Lists the notes of one extend and lets the user add, copy, view, edit and delete them. init
 * configures the data set with the extend id as its only query parameter and binds it to the table
 * and text area. It then wires each action to doOperation or doRefresh and runs the first query.
 * doOperation prepares a PNotation for the chosen mode and opens EditNotationController modally.
 * doFormResult applies the dialog's result to the data set and redraws the table.
 */
package ru.dorrara.fxn3d.notation;

import java.time.LocalDateTime;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.ParametersByName;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController.FormModeEnum;
import ru.dorrara.fx.form.AbstractBaseController.FormReturnEnum;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.action.PExtend;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;
import ru.dorrara.utils.U;

import static ru.dorrara.dataset.IDataSet.InsertRowModeEnum.AFTER_CURRENT;
import static ru.dorrara.dataset.fx.DSFXAdapter.bind;
import static ru.dorrara.fx.form.AbstractBaseController.FormModeEnum.VM_INS;
import static ru.dorrara.fx.form.AbstractBaseController.FormModeEnum.VM_NONE;
import static ru.dorrara.fx.form.AbstractBaseController.FormModeEnum.VM_SHOW;
import static ru.dorrara.fx.form.AbstractBaseController.FormModeEnum.VM_EDIT;
import static ru.dorrara.fx.form.AbstractBaseController.FormModeEnum.VM_DEL;
import static ru.dorrara.fx.form.AbstractBaseController.FormReturnEnum.RET_OK;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.CREATE;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.CREATE_BY;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.VIEW;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.UPDATE;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.DELETE;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.REFRESH;

public class ViewNotationController extends JInvFXFormController<PExtend> {

    @FXML private JInvToolBar toolBar;
    @FXML private JInvTable<PNotation> NOTATION;
    /**
     * Backs the NOTATION table. initDataSet must configure it before init binds it and queries.
     */
    private final XXIDataSet<PNotation> dsNOTATION = new XXIDataSet<>();
    @FXML private JInvTextArea tNOTATION;

    private void initDataSet() throws Exception {

        dsNOTATION.setTaskContext(getTaskContext());
        dsNOTATION.setOrderBy("date_time desc");
        dsNOTATION.setRowClass(PNotation.class);
        dsNOTATION.setWherePredicat("extend_id=:extend_id");
        // The lambda reads the extend id on each call, so once an insert stores a new extend id on
        // the data object, later queries use it.
        dsNOTATION.setCallbackParameters((ParametersByName) n->{
            return n.equals("extend_id") ? getDataObject().getExtendId() : null;
        });
    }

    @Override
    protected void init() throws Exception {

        // The window title is the extend's tooltip text.
        setTitle(getDataObject().getToolTip());
        initDataSet();

        DSFXAdapter<PNotation> dsfx = bind(dsNOTATION, NOTATION, null, false);
        dsfx.setEnableFilter(false);

        // The text area is bound to the same data set, so it follows the table's current row.
        dsfx.bindControl(tNOTATION);

        initToolBar();
        
        NOTATION.setToolBar(toolBar);
        // CREATE_BY maps to VM_NONE, which doOperation treats as a copy of the current row.
        NOTATION.setAction(CREATE, a->doOperation(VM_INS));    
        NOTATION.setAction(CREATE_BY , a->doOperation(VM_NONE));        
        NOTATION.setAction(VIEW, a->doOperation(VM_SHOW));
        NOTATION.setAction(UPDATE, a->doOperation(VM_EDIT));
        NOTATION.setAction(DELETE, a->doOperation(VM_DEL));
        // REFRESH gets a handler but is not among the standard toolbar actions set in initToolBar.
        NOTATION.setAction(REFRESH, a -> doRefresh());
          
        // The first load runs only after the parameters and bindings above are in place.
        doRefresh();
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
    }

    private void doRefresh() {
        NOTATION.executeQuery();
    }

    private void initToolBar(){
        toolBar.setStandartActions(CREATE, CREATE_BY, VIEW, UPDATE, DELETE);
    }
 
    /**
     * Builds the row for the dialog. If no row results, p stays null and nothing opens.
     */
    private void doOperation(FormModeEnum mode) {
        PNotation p = null;
        switch (mode) {
            case VM_INS:
                p = new PNotation();
                p.setDATE_TIME(LocalDateTime.now());
                p.setUSER_LOGIN(getTaskContext().getUserName());
                p.setEXTEND_ID(getDataObject().getExtendId());
                break;
            case VM_NONE:
                // copy of the current row: all non-id persistent properties are carried over
                if(dsNOTATION.getCurrentRow() == null) break;
                // A copy opens the dialog in insert mode, so doFormResult inserts it like a new
                // row.
                mode = VM_INS;
                p = new PNotation();
                // The @Id ROWID is skipped, so the copy becomes a new row; the time and login are
                // then reset to now and the current user.
                for(IEntityProperty ep:EntityMetadataFactory.getEntityMetaData(PNotation.class).getPropertiesMap().values())
                    if(!ep.isTransient() && !ep.isId())
                        ep.invokeSetter(p, ep.invokeGetter(dsNOTATION.getCurrentRow()));
                p.setDATE_TIME(LocalDateTime.now());
                p.setUSER_LOGIN(getTaskContext().getUserName());
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                // Edit, view and delete work on the current row itself; when there is none, no
                // dialog opens.
                p = dsNOTATION.getCurrentRow();
                break;
            default:;
        }
        // The owner's extension type is passed by name, and the edit form converts it back with
        // valueOf.
        if(p != null) new FXFormLauncher(this, EditNotationController.class)
                .dataObject(p)
                .dialogMode(mode)
                .initProperties(new ParamMap().add("extension_type", getDataObject().getExtensionType().name()))
                .callback(this::doFormResult).doModal();
    }

    /**
     * Only RET_OK changes the data set. The rereading and redraw below run for every return value.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PNotation> dctl) {
        if(RET_OK == ok)
            switch(dctl.getFormMode()) {
                case VM_INS:
                    // The saved row is placed after the current one.
                    dsNOTATION.insertRow(dctl.getDataObject(), AFTER_CURRENT, true);
                    // The extend id is copied back because the edit form may have just created it
                    // for the first note, and the query parameter lambda reads it from here.
                    getDataObject().setExtendId(dctl.getDataObject().getEXTEND_ID());
                    break;
                case VM_EDIT:
                    dsNOTATION.updateCurrentRow(dctl.getDataObject());
                    break;
                case VM_DEL:
                    dsNOTATION.removeCurrentRow();
                    break;
            }
        // Inserted and edited rows are reread to pick up values the database set, such as ROWID.
        if(U.in(dctl.getFormMode(), FormModeEnum.VM_INS, FormModeEnum.VM_EDIT))
            try{
                // A failed reread is logged at SEVERE and does not stop the redraw.
                dsNOTATION.refreshCurrentRowFromDB();
            }catch(DataSetException ex){ Logger.getLogger(ViewNotationController.class.getName()).log(Level.SEVERE, null, ex); }
        // Redraws the table from the data set in every case.
        NOTATION.refresh();
    }
}
