package ru.dorrara.fxnpi.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxnpi): icon, tooltip; its work is not part of this program. */
public class ActionBilling extends ActionStandIn {

    public ActionBilling() {
        super(FontAwesome.fa_money, "Биллинг", "fxnpi", null);
    }
}
