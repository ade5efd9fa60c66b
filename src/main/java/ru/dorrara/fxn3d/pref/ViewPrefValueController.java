/*
 * Shows preference values in a table filtered by subsystem and location, with editing of the
 * current row, refresh and export. Each of the two filters comes either from an init parameter
 * fixed by the caller or from a toolbar combo that initToolBar creates only when that parameter is
 * absent; the parameter callback prefers the init parameter. When neither parameter is given, the
 * last combo selection is restored from saved options and saved again on close. Edits open
 * EditPrefFileController for file-type values or EditPrefValueController otherwise, and
 * doFormResult applies the dialog's result to the data set. Cell renderers flag values disabled at
 * their level with the "unusable" pseudo-class.
 */
package ru.dorrara.fxn3d.pref;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.pref.PreferencesWorker;
import ru.dorrara.bicomp.util.ParamMap;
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
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.renderer.JInvTableCell;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxn3d.JInvN3DControl;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.U;

public class ViewPrefValueController extends JInvFXBrowserController {
    //<editor-fold defaultstate="collapsed" desc="fXML">
    @FXML
    private JInvToolBar                     toolBar;
    @FXML
    private JInvTable <PPrefValue>          PREF_VALUE;
    private final XXIDataSet<PPrefValue>    dsPREF_VALUE = new XXIDataSet<>();
    @FXML
    private DSInfoBar                       PREF_VALUE$MARK;
    @FXML
    private JInvTableColumn <PPrefValue, String>  USER_VALUE;
    @FXML
    private JInvTableColumn <PPrefValue, String>  GLOBAL_VALUE;
    @FXML
    private JInvTableColumn <PPrefValue, String>  UNIVERSAL_VALUE;
    //</editor-fold>

    JInvComboBox SUBSYS_CODE;
    /**
     * The combos are package-private and are created only by initToolBar, and only for a filter
     * that has no init parameter, so either can stay null.
     */
    JInvComboBox LOCATION_ID;

    /**
     * CSS pseudo-class set on value cells whose level flag is "N".
     */
    private static final PseudoClass unusable = PseudoClass.getPseudoClass("unusable");
    
    //=== Сохранение опций
    private POptions options = null;
    
    //<editor-fold defaultstate="collapsed" desc="DataSet">
    private void initDataSet() throws Exception{

        dsPREF_VALUE.setTaskContext(getTaskContext());
        dsPREF_VALUE.setRowClass(PPrefValue.class);
        // Rows are sorted by name.
        dsPREF_VALUE.setOrderBy("name");
        //= location_id=0 означает записи без локации
        dsPREF_VALUE.setWherePredicat("subsys_code=:subsys_code and "+
                                      "("
                                      + "(:location_id=0 and location_id is null) or (:location_id!=0 and location_id=:location_id)"
                                      + ")");
        // An init parameter, when present, takes precedence over the combo value, so a caller can
        // fix the subsystem or location. Any other parameter name is looked up in the init
        // parameters directly.
        dsPREF_VALUE.setCallbackParameters((String n) -> {
            if(n.equals("subsys_code")) return getInitParameter("subsys_code") == null ? SUBSYS_CODE.getValue() : getInitParameter("subsys_code");
            else
                if(n.equals("location_id")) return getInitParameter("location_id") == null ? LOCATION_ID.getValue() : getInitParameter("location_id");
                else
                    return getInitParameter(n);
        });
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Init">
    @Override
    protected void init() throws Exception {
        //>>=== Заголовок окна
        if(getInitParameter("subsys_code") == null) {
            // With no fixed subsystem the title is a plain bundle string.
            setTitle(getBundleString("VIEW.TITLE_DEFAULT"));

        } else {
            // Asks the Get_Title statement for a title built from the fixed subsystem and location
            // and inserts it into the TITLE_CURRENT format string.
            ParamMap result = new ParamMap().add("subsys_code", getInitParameter("subsys_code"))
                                  .add("location_id", getInitParameter("location_id"))
                                  .exec(this, "Get_Title");
            setTitle(String.format(getBundleString("VIEW.TITLE_CURRENT"), result.getString("title")));
        }

        //= Данные
        initDataSet();
        // Binding connects the data set to the table; the table's own filter is turned off.
        DSFXAdapter.bind(dsPREF_VALUE, PREF_VALUE, null, true).setEnableFilter(false);
        PREF_VALUE$MARK.init(PREF_VALUE.getDataSetAdapter());
        // Registers a COUNT aggregator of type MARK on the info bar under the expression "1".
        PREF_VALUE$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);
        
        //=== ToolBar
        initToolBar();
        PREF_VALUE.setToolBar(toolBar);

        //<editor-fold defaultstate="collapsed" desc="Обработчики действий над таблицей">
        PREF_VALUE.setAction(ActionFactory.ActionTypeEnum.UPDATE,                          (e)-> {doOperation(FormModeEnum.VM_EDIT);});
        // Only update and refresh are wired to table actions here.
        PREF_VALUE.setAction(ActionFactory.ActionTypeEnum.REFRESH,                         (e)-> {doRefresh();});
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Обработчики рендера">
        USER_VALUE.setCellRenderer((JInvTableCell<PPrefValue, String> cell, String t) -> {
            // getItem() is null on empty table rows, which are cleared. A value whose level flag is
            // "N" gets the "unusable" pseudo-class for styling.
            PPrefValue r = cell.getTableRow().getItem();
            cell.pseudoClassStateChanged(unusable, false);
            if(r != null){
                cell.pseudoClassStateChanged(unusable, r.getUSER_PREF().equals("N"));
            }});
        // The global and universal columns follow the same reset-then-set pattern, each checking
        // its own level flag.
        GLOBAL_VALUE.setCellRenderer((JInvTableCell<PPrefValue, String> cell, String t) -> {
            PPrefValue r = cell.getTableRow().getItem();
            cell.pseudoClassStateChanged(unusable, false);
            if(r != null){
                cell.pseudoClassStateChanged(unusable, r.getGLOBAL_PREF().equals("N"));
            }});
        UNIVERSAL_VALUE.setCellRenderer((JInvTableCell<PPrefValue, String> cell, String t) -> {
            PPrefValue r = cell.getTableRow().getItem();
            cell.pseudoClassStateChanged(unusable, false);
            if(r != null){
                cell.pseudoClassStateChanged(unusable, r.getUNIVERSAL_PREF().equals("N"));
            }});
        //</editor-fold>
        
        doRefresh();
    }
    
    private void doRefresh(){
        PREF_VALUE.executeQuery();
    }

    private void initToolBar(){
        // The toolbar offers only the update and refresh standard actions.
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.REFRESH);
        
        //=== Кнопка экспорта
        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_save, null,           (e)->doExport(),  getBundleString("BUTTON.EXPORT")));
        
        
        //=== Заготовка под выбор subsys_code и location_id
        if(getInitParameter("subsys_code") == null) {
            // This separator precedes the subsystem combo, which exists only when the caller fixed
            // no subsystem.
            toolBar.getItems().add(new Separator(Orientation.VERTICAL));
            JInvLabel labelSubsysCode = new JInvLabel(); labelSubsysCode.setText(getBundleString("SUBSYS_CODE"));
            toolBar.getItems().add(labelSubsysCode);
            SUBSYS_CODE = new JInvComboBox(); toolBar.getItems().add(SUBSYS_CODE);
        }

        if(getInitParameter("location_id") == null) {
            // When the subsystem block above was skipped, a separator is still needed between the
            // export button and the location label.
            if(getInitParameter("subsys_code") != null) {
                toolBar.getItems().add(new Separator(Orientation.VERTICAL));
            }
            JInvLabel labelLocationId = new JInvLabel();
            labelLocationId.setText(getBundleString("LOCATION_ID"));
            toolBar.getItems().add(labelLocationId);
            LOCATION_ID = new JInvComboBox();
            toolBar.getItems().add(LOCATION_ID);

            if (getInitParameter("subsys_code") == null) {
                // Without a fixed subsystem the two combos are set up together; with one, only the
                // location combo is filled, for that subsystem.
                JInvN3DControl.initComboSubsys(SUBSYS_CODE, LOCATION_ID, 0L);
            } else {
                JInvN3DControl.initComboLocation(LOCATION_ID, null, null, ((Long) getInitParameter("subsys_code")), 0L);
            }
            // A location change runs a new query and returns focus to the table.
            LOCATION_ID.valueProperty().addListener((v,o,n) -> {
                doRefresh();
                PREF_VALUE.requestFocus();
            });
        } else if (getInitParameter("subsys_code") == null) {
            // Only the location was given: the subsystem picker alone chooses the rows.
            JInvN3DControl.initComboSubsys(SUBSYS_CODE, null, null);
            // With the location fixed, a subsystem change is the only event that runs a new query.
            SUBSYS_CODE.valueProperty().addListener((v,o,n) -> doRefresh());
        }

        //=== Сохранение опций
        if(getInitParameter("subsys_code") == null && getInitParameter("location_id") == null) {
            // Options are loaded only when both come from the combos. A non-null options
            // field later tells onCloseWindow to save. If loading fails, the fresh POptions
            // remains.
            try {
                options = new POptions();
                options = PreferencesWorker.load(getTaskContext(), POptions.class);
            } catch (SQLExpressionException | InstantiationException | IllegalAccessException ex) {
                Logger.getLogger(ViewPrefValueController.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The subsystem is restored before the location, and the location only when a
            // subsystem was saved. Setting LOCATION_ID fires its listener, which runs a query.
            if (options.getSUBSYS_CODE() != null) {
                SUBSYS_CODE.setValue(options.getSUBSYS_CODE());
                if (options.getLOCATION_ID() != null) {
                    LOCATION_ID.setValue(options.getLOCATION_ID());
                }
            }
        }
    }

    private void doOperation(FormModeEnum mode){
        PPrefValue p = null;
        switch (mode){
            case VM_INS:
                p = new PPrefValue();
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                p = dsPREF_VALUE.getCurrentRow();
                break;
        }
        
        //= Открываем форму редактирования (для файлов - отдельная форма)
        if(p != null){
            // Values of data type "F" open the file editor; every other type opens the plain value
            // editor.
            new FXFormLauncher(getTaskContext(), getViewContext(), (p.getDATA_TYPE().equals("F")) ? EditPrefFileController.class : EditPrefValueController.class)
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
    private void doFormResult(FormReturnEnum ok, JInvFXFormController<PPrefValue> dctl){
        //= Ok
        if(FormReturnEnum.RET_OK == ok)
            //= Действие в зависимости от режима работы формы
            switch (dctl.getFormMode()){
                case VM_INS: dsPREF_VALUE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true); break;
                case VM_EDIT: dsPREF_VALUE.updateCurrentRow(dctl.getDataObject()); break;
                case VM_DEL: dsPREF_VALUE.removeCurrentRow(); break;
            }

        //= Если была вставка или редактирование обязательно обновляем строку 
        if(U.in(dctl.getFormMode(), FormModeEnum.VM_INS, FormModeEnum.VM_EDIT))
            try {
                dsPREF_VALUE.refreshCurrentRowFromDB();
            } catch (DataSetException ex) {
                Logger.getLogger(ViewPrefValueController.class.getName()).log(Level.SEVERE, null, ex);
            }
        //= Возвращаем фокус!
        PREF_VALUE.requestFocus();
    }

    private void doExport() {
        // Each part of the name comes from the init parameter when given, otherwise from the
        // combo, and a combo location of 0 adds nothing. For example, subsystem 7 with combo
        // location 0 gives "pv_7.inv", and a fixed location 3 gives "pv_7_3.inv".
        String fileNameMark = "pv_" + (getInitParameter("subsys_code") == null ? SUBSYS_CODE.getValue().toString() : getInitParameter("subsys_code")) +
                (getInitParameter("location_id") == null ? ((Long)LOCATION_ID.getValue() == 0L ? "" : "_" + LOCATION_ID.getValue()) : "_" + getInitParameter("location_id")) + ".inv";
        // Appends the current row's CODE before the extension; for example, "pv_7_3.inv" with CODE
        // X becomes "pv_7_3_X.inv".
        String fileNameSingle = fileNameMark.replace(".inv", "_" + dsPREF_VALUE.getCurrentRow().getCODE() + ".inv");
        JInvFXInvoExport.export(this, dsPREF_VALUE, "Export_Pref_Value", fileNameSingle, fileNameMark);
    }

    //</editor-fold>

    @Override
    protected void onCloseWindow() {

        // options stays null when the form was opened with subsys_code or location_id, so the combo selection is
        // neither needed nor saved.
        if(options != null) {
            // Saves the combo selection so the next opening can restore it; a save failure is
            // logged and the window still closes.
            try {
                //=== Сохранение опций
                options.setSUBSYS_CODE((Long) SUBSYS_CODE.getValue());
                options.setLOCATION_ID((Long) LOCATION_ID.getValue());
                PreferencesWorker.save(getTaskContext(), options);

            } catch (SQLExpressionException ex) {
                Logger.getLogger(ViewPrefValueController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        super.onCloseWindow();
    }
}
