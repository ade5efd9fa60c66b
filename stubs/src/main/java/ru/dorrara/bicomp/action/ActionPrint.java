package ru.dorrara.bicomp.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (печати): icon, tooltip; its work is not part of this program. */
public class ActionPrint extends ActionStandIn {

    public ActionPrint() {
        super(FontAwesome.fa_print, "Печать", "печати", null);
    }
}
