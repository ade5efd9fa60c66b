/*
 * Wraps a modal text-editing dialog as an action. The constructors set the icon, the title and a
 * new PEditor as the action object, register defaultHandler, and may install pre and post
 * callbacks. When the action runs, the handler opens EditorController over the action object,
 * using the object's own dialog mode. The form's data object goes to the post callback only when
 * the form returns RET_OK.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Пользовательское действие для редактирования текста в простом редакторе
 */
public class ActionEditor extends ActionBiComp<PEditor, PEditor> {

    public ActionEditor(FontAwesome icon, String title) {
        super(new IconDescriptorBuilder(icon, null).build(), title, new PEditor());
        // The lambda binds the default handling to this instance, so the form launch below runs
        // whenever the action is handled.
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    public ActionEditor() {
        // With no arguments, the action uses the slider icon and the localized ActionEditText
        // title.
        this(FontAwesome.fa_sliders, ActionBundle.getString("ActionEditText"));
    }

    public ActionEditor(Consumer<PEditor> preCallback) {
        this();
        setActionPreCallback(preCallback);
    }

    public ActionEditor(Consumer<PEditor> preCallback, Consumer<PEditor> postCallback) {
        this();
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
    }

    public ActionEditor(Consumer<PEditor> preCallback, Consumer<PEditor> postCallback, FontAwesome icon, String title) {
        // Unlike the other callback constructors, this one chains to the icon/title constructor,
        // so the caller's icon and title replace the defaults.
        this(icon, title);
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
    }

    private void defaultHandler(Event event) {
        // The launch uses the inherited task and view contexts, tc and vc, together with actObj.
        new FXFormLauncher(tc, vc, EditorController.class)
            .dataObject(actObj)
            .callback((ok, dctl) -> {
                // Cancel or any other return code skips the post callback, so the caller sees only
                // edits the user confirmed.
                if (ok == AbstractBaseController.FormReturnEnum.RET_OK) {
                    // The callback receives the data object held by the controller after editing,
                    // not actObj directly.
                    clbPost.accept(dctl.getDataObject());
                }
            })
            .modal(true)
            .dialogMode(actObj.getMode())
            .show();
    }
}
