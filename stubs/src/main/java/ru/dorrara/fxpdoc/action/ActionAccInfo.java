package ru.dorrara.fxpdoc.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxpdoc): icon, tooltip; its work is not part of this program. */
public class ActionAccInfo extends ActionStandIn {

    public ActionAccInfo() {
        super(FontAwesome.fa_info_circle, "Сведения о счёте", "fxpdoc", null);
    }
}
