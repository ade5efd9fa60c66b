/*
 * Opens a notes form for a record identified by an extend id. Every constructor chains to the
 * icon/tooltip constructor. That constructor creates a PExtend, registers defaultHandler, presets
 * the extension type to TXT and copies the tooltip into the action object. The later constructors
 * then install callbacks and may replace the extension type. The static run methods are one-shot
 * entry points: each builds an action, sets the extend id, attaches a context and calls handle.
 * The handler launches ViewNotationController over actObj.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.app.service.exteditor.ExtensionType;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.notation.ViewNotationController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Пользовательское действие для заметок на формах
 */
public class ActionNotation extends ActionBiComp<PExtend, PExtend> {

    public ActionNotation(FontAwesome icon, String toolTip) {
        super(new IconDescriptorBuilder(icon, null).build(), toolTip, new PExtend(), false);
        super.setDefaultHandler(event -> defaultHandler(event));
        // TXT is only the starting value: the three- and five-argument constructors overwrite it
        // after this line runs.
        getActionObject().setExtensionType(ExtensionType.TXT);
        getActionObject().setToolTip(toolTip);
    }

    public ActionNotation() {
        this(FontAwesome.fa_comment_o, ActionBundle.getString("ActionNotation"));
    }

    public ActionNotation(Consumer<PExtend> preCallback, Consumer<PExtend> postCallback) {
        this();
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
    }

    public ActionNotation(Consumer<PExtend> preCallback, Consumer<PExtend> postCallback, ExtensionType extensionType) {
        this(preCallback, postCallback);
        // This replaces the TXT type that the chained constructor set.
        getActionObject().setExtensionType(extensionType);
    }

    public ActionNotation(Consumer<PExtend> preCallback, Consumer<PExtend> postCallback, ExtensionType extensionType, FontAwesome icon, String toolTip) {
        this(icon, toolTip);
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
        getActionObject().setExtensionType(extensionType);
        getActionObject().setToolTip(toolTip);

    }

    private void defaultHandler(Event event) {
        // The callback ignores the return code and passes actObj itself, so the post callback runs
        // after any form close, whether OK or cancel.
        new FXFormLauncher(tc, vc, ViewNotationController.class)
            .dataObject(actObj)
            .callback((ok, dctl) -> clbPost.accept(actObj))
            .show();
    }

    public static void run(ViewContext vc, Long extendId, Consumer<PExtend> postCallback, ExtensionType extensionType, FontAwesome icon, String toolTip) {
        ActionNotation action = new ActionNotation(null, postCallback, extensionType, icon, toolTip);
        action.getActionObject().setExtendId(extendId);
        // Only a view context is attached here; the task context argument is null.
        action.setActionContext(vc, null);
        action.handle();
    }
    
    /**
     * This is the same flow as the fuller run method, but with the default comment icon, the
     * default tooltip and the TXT extension type.
     */
    public static void run(ViewContext vc, Long extendId, Consumer<PExtend> postCallback) {
        ActionNotation action = new ActionNotation(null, postCallback);
        action.getActionObject().setExtendId(extendId);
        action.setActionContext(vc, null);
        action.handle();
    }
    
    /**
     * This variant takes its context from an existing controller instead of a bare view context.
     */
    public static void run(AbstractBaseController fxctrl, Long extendId, Consumer<PExtend> postCallback) {
        ActionNotation action = new ActionNotation(null, postCallback);
        action.getActionObject().setExtendId(extendId);
        action.setActionContext(fxctrl);
        action.handle();
    }
      
}
