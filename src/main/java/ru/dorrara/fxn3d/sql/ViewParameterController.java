package ru.dorrara.fxn3d.sql;

import javafx.fxml.FXML;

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

/**
 * Browser of the parameters of one SQL statement. The statement id comes in as the init parameter
 * "sql_id", which ViewSQLController.doParameter passes when it opens this form.
 */
public class ViewParameterController extends JInvFXBrowserController {
    @FXML
    private JInvToolBar toolBar;

    @FXML
    private JInvTable<PN3DSQLParameter> PARAMETER;

    private final XXIDataSet<PN3DSQLParameter> dsPARAMETER = new XXIDataSet();

    private void initDataSet() throws Exception {

        dsPARAMETER.setTaskContext(getTaskContext());
        dsPARAMETER.setRowClass(PN3DSQLParameter.class);

        dsPARAMETER.setOrderBy("num");
        // The :sql_id bind value is taken from the callback below. So the table shows only the
        // rows of the statement this form was opened for.
        dsPARAMETER.setWherePredicat("sql_id=:sql_id");
        // Параметры запроса берутся из параметров инициализации формы
        dsPARAMETER.setCallbackParameters(n -> getInitParameter(n));
    }

    @Override
    protected void init() throws Exception {
        setTitle(this.getBundleString("VIEW.TITLE"));

        //Инициализируем DataSet
        initDataSet();

        // Filtering on the adapter is switched off, so rows are narrowed only by the where
        // predicate.
        DSFXAdapter.bind(dsPARAMETER, PARAMETER, null, false).setEnableFilter(false);

        // Инициализируем панель инструментов которая управляет набором данных DataSet
        initToolBar();

        // связываем toolbar с таблицей
        PARAMETER.setToolBar(toolBar);

        // Установка стандартных обаботчиков таблицы
        PARAMETER.setAction(ActionFactory.ActionTypeEnum.CREATE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_INS));
        PARAMETER.setAction(ActionFactory.ActionTypeEnum.VIEW, event -> doOperation(AbstractBaseController.FormModeEnum.VM_SHOW));
        PARAMETER.setAction(ActionFactory.ActionTypeEnum.UPDATE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_EDIT));
        PARAMETER.setAction(ActionFactory.ActionTypeEnum.DELETE, event -> doOperation(AbstractBaseController.FormModeEnum.VM_DEL));
        PARAMETER.setAction(ActionFactory.ActionTypeEnum.REFRESH, event -> doRefresh());

        // Запускаем первоначальное заполнение таблицы
        doRefresh();
    }

    /**
     * Действие обработчик кнопки Обновить
     */
    private void doRefresh() {
        PARAMETER.executeQuery();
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
    }

    private void doOperation(AbstractBaseController.FormModeEnum mode) {
        PN3DSQLParameter p = null;

        //Получить или создать которая будет заполнена данными на форме
        switch (mode) {
            case VM_INS:
                p = new PN3DSQLParameter();
                // A new parameter is tied to the same sql_id the form was opened with. The cast
                // assumes the init parameter is a Long.
                p.setSQL_ID((Long) getInitParameter("sql_id"));
                break;

            case VM_EDIT:
            case VM_SHOW:
            case VM_DEL:
                //Получить текущую строку из набора данных
                p = dsPARAMETER.getCurrentRow();
                break;
        }

        //Если объект создан то передаем его в Дилог в котором пользователь начнет его заполнять
        if (p != null) {
            (new FXFormLauncher<PN3DSQLParameter>(this.getTaskContext(), this.getViewContext(), EditParameterController.class))
                    .dataObject(p)          // Объект данных
                    .dialogMode(mode)       // Режим Созздание, редактирование , просмотр, удаление
                    .initProperties(getInitProperties())
                    .callback(this::doFormResult) // Обработка результата формы
                    .modal(true)            // запуск модальным
                    .show();
        }
    }

    /**
     * Only RET_OK changes the data set. VM_SHOW and cancelled dialogs only return focus to the
     * table. The data set is changed in memory from the dialog's object rather than re-queried.
     */
    private void doFormResult(AbstractBaseController.FormReturnEnum ok, JInvFXFormController<PN3DSQLParameter> dctl) {
        //Если данные введены успешно
        if (AbstractBaseController.FormReturnEnum.RET_OK == ok) {
            //Действие зависит от режима который мы запускали
            switch (dctl.getFormMode()) {
                //Если создавали только добавляем в датасет
                case VM_INS:
                    dsPARAMETER.insertRow(dctl.getDataObject(), IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    break;
                //Если редактировали заменяем в датасете
                case VM_EDIT:
                    dsPARAMETER.updateCurrentRow(dctl.getDataObject());
                    break;
                //Если удаляли, удаляем из датасета
                case VM_DEL:
                    dsPARAMETER.removeCurrentRow();
                    break;
            }

        }
        //Устанавливаем фокус на таблице
        PARAMETER.requestFocus();
    }
}
