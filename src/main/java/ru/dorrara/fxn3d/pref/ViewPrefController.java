/*
 * Shows preference definitions for one subsystem and location in a table, with toolbar actions to
 * create, copy, view, edit, delete, refresh and export rows. init builds the data set, binds it to
 * the table, builds the toolbar (which also creates the two selection combos), wires the actions,
 * restores the last selection from saved options and runs the query. The data set's where-clause
 * reads the combo values through a parameter callback, so each query follows the current
 * selection. Row actions open EditPrefController modally, and doFormResult applies the dialog's
 * result to the current row. onCloseWindow saves the selection for the next opening.
 */
package ru.dorrara.fxn3d.pref;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.pref.PreferencesWorker;
import ru.dorrara.bicomp.util.PojoUtil;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLabel;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.combobox.JInvComboBoxSimple;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.U;

public class ViewPrefController extends JInvFXBrowserController {
    //<editor-fold defaultstate="collapsed" desc="fXML">
    @FXML
    private JInvToolBar                     toolBar;
    @FXML
    private JInvTable <PPref>               PREF;
    /**
     * Created here rather than injected; init binds it to PREF, and every query, insert, update
     * and delete goes through it.
     */
    private final XXIDataSet<PPref>         dsPREF = new XXIDataSet<>();
    @FXML
    private DSInfoBar                       PREF$MARK;
    @FXML
    private JInvTableColumn <PPref,String>  CODE;
    //</editor-fold>

    private JInvComboBoxSimple              SUBSYS_CODE;
    /**
     * Both combos are created in code by initToolBar, not by FXML, so they are null until
     * initToolBar has run; the parameter callback and the options restore depend on that order.
     */
    private JInvComboBox                    LOCATION_ID;
    
    //=== Сохранение опций
    private POptions options = new POptions();
    
    //<editor-fold defaultstate="collapsed" desc="DataSet">
    private void initDataSet() throws Exception{

        // The task context and row class must be set before the first executeQuery, or the data
        // set has nothing to query with.
        dsPREF.setTaskContext(getTaskContext());
        dsPREF.setRowClass(PPref.class);

        //= location_id=0 означает записи без локации
        dsPREF.setWherePredicat("subsys_code=:subsys_code and "+
                                "("
                                + "(:location_id=0 and location_id is null) or (:location_id!=0 and location_id=:location_id)"
                                + ")");
        // Supplies the named query parameters at query time: subsys_code and location_id come from
        // the current combo values, and any other name yields null. For example, with location 0
        // the predicate keeps only rows whose location_id is null, and with location 5 only rows
        // with location_id 5.
        dsPREF.setCallbackParameters((String n) -> {
            if(n.equals("subsys_code")) return SUBSYS_CODE.getValue();
            else
                if(n.equals("location_id")) return LOCATION_ID.getValue();
                return null;
        });
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Init">
    @Override
    protected void init() throws Exception {
        //=== Заголовок окна
        setTitle(getBundleString("VIEW.TITLE"));
        
        //= Данные
        initDataSet();
        // Binding connects the data set to the table; the table's own filter is turned off.
        DSFXAdapter.bind(dsPREF, PREF, null, true).setEnableFilter(false);
        PREF$MARK.init(PREF.getDataSetAdapter());
        // Registers a COUNT aggregator of type MARK on the info bar under the expression "1".
        PREF$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);
        
        //=== ToolBar
        initToolBar();
        // The toolbar is attached only after initToolBar has filled it with actions and combos.
        PREF.setToolBar(toolBar);

        //<editor-fold defaultstate="collapsed" desc="Обработчики действий над таблицей">
        PREF.setAction(ActionFactory.ActionTypeEnum.CREATE, (e)     -> {doOperation(FormModeEnum.VM_INS);});
        // CREATE_BY passes VM_NONE, which doOperation treats as "copy the current row into a new
        // one".
        PREF.setAction(ActionFactory.ActionTypeEnum.CREATE_BY, (e)  -> {doOperation(FormModeEnum.VM_NONE);});
        PREF.setAction(ActionFactory.ActionTypeEnum.VIEW, (e)       -> {doOperation(FormModeEnum.VM_SHOW);});
        PREF.setAction(ActionFactory.ActionTypeEnum.UPDATE, (e)     -> {doOperation(FormModeEnum.VM_EDIT);});
        PREF.setAction(ActionFactory.ActionTypeEnum.DELETE, (e)     -> {doOperation(FormModeEnum.VM_DEL);});
        PREF.setAction(ActionFactory.ActionTypeEnum.REFRESH, (e)    -> {doRefresh();});
        //</editor-fold>

        JInvN3DControl.initComboSubsys(SUBSYS_CODE, LOCATION_ID, 0L);
        // Only a location change triggers a new query here, and the table regains focus
        // afterwards.
        LOCATION_ID.valueProperty().addListener((v,o,n) -> {
            doRefresh();
            PREF.requestFocus();
        });
        //=== Сохранение опций
        SUBSYS_CODE.setEditable(true);
        ru.dorrara.bicomp.util.JInvComboBoxUtil.createAutoCompletionBinding(SUBSYS_CODE);
        // The loaded options replace the default instance. The subsystem is restored first and the
        // location only when a subsystem was saved; setting LOCATION_ID fires the listener above,
        // which runs a query.
        options = PreferencesWorker.load(getTaskContext(), POptions.class);
        if(options.getSUBSYS_CODE() != null) {
            SUBSYS_CODE.setValue(options.getSUBSYS_CODE());
            if(options.getLOCATION_ID() != null) {LOCATION_ID.setValue(options.getLOCATION_ID());}
        }

        //= Выполняем запрос
        doRefresh();
        PREF.requestFocus();
    }
    
    private void doRefresh(){
        System.out.println("doRefresh()");
        // Re-runs the query, which reads the current combo values through the parameter callback.
        PREF.executeQuery();
    }

    private void initToolBar(){
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE,
                                   ActionFactory.ActionTypeEnum.CREATE_BY,
                                   ActionFactory.ActionTypeEnum.VIEW,
                                   ActionFactory.ActionTypeEnum.UPDATE,
                                   ActionFactory.ActionTypeEnum.DELETE,
                                   ActionFactory.ActionTypeEnum.REFRESH);
        
        //=== Кнопка экспорта
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null,           (e)->doExport(),  getBundleString("BUTTON.EXPORT")));
        
        //=== Заготовка под выбор subsys_code и location_id
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        JInvLabel labelSubsysCode = new JInvLabel(); labelSubsysCode.setText(getBundleString("SUBSYS_CODE"));
        toolBar.getItems().add(labelSubsysCode);
        SUBSYS_CODE = new JInvComboBoxSimple(); toolBar.getItems().add(SUBSYS_CODE);

        JInvLabel labelLocationId = new JInvLabel(); labelLocationId.setText(getBundleString("LOCATION_ID"));
        toolBar.getItems().add(labelLocationId);
        LOCATION_ID = new JInvComboBox(); toolBar.getItems().add(LOCATION_ID);
    }

    /**
     * Picks the row to hand to the edit form from the mode. Insert and copy build a new PPref;
     * edit, view and delete reuse the current row.
     */
    private void doOperation(FormModeEnum mode){
        PPref p = null;
        //= Определяем обрабатываемый объект редактирования
        switch (mode){
            case VM_INS:
                p = new PPref();
                // A new row inherits the selected subsystem; location 0 means "no location", so
                // LOCATION_ID stays unset. For example, with location 0 it stays null, and with
                // location 5 it becomes 5.
                p.setSUBSYS_CODE((Long)SUBSYS_CODE.getValue()); 
                if((Long)LOCATION_ID.getValue() != 0){p.setLOCATION_ID((Long)LOCATION_ID.getValue());}
                // New definitions start enabled at the user, global and universal levels, with
                // data type "S".
                p.setUSER_PREF_BOOL(true);
                p.setGLOBAL_PREF_BOOL(true);
                p.setUNIVERSAL_PREF_BOOL(true);
                p.setDATA_TYPE("S");
                break;
                
            case VM_NONE:
                // Copy mode becomes a normal insert from here on, so the form and doFormResult see
                // VM_INS.
                p = new PPref(); mode = FormModeEnum.VM_INS;
                PojoUtil.copyTo(dsPREF.getCurrentRow(), p);
                // Clearing the copied ID makes the copy a new record instead of a second reference
                // to the source row.
                p.setID(null);
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsPREF.getCurrentRow(); break;
        }
        
        //= Открываем форму редактирования
        if(p != null){
            // The form is modal, and doFormResult receives its outcome together with the form
            // controller.
            new FXFormLauncher(getTaskContext(), getViewContext(), EditPrefController.class)
                    .dataObject(p).dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult).modal(true)
                    .show();
        }
    }
    
    /**
     * Applies the dialog's outcome: only RET_OK changes the data set, as insert after the current
     * row, update or removal, depending on the form's mode. For insert and edit the current row is
     * then reloaded from the database, whatever the return value was.
     */
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PPref> dctl){
        //= Ok
        if(FormReturnEnum.RET_OK == ok)
            //= Действие в зависимости от режима работы формы
            switch (dctl.getFormMode()){
                case VM_INS: dsPREF.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true); break;
                case VM_EDIT: dsPREF.updateCurrentRow(dctl.getDataObject()); break;
                case VM_DEL: dsPREF.removeCurrentRow(); break;
            }

        //= Если была вставка или редактирование обязательно обновляем строку 
        if(U.in(dctl.getFormMode(), FormModeEnum.VM_INS, FormModeEnum.VM_EDIT))
            try {
                dsPREF.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewPrefController.class.getName()).log(Level.SEVERE, null, ex);
            }
        //= Возвращаем фокус!
        PREF.requestFocus();
    }

    private void doExport() {
        // Builds the export file names from the selection. For example, subsystem 12 with location
        // 0 gives "pc_12.inv", and location 5 gives "pc_12_5.inv".
        String fileNameMark = "pc_" + SUBSYS_CODE.getValue().toString() + ((Long)LOCATION_ID.getValue() == 0L ? "" : "_" + LOCATION_ID.getValue()) + ".inv";
        // Appends the current row's CODE before the extension; for example, "pc_12_5.inv" with
        // CODE ABC becomes "pc_12_5_ABC.inv".
        String fileNameSingle = fileNameMark.replace(".inv", "_" + dsPREF.getCurrentRow().getCODE() + ".inv");
        JInvFXInvoExport.export(this, dsPREF, "Export_Pref", fileNameSingle, fileNameMark);
    }

    private void doExport1(){
    }
    //</editor-fold>

    @Override
    protected void onCloseWindow() {
        // Stores the current combo selection so init can restore it the next time the window
        // opens; a save failure is logged and the window still closes.
        try {
            //=== Сохранение опций
            options.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
            options.setLOCATION_ID((Long) LOCATION_ID.getValue());
            PreferencesWorker.save(getTaskContext(), options);

        } catch (SQLExpressionException ex) {
            Logger.getLogger(ViewPrefController.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.onCloseWindow();
    }

}
