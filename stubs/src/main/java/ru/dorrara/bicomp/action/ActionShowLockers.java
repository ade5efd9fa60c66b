package ru.dorrara.bicomp.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (блокировок): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionShowLockers extends ActionStandIn {

    public ActionShowLockers() {
        super(FontAwesome.fa_lock, "Кто блокирует запись", "блокировок", new KeyCodeCombination(KeyCode.L, KeyCombination.CONTROL_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.VIEW);
    }
}
