package ru.dorrara.fxpdoc.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxpdoc): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionMoveToDp extends ActionStandIn {

    public ActionMoveToDp() {
        super(FontAwesome.fa_share, "Перенести в документы дня", "fxpdoc", new KeyCodeCombination(KeyCode.M, KeyCombination.CONTROL_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.UPDATE);
    }
}
