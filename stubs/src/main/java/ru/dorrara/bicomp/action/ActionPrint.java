package ru.dorrara.bicomp.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (печати): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionPrint extends ActionStandIn {

    public ActionPrint() {
        super(FontAwesome.fa_print, "Печать", "печати", new KeyCodeCombination(KeyCode.P, KeyCombination.CONTROL_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.VIEW);
    }
}
