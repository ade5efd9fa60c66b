package ru.dorrara.fxnpi.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxnpi): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionBilling extends ActionStandIn {

    public ActionBilling() {
        super(FontAwesome.fa_money, "Биллинг", "fxnpi", new KeyCodeCombination(KeyCode.B, KeyCombination.CONTROL_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.VIEW);
    }
}
