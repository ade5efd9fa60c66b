package ru.dorrara.fxnpi.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxnpi): a new invoice or the invoice list; not part of this program. */
public class ActionInvoice extends ActionStandIn {

    public enum ActionEnum {
        NEW, LIST
    }

    public ActionInvoice(ActionEnum kind) {
        super(kind == ActionEnum.NEW ? FontAwesome.fa_file_text_o : FontAwesome.fa_list_alt,
                kind == ActionEnum.NEW ? "Новый счёт-фактура" : "Счета-фактуры", "fxnpi",
                new KeyCodeCombination(kind == ActionEnum.NEW ? KeyCode.N : KeyCode.L, KeyCombination.CONTROL_DOWN, KeyCombination.ALT_DOWN));
        setActionType(kind == ActionEnum.NEW ? ActionFactory.ActionTypeEnum.CREATE : ActionFactory.ActionTypeEnum.VIEW);
    }
}
