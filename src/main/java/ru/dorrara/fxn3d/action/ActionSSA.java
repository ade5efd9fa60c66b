/*
 * Wraps opening the ViewAccountController form as an action whose action object is a PASSA. The
 * default handler passes that object and its form mode to the form. When the form returns, the
 * chosen extendId is copied back into the same PASSA and handed to the optional post-callback.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.ssa.ViewAccountController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

public class ActionSSA extends ActionBiComp<PASSA, PASSA> {

    /**
     * Optional. When null, the form's result is ignored and extendId in the action object is left
     * unchanged.
     */
    private BiConsumer<AbstractBaseController.FormReturnEnum, PASSA> postCallback;

    public ActionSSA() {
        super(new IconDescriptorBuilder(FontAwesome.fa_book, null).build(), ActionBundle.getString("ActionSSA"), new PASSA());
        // Makes the form launcher below the handler that runs when the action fires.
        super.setDefaultHandler(this::defaultHandler);
    }

    public ActionSSA(Consumer<PASSA> preCallback) {
        this();
        this.setActionPreCallback(preCallback);
    }

    public ActionSSA(Consumer<PASSA> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PASSA> postCallback) {
        this(preCallback);
        this.postCallback = postCallback;
    }

    private void defaultHandler(Event event) {
        new FXFormLauncher(tc, vc, ViewAccountController.class)
                .dataObject(actObj)
                .dialogMode(actObj.getFormMode())
                .callback(
                    (ok, dctl) -> {
                        if (postCallback != null) {
                            // The copy happens before postCallback, so the callback sees the
                            // extendId picked in the form whatever ok is.
                            actObj.setExtendId(dctl.getDataObject().getExtendId());
                            postCallback.accept(ok, actObj);
                        }
                    }
                ).show();
    }

}
