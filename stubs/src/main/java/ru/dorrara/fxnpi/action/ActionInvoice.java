package ru.dorrara.fxnpi.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxnpi): a new invoice or the invoice list; not part of this program. */
public class ActionInvoice extends ActionStandIn {

    public enum ActionEnum {
        NEW, LIST
    }

    public ActionInvoice(ActionEnum kind) {
        super(kind == ActionEnum.NEW ? FontAwesome.fa_file_text_o : FontAwesome.fa_list_alt,
                kind == ActionEnum.NEW ? "Новый счёт-фактура" : "Счета-фактуры", "fxnpi", null);
    }
}
