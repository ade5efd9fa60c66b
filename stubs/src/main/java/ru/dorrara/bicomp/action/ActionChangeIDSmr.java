package ru.dorrara.bicomp.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (смены филиала): icon, tooltip; its work is not part of this program. */
public class ActionChangeIDSmr extends ActionStandIn {

    public ActionChangeIDSmr() {
        super(FontAwesome.fa_building, "Сменить филиал", "смены филиала", null);
    }
}
