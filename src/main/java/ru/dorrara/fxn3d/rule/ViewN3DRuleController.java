/*
 * JavaFX browser form that lists rules of one type, read from the init parameter type_id, and lets
 * the user create, copy, view, edit, delete, export and switch rules on or off. One data set feeds
 * the table, two text areas and the mark counter. It is filtered by that type, the status radio
 * group and the Only active checkbox, and changing either control re-runs the query. Each edit
 * opens a modal edit form, and doFormResult then applies the returned row to the data set. Export
 * takes its data set and file names from the current row.
 */
package ru.dorrara.fxn3d.rule;

import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Separator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.ToggleGroup;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.ParametersByName;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvRadioButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvTableColumnBoolean;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;
import ru.dorrara.fxinvo.action.ActionInvoExport;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxinvo.export.PInvoExport;
import ru.dorrara.fxn3d.JInvN3D;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

/**
 * Controller for the rule list form; init wires the data set, controls and actions, and afterInit
 * adds the status listener.
 */
public class ViewN3DRuleController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PN3DRule> tbN3D_RULE;
    @FXML
    private JInvToolBar toolBar;
    /**
     * Mark info bar; init makes it count the marked rows of the table's data set.
     */
    @FXML
    private DSInfoBar N3D_RULE$MARK;
    @FXML
    private JInvTableColumn<PN3DRule, Long> ID;
    @FXML
    private JInvTableColumn<PN3DRule, String> NAME;
    @FXML
    private JInvTableColumnBoolean<PN3DRule, Boolean> ACTIVE_BOOL;
    @FXML
    private JInvTextArea SQL_DATA;
    @FXML
    private JInvTextArea NOTATION;

    /**
     * Single data set shared by the table, parameter callback, edit handlers, export and checkbox
     * cells, so all of them see the same current row.
     */
    private final XXIDataSet<PN3DRule> dsN3D_RULE = new XXIDataSet<>();
    /**
     * Radio group whose selected button's value is the status both for the query and for new
     * rules.
     */
    @FXML
    private ToggleGroup STATUS;
    @FXML
    private JInvCheckBox ONLY_ACTIVE;

    /**
     * Must run before the data set is bound to the table in init, so the row class, order and
     * filter are set first.
     */
    private void initDataSet() throws Exception {
        dsN3D_RULE.setTaskContext(getTaskContext());
        dsN3D_RULE.setRowClass(PN3DRule.class);
        dsN3D_RULE.setOrderBy("name");
        // When Only active is cleared, :active is 'N', the bracket is always true and every rule
        // of the status shows; when it is set, :active is 'Y' and only rows with active='Y'
        // remain.
        dsN3D_RULE.setWherePredicat("type_id=:type_id and status=:status and (:active='N' or active='Y')");
        // Values are read from the controls each time the data set asks for a parameter, so each
        // refresh uses the current radio and checkbox state.
        dsN3D_RULE.setCallbackParameters((ParametersByName) (String n) -> {
            if (n.equals("type_id")) {
                return getInitParameter("type_id");
            }
            if (n.equals("status")) {
                return ((JInvRadioButton) STATUS.getSelectedToggle()).getValue();
            }
            if (n.equals("active")) {
                return ONLY_ACTIVE.isSelected() ? "Y" : "N";
            }
            // Any other parameter name gets null.
            return null;
        });
    }
    
    @Override
    protected void init() throws Exception {
        // Название формы
        setTitle(getBundleString("VIEW.TITLE") + " \"" + N3D_Rule_Pkg.Get_Rule_Type_Name(this, (Long) getInitParameter("type_id")) + "\"");

        RuleColorizer.setupFor(tbN3D_RULE);

        // The filter and callback must be in place before binding and before the first query
        // below.
        initDataSet();

        // Связать набор данных с гридом
        DSFXAdapter<PN3DRule> dsfx = DSFXAdapter.bind(dsN3D_RULE, tbN3D_RULE, null, true);
        dsfx.setEnableFilter(false); // true - локальный фильтр, ухудшаются показатели отзывчивости, особено при большом наборе данных
        // The two text areas follow the current row of the bound data set.
        dsfx.bindControl(SQL_DATA);
        dsfx.bindControl(NOTATION);
        // Контрол с информацией по отметкам в датасете
        N3D_RULE$MARK.init(tbN3D_RULE.getDataSetAdapter());
        // Counts the constant 1 over marked rows, which gives the number of marked rules.
        N3D_RULE$MARK.addAggregator("1", AggrFuncEnum.COUNT, AggregatorType.MARK, null, null);

        // Связать кнопки с методами
        initToolBar();

        tbN3D_RULE.setToolBar(toolBar);

        // CREATE_BY passes VM_NONE, which doOperation reads as create a copy of the current row.
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.CREATE, a -> doOperation(AbstractBaseController.FormModeEnum.VM_INS));
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.CREATE_BY, a -> doOperation(AbstractBaseController.FormModeEnum.VM_NONE));
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.VIEW, a -> doOperation(AbstractBaseController.FormModeEnum.VM_SHOW));
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.UPDATE, a -> doOperation(AbstractBaseController.FormModeEnum.VM_EDIT));
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.DELETE, a -> doOperation(AbstractBaseController.FormModeEnum.VM_DEL));
        tbN3D_RULE.setAction(ActionFactory.ActionTypeEnum.REFRESH, a -> doRefresh());
        // Checked before the first refresh, so the form opens showing only active rules.
        ONLY_ACTIVE.setSelected(true);
        
        doRefresh();
    }
    
    @Override
    protected void afterInit() throws AppException {
        super.afterInit();
        // При изменении значения переключателя - перечитать записи
        STATUS.selectedToggleProperty().addListener((v, o, n) -> {
            doRefresh();
        });
    }

    private void doRefresh() {
        // Runs the data set query through the table, then returns focus to the table.
        tbN3D_RULE.executeQuery();
        tbN3D_RULE.requestFocus();
    }

    private void initToolBar() {
        // Adds buttons for the same six actions that init maps to handlers.
        toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE, ActionFactory.ActionTypeEnum.CREATE_BY, ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE, ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);

        toolBar.getItems().add(new Separator(Orientation.VERTICAL));
        
        // Кнопка экспорта
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionInvoExport((PInvoExport a)->preExport(a))));
    }

    /**
     * Запуск формы.
     *
     * @param mode - режим формы
     */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {
        
        // Stays null when no form should open, such as a copy with no current row.
        PN3DRule p = null;

        switch (mode) {
            case VM_INS:
                // A new rule starts with the view's type, the selected status and active set, so
                // after insert it matches the current filter.
                p = new PN3DRule();
                p.setTYPE_ID((Long) getInitParameter("type_id"));
                p.setSTATUS(((JInvRadioButton) STATUS.getSelectedToggle()).getValue());
                p.setACTIVE_BOOL(true);
                break;
            case VM_NONE:
                // With no current row there is nothing to copy; p stays null and no form opens.
                if (dsN3D_RULE.getCurrentRow() == null) {
                    break;
                }
                // Создание по образцу: копия текущей записи без ключевых полей
                mode = AbstractBaseController.FormModeEnum.VM_INS;
                p = new PN3DRule();
                // Copies every non-transient, non-id property from the current row; ID is left
                // unset so the copy gets its own key. The raw casts let the wildcard-typed getter
                // result go to the setter.
                for (IEntityProperty<PN3DRule, ?> ep : EntityMetadataFactory.getEntityMetaData(PN3DRule.class).getPropertiesMap().values()) {
                    if (!ep.isTransient() && !ep.isId()) {
                        ((IEntityProperty) ep).invokeSetter(p, ((IEntityProperty) ep).invokeGetter(dsN3D_RULE.getCurrentRow()));
                    }
                }
                break;
            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                // Edit, view and delete open the current row itself, so an edit in the form acts
                // on that row object.
                p = dsN3D_RULE.getCurrentRow();
                // Системные правила (отрицательный ID) доступны только в среде разработки
                if (!JInvN3D.isDev8i(getTaskContext()) && p != null && p.getID() < 0L) {
                    Alerts.error(this, getBundleString("ALERT.SYSTEM_RULE"));
                    return;
                }
                break;
        }

        // The form is modal; when it closes, doFormResult receives its result and controller.
        if (p != null) {
            new FXFormLauncher(getTaskContext(), getViewContext(), EditN3DRuleController.class)
                    .dataObject(p)
                    .dialogMode(mode)
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult)
                    .modal(true)
                    .show();
        }
    }


    /**
     * A failed reread is only logged and the row keeps the values the form returned.
     */
    private void refreshCurrentRowFromDB() {
        try {
            dsN3D_RULE.refreshCurrentRowFromDB();
        } catch (DataSetException ex) {
            Logger.getLogger(ViewN3DRuleController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Обработчик возврата из формы редактирования
     *
     * @param ok - результат форма
     * @param dctl - контроллер формы для доступа к режиму работы
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PN3DRule> dctl) {
        // Any result other than RET_OK leaves the data set unchanged and only returns focus to the
        // table.
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            switch (dctl.getFormMode()) {
                case VM_INS:
                    // The new row is placed after the current row, then the current row is reread
                    // from the database.
                    dsN3D_RULE.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    refreshCurrentRowFromDB();
                    break;
                case VM_EDIT:
                    dsN3D_RULE.updateCurrentRow(dctl.getDataObject());
                    refreshCurrentRowFromDB();
                    break;
                case VM_DEL:
                    // Only removes the row from the list; it is not reread.
                    dsN3D_RULE.removeCurrentRow();
                    break;
            }
        }
        tbN3D_RULE.requestFocus();
    }

    /**
     * Обработчик выхода.
     *
     * @param event - событие
     */
    @FXML
    private void onExit(ActionEvent event) {
        close();
    }

    /**
     * Выгрузить правила в файл.
     */
    private void doExport() {
        JInvFXInvoExport.export(this, dsN3D_RULE, "Export_Rule", "r_" + dsN3D_RULE.getCurrentRow().getTYPE_ID() + "_" + dsN3D_RULE.getCurrentRow().getID() + ".inv", "r_" + dsN3D_RULE.getCurrentRow().getTYPE_ID() + "_xxx.inv");
    }

    /**
     * Обработчик выбора значения переключателя Активные/Все.
     *
     * @param event - событие
     */
    @FXML
    private void onActive(ActionEvent event) {
        // The checkbox state becomes the :active parameter ('Y' or 'N') in the new query.
        doRefresh();
    }
 
    /**
     * Предобработчик события экспорта таблицы
     *
     * @param export - экспортный объект с параметрами запроса
     */
    private void preExport(PInvoExport export) {
        // Set before the current-row check, so the export keeps its data set and procedure name
        // even for an empty list.
        export.setDataSet(dsN3D_RULE);
        export.setExecName("N3D_Rule_Pkg.Export_Rule");
        // Example: TYPE_ID 5, ID 12 gives "r_5_12.inv" for one rule, and marked rows go to
        // "r_5_xxx.inv". With no current row (an empty list) there is nothing to export.
        if (dsN3D_RULE.getCurrentRow() == null) {
            return;
        }
        export.setFileNameSingle("r_" + dsN3D_RULE.getCurrentRow().getTYPE_ID() + "_" + dsN3D_RULE.getCurrentRow().getID() + ".inv");
        export.setFileNameMark("r_" + dsN3D_RULE.getCurrentRow().getTYPE_ID() + "_xxx.inv");
    }

    
/** 
 * Тип ячейки таблицы с чекбоксом для управления активностью правила.
 */    
 
    class CheckboxCell extends TableCell<PN3DRule, Boolean> {

        /**
         * One checkbox per cell, reused each time the cell is given a new item.
         */
        private final CheckBox checkBox = new CheckBox();
         /**
          * Returns the cell so it can be set up in a chain; fxCtrl is the controller later passed
          * to exec.
          */
         public TableCell <PN3DRule, Boolean>  setCtrl(AbstractBaseController fxCtrl){
         this.fxCtrl = fxCtrl;         
         return this;  
         }
         private AbstractBaseController fxCtrl;
  	
        /**
         * On click the setter writes the new state into the row object and then sends id and
         * active to Active_Rule.
         */
        private CheckboxCell(TableColumn<PN3DRule, Boolean> column, BiConsumer<PN3DRule, Boolean> setter) {
            checkBox.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // A cell not attached to a table row has no rule to update.
                    if (getTableRow() != null) {
                        PN3DRule p = dsN3D_RULE.getRow(getTableRow().getIndex());
                        setter.accept(p, checkBox.isSelected());
                        try {
                            // Reads getACTIVE after the setter ran, so the setter must update the
                            // value that getACTIVE returns.
                            new ParamMap().add("id", p.getID()).add("active", p.getACTIVE()).exec(fxCtrl, "Active_Rule");
                        } catch (SQLExpressionException ex) {
                            // An SQL error is only logged; the row object keeps the new state.
                            Logger.getLogger(ViewN3DRuleController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            });
        }

        @Override
        protected void updateItem(Boolean item, boolean empty) {
            super.updateItem(item, empty);
            // Empty cells show no checkbox, so rows past the end of the data stay blank.
            if (empty) {
                setGraphic(null);
            } else {
                setGraphic(checkBox);
                setAlignment(Pos.CENTER); 
                // The checkbox mirrors the row's current value each time the cell is updated.
                checkBox.setSelected(item);
            }
        }
    }
}
