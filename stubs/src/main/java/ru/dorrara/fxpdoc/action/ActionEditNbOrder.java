package ru.dorrara.fxpdoc.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxpdoc): icon, tooltip; its work is not part of this program. */
public class ActionEditNbOrder extends ActionStandIn {

    public ActionEditNbOrder() {
        super(FontAwesome.fa_pencil_square_o, "Изменить распоряжение", "fxpdoc", null);
    }
}
