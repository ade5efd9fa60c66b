/*
 * Opens the preference-values view for one object, identified by a subsystem code and a location
 * id stored in a PSubsysLocation. The constructors build in layers: the default one sets the icon,
 * title and handler, and the id constructor fills both ids. The context constructors then attach
 * either a view and task context or a controller. The static handle methods create a fully set-up
 * action and run it at once. The handler forwards both ids to PrefValueMain as named parameters.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.pref.PrefValueMain;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.tc.TaskContext;

/**
 * Пользовательское действие для отображения настроечных параметров конкретного
 * объекта
 */
public class ActionPref extends ActionBiComp<PSubsysLocation, PSubsysLocation> {

    /**
     * Конструктор без параметров, действие по умолчанию
     */
    public ActionPref() {
        super(new IconDescriptorBuilder(FontAwesome.fa_cogs, null).build(), ActionBundle.getString("ActionPref"), new PSubsysLocation());
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    /**
     * Конструктор с доп параметрами
     *
     * @param preCallback предобработчик callback методы
     */
    public ActionPref(Consumer<PSubsysLocation> preCallback) {
        this();
        setActionPreCallback(preCallback);
    }

    /**
     * Both ids are stored exactly as given, including null, and are forwarded unchanged when the
     * handler runs.
     */
    public ActionPref(Long subsysCode, Long locationId) {
        this();
        actObj.setSubsysCode(subsysCode);
        actObj.setLocationId(locationId);
    }
    
    public ActionPref(Long subsysCode, Long locationId, ViewContext vc, TaskContext tc) {
        this(subsysCode, locationId);
        setActionContext(vc, tc);
    }

    public ActionPref(Long subsysCode, Long locationId, AbstractBaseController ctrl) {
        this(subsysCode, locationId);
        setActionContext(ctrl);
    }

    /**
     * Открытие формы настроечных параметров
     *
     * @param event при каком событии вызываем диалоговое окно
     */
    private void defaultHandler(Event event) {
        // The ids are passed in a ParamMap under the keys subsys_code and location_id, together
        // with the vc and tc taken from the action context.
        PrefValueMain.showViewPrefValue(vc, tc, new ParamMap().add("subsys_code", actObj.getSubsysCode()).add("location_id", actObj.getLocationId()));
    }

    /**
     * This is for one-off use: a call builds the action, binds it to the contexts and runs it,
     * without the caller keeping a reference.
     */
    public static void handle(Long subsysCode, Long locationId, ViewContext vc, TaskContext tc) {
        new ActionPref(subsysCode, locationId, vc, tc).handle();
    }
    
    public static void handle(Long subsysCode, Long locationId, AbstractBaseController ctrl) {
        new ActionPref(subsysCode, locationId, ctrl).handle();
    }
}
