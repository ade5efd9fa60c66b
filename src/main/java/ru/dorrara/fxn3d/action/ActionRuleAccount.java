/*
 * Lets the user pick an account from the chart of accounts and returns its extend id through the
 * PARuleAccount action object. The constructors set the icon, title and handler, and may add pre
 * and post callbacks. The handler opens ViewAccountController over actObj.
 */
package ru.dorrara.fxn3d.action;

import java.util.function.Consumer;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.rule.account.ViewAccountController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Пользовательское действие для выбора счета из плана счетов
 */
public class ActionRuleAccount extends ActionBiComp<PARuleAccount, PARuleAccount> {

    public ActionRuleAccount() {
        super(new IconDescriptorBuilder(FontAwesome.fa_book, null).build(),
            ActionBundle.getString("ActionRuleAccount"), new PARuleAccount());
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    public ActionRuleAccount(Consumer<PARuleAccount> preCallback) {
        this();
        setActionPreCallback(preCallback);
    }

    public ActionRuleAccount(Consumer<PARuleAccount> preCallback, Consumer<PARuleAccount> postCallback) {
        this();
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
    }

    /**
     * Открытие формы выбора счета
     *
     * @param event при каком событии вызываем диалоговое окно
     */
    private void defaultHandler(Event event) {
        new FXFormLauncher(tc, vc, ViewAccountController.class)
            .dataObject(actObj)
            .callback((ok, dctl) -> {
                // The return code is not checked. A choice counts only when the form's data object
                // holds a non-null extend id. That id is copied into actObj before the post
                // callback sees it, and with no id the callback is skipped.
                if (dctl.getDataObject().getExtendId() != null) {
                    actObj.setExtendId(dctl.getDataObject().getExtendId());
                    clbPost.accept(actObj);
                }
            })
            .show();
    }

}
