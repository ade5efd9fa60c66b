package ru.dorrara.bicomp.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (блокировок): icon, tooltip; its work is not part of this program. */
public class ActionShowLockers extends ActionStandIn {

    public ActionShowLockers() {
        super(FontAwesome.fa_lock, "Кто блокирует запись", "блокировок", null);
    }
}
