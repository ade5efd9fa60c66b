package ru.dorrara.bicomp.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (смены филиала): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionChangeIDSmr extends ActionStandIn {

    public ActionChangeIDSmr() {
        super(FontAwesome.fa_building, "Сменить филиал", "смены филиала", new KeyCodeCombination(KeyCode.B, KeyCombination.CONTROL_DOWN, KeyCombination.ALT_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.SETTINGS);
    }
}
