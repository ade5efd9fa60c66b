/*
 * Action that opens ViewAutonumController non-modally on a PSubsysLocation object. Every
 * constructor chains down to the no-arg one, which sets the icon, the caption, a new
 * PSubsysLocation as actObj and the default handler. The other constructors then add the
 * pre-callback, the post-callback and the view and task contexts, and put the subsystem code and
 * location id on actObj. The create factories forward to the full constructor, passing null for
 * any omitted argument.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.autonum.ViewAutonumController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.tc.TaskContext;

@SuppressWarnings("unchecked")
public class ActionAutonum extends ActionBiComp<PSubsysLocation, PSubsysLocation>
{
    /**
     * Receives the form's return code and data object when the form's callback fires. When it is
     * null, nothing is forwarded.
     */
    private BiConsumer<AbstractBaseController.FormReturnEnum, PSubsysLocation> postCallback;

    public ActionAutonum()
    {
        super(new IconDescriptorBuilder(FontAwesome.fa_list_ol, null).build(), ActionBundle.getString("ActionAutonum"), new PSubsysLocation());
        super.setDefaultHandler(e -> defaultHandler(e));
    }

    public ActionAutonum(ViewContext vc, TaskContext tc, Consumer<PSubsysLocation> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSubsysLocation> postCallback)
    {
        // this() runs first, so actObj and the default handler exist before the callbacks and the
        // context are set.
        this();

        //Инициализируем предварительный обработчик
        setActionPreCallback(preCallback);

        //Инициализируем пост обработчик
        this.postCallback = postCallback;

        // Sets the view and task contexts that defaultHandler uses to launch the form.
        setActionContext(vc, tc);
    }

    public ActionAutonum(ViewContext vc, TaskContext tc, Long subsysCode)
    {
        this(vc, tc, subsysCode, null);
    }

    public ActionAutonum(ViewContext vc, TaskContext tc, Long subsysCode, Long locationId)
    {
        this(vc, tc, subsysCode, locationId, null, null);
    }

    public ActionAutonum(ViewContext vc, TaskContext tc, Long subsysCode, Long locationId, Consumer<PSubsysLocation> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSubsysLocation> postCallback)
    {
        this(vc, tc, preCallback, postCallback);
        // subsysCode and locationId may be null and are stored on actObj as given, after the
        // chained constructor has created actObj.
        actObj.setSubsysCode(subsysCode);
        actObj.setLocationId(locationId);
    }

    public static ActionAutonum create(ViewContext vc, TaskContext tc, Long subsysCode)
    {
        return create(vc, tc, subsysCode, null);
    }

    public static ActionAutonum create(ViewContext vc, TaskContext tc, Long subsysCode, Long locationId)
    {
        return create(vc, tc, subsysCode, locationId, null, null);
    }

    public static ActionAutonum create(ViewContext vc, TaskContext tc, Long subsysCode, Long locationId, Consumer<PSubsysLocation> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSubsysLocation> postCallback)
    {
        return new ActionAutonum(vc, tc, subsysCode, locationId, preCallback, postCallback);
    }

    /**
     * The form is shown non-modally. When postCallback is set, it receives the dialog result and
     * the form's PSubsysLocation data object.
     */
    private void defaultHandler(Event e)
    {
        new FXFormLauncher(tc, vc, ViewAutonumController.class)
                .dataObject(actObj)
                .callback((ok, dctl) ->
                {
                    if (postCallback != null)
                        postCallback.accept(ok, dctl.getDataObject());
                })
                .show();
    }
}
