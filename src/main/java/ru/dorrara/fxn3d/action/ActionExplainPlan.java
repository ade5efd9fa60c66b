/*
 * Opens a form that shows the execution plan of the SQL held in a PSQL action object. The
 * no-argument constructor sets the icon, the localized title and a new PSQL, and registers
 * defaultHandler. The other constructors add a pre callback and, optionally, a two-argument post
 * callback kept in this class's own field. The handler launches ExplainPlanController over actObj
 * and reports each form result, with its return code, to that callback.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.explainplan.ExplainPlanController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Пользовательское действие для просмотра плана выполнения SQL-запроса
 */
public class ActionExplainPlan extends ActionBiComp<PSQL, PSQL> {

    /**
     * The callback receives both the return code and the data object, so the caller decides what
     * OK or cancel means. It is null unless given to the two-argument constructor, and then
     * results are ignored.
     */
    private BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback;

    /**
     * Конструктор без параметров, действие по умолчанию
     */
    public ActionExplainPlan() {
        super(new IconDescriptorBuilder(FontAwesome.fa_line_chart, null).build(),
            ActionBundle.getString("ActionExplainPlan"), new PSQL());
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    public ActionExplainPlan(Consumer<PSQL> preCallback) {
        this();
        setActionPreCallback(preCallback);
    }

    public ActionExplainPlan(Consumer<PSQL> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback) {
        this();
        setActionPreCallback(preCallback);
        this.postCallback = postCallback;
    }
    
    /**
     * Открытие формы плана выполнения запроса
     *
     * @param event при каком событии вызываем диалоговое окно
     */
    private void defaultHandler(Event event) {
        new FXFormLauncher(tc, vc, ExplainPlanController.class)
            .dataObject(actObj)
            .callback((ok, dctl) -> {
                // The callback runs for every return code, not only RET_OK.
                if (postCallback != null) {
                    postCallback.accept(ok, dctl.getDataObject());
                }
            })
            .show();
    }

}
