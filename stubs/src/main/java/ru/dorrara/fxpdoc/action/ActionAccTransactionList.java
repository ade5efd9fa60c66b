package ru.dorrara.fxpdoc.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxpdoc): icon, tooltip; its work is not part of this program. */
public class ActionAccTransactionList extends ActionStandIn {

    public ActionAccTransactionList() {
        super(FontAwesome.fa_exchange, "Обороты по счёту", "fxpdoc", null);
    }
}
