/*
 * Lists the SQL records of the group picked in the combo box and lets the user create, view, edit
 * or delete them through a modal EditSQLController form, whose result is applied to the data set
 * in place instead of requerying. The combo box value feeds the group_id predicate parameter, and
 * a change listener requeries, so the table always follows the selection. Extra toolbar buttons
 * act on the current record: open its parameter list, run its SQL text, open the group browser, or
 * set up an export over the same data set. Running either opens RunSQLController or asks for
 * confirmation, then commits or rolls back the task context depending on the returned result code.
 */
package ru.dorrara.fxn3d.sql;

import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.geometry.Orientation;
import javafx.scene.control.Separator;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxinvo.action.ActionInvoExport;
import ru.dorrara.fxinvo.export.PInvoExport;
import ru.dorrara.icons.enums.FontAwesome;

public class ViewSQLController extends JInvFXBrowserController {

    @FXML
    private JInvTable<PN3DSQL> N3D_SQL;
    @FXML
    private JInvToolBar toolBar;

    /**
     * Shared by the table, the form callback and the extra buttons; its current row is the record
     * that view, edit, delete, execute, parameter and export work on.
     */
    private final XXIDataSet<PN3DSQL> dsN3D_SQL = new XXIDataSet();

    /**
     * Holds group IDs as values, shown to the user by group name through the converter set in
     * init.
     */
    @FXML
    private JInvComboBox GROUP_ID;
    
    private void initDataSet() throws Exception {

        dsN3D_SQL.setTaskContext(getTaskContext());
        dsN3D_SQL.setRowClass(PN3DSQL.class);

        dsN3D_SQL.setOrderBy("name");
        dsN3D_SQL.setWherePredicat("group_id=:group_id");
        // Resolves the named parameters of the where predicate; only group_id gets an answer, any
        // other name yields null.
        dsN3D_SQL.setCallbackParameters(n -> {
            if (n.equals("group_id")) return GROUP_ID.getValue();
            return null;
        });
    }

    @Override
    protected void init() throws Exception {
        setTitle(this.getBundleString("VIEW.TITLE"));

        //Инициализируем DataSet
        initDataSet();

        DSFXAdapter<PN3DSQL> dsfx = DSFXAdapter.bind(dsN3D_SQL, N3D_SQL, null, true);
        dsfx.setEnableFilter(false);
        initToolBar();

        N3D_SQL.setToolBar(toolBar);

        // Установка стандартных обаботчиков таблицы
        N3D_SQL.setAction(ActionFactory.ActionTypeEnum.CREATE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_INS));
        N3D_SQL.setAction(ActionFactory.ActionTypeEnum.VIEW, event -> doOperation(AbstractBaseController.FormModeEnum.VM_SHOW));
        N3D_SQL.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_EDIT));
        N3D_SQL.setAction(ActionFactory.ActionTypeEnum.DELETE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_DEL));
        N3D_SQL.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh());

        // The group list is read once here, ordered by name; the combo box items are filled only
        // in init, so they do not change while the form is open.
        SQLDataSet<PN3DSQLGroup> ds = populateDataSet(PN3DSQLGroup.class, null, null, "name", Collections.EMPTY_MAP, 2);
        DataSetStringConverter<PN3DSQLGroup,Long> sc = new DataSetStringConverter<>(ds, PN3DSQLGroup::getID, PN3DSQLGroup::getNAME);
        
        GROUP_ID.setConverter(sc);
        // Заполняем элемент Комбобокс данными
        GROUP_ID.getItems().addAll(sc.keySet());
        
        // Добавляем Listener который будет отрабатывать при изменении выбранной группы
        GROUP_ID.valueProperty().addListener((v, o, n) -> doRefresh());
    }

    /**
     * Действие обработчик кнопки Обновить
     */
    private void doRefresh() {
        N3D_SQL.executeQuery();
    }

// Блок управления данными
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Формируем toolBar c кнопками управления данными
     */
    private void initToolBar() {
        
                toolBar.setStandartActions(ActionFactory.ActionTypeEnum.CREATE,
                ActionFactory.ActionTypeEnum.VIEW, ActionFactory.ActionTypeEnum.UPDATE,
                ActionFactory.ActionTypeEnum.DELETE, ActionFactory.ActionTypeEnum.REFRESH);
                
                // Separates the standard data actions from the buttons specific to this browser.
                toolBar.getItems().add(new Separator(Orientation.VERTICAL));
                
                toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_sign_in, null, event -> doParameter(), getBundleString("BUTTON.PARAMETER")));
                
                toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_play, null, event -> doExecute(), getBundleString("BUTTON.EXECUTE")));                
            
                toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_list, null, event -> doGroup(), getBundleString("BUTTON.GROUP")));                
                
                // The export action calls doExport to configure the export before it runs.
                toolBar.getItems().add(new JInvButtonBiCompAction(new ActionInvoExport(this::doExport)));
    }

    /**
     * Insert builds a new record already bound to the selected group; the other modes use the
     * current row, and when there is none p stays null and no form opens.
     */
    private void doOperation(AbstractBaseController.FormModeEnum mode) {
        PN3DSQL p = null;

        //Получить или создать которая будет заполнена данными на форме
        switch (mode) {
            case VM_INS:
                p = new PN3DSQL();
                p.setGROUP_ID((Long)GROUP_ID.getValue());
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                //Получить текущую строку из набора данных
                p = dsN3D_SQL.getCurrentRow();
                break;
        }

        //Если объект создан то передаем его в Дилог в котором пользователь начнет его заполнять
        if (p != null) {
            (new FXFormLauncher<PN3DSQL>(this.getTaskContext(), this.getViewContext(), EditSQLController.class))
                    .dataObject(p)          // Объект данных
                    .dialogMode(mode)       // Режим Созздание, редактирование , просмотр, удаление
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult) // Обработка результата формы
                    .modal(true)            // запуск модальным
                    .show();
        }
    }

    /**
     * Only RET_OK changes the data set, and VM_SHOW matches no case, so viewing changes nothing;
     * focus goes back to the table in every case.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PN3DSQL> dctl) {
        //Если данные введены успешно
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            //Действие зависит от режима который мы запускали
            switch (dctl.getFormMode()) {
                //Если создавали только добавляем в датасет
                case VM_INS:
                    dsN3D_SQL.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                //Если редактировали заменяем в датасете
                case VM_EDIT:
                    dsN3D_SQL.updateCurrentRow(dctl.getDataObject());
                    break;
                //Если удаляли, удаляем из датасета
                case VM_DEL:
                    dsN3D_SQL.removeCurrentRow();
                    break;
            }

        }
        //Устанавливаем фокус на таблице
        N3D_SQL.requestFocus();
    }

    /**
     * Runs the current record's SQL; an empty table returns at once.
     */
    private void doExecute() {
        if (dsN3D_SQL.isEmpty()) return;
        try {
            // Check_SQL_Parameter gets the current record's ID; a result of 1 opens
            // RunSQLController with that record, any other value takes the confirm-and-execute
            // path below.
            if (new ParamMap().add("sql_id", dsN3D_SQL.getCurrentRow().getID()).exec(this,"Check_SQL_Parameter").getLong("result")==1) {
                new FXFormLauncher<PN3DSQL>(this.getTaskContext(), this.getViewContext(), RunSQLController.class)
                        .dataObject(dsN3D_SQL.getCurrentRow())
                        .modal(true).show();
            } else {
                // The record name is formatted into the bundle text; answering no does nothing.
                if (Alerts.yesNo(this, String.format(getBundleString("ALERT.EXECUTE"), dsN3D_SQL.getCurrentRow().getNAME()))) {
                    ParamMap p = new ParamMap().add("sql", dsN3D_SQL.getCurrentRow().getSQL_TEXT()).exec(this,"Execute_SQL");
                    // A result of 0 counts as success and is committed; any other value rolls back
                    // and shows the returned error_message.
                    if (p.getLong("result")==0) {
                        getTaskContext().commit();
                        Alerts.info(this, getBundleString("ALERT.OK"));
                    } else {
                        getTaskContext().rollback();
                        Alerts.error(this, p.getString("error_message"));
                    }
                }
            }
        } catch (SQLExpressionException ex) {
            // An SQLExpressionException rolls back and is shown to the user.
            Logger.getLogger(ViewSQLController.class.getName()).log(Level.SEVERE, null, ex);
            // Rolling back here keeps a failed call from leaving pending work in the task context.
            getTaskContext().rollback();
            Alerts.error(this, ex.getMessage());
        }
    }

    private void doGroup() {
        GroupMain.showViewN3DSQLGroup(getViewContext(), getTaskContext(), Collections.EMPTY_MAP);
    }

    private void doParameter() {
        // Does nothing on an empty table; sql_id is the init parameter name that
        // ViewParameterController reads to filter parameters and to stamp new ones.
        if (!dsN3D_SQL.isEmpty()) {
            ParameterMain.showViewParameter(getViewContext(), getTaskContext(), new ParamMap().add("sql_id", dsN3D_SQL.getCurrentRow().getID()));
        }
    }

  /**
   * Only configures the export with this browser's data set and the Export_SQL exec name; running
   * it is left to the export action.
   */
  private void doExport(PInvoExport p) {
        p.setDataSet(dsN3D_SQL);
        p.setExecName("Export_SQL");
    }
}
