package ru.dorrara.fxpdoc.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (fxpdoc): icon, tooltip; its work is not part of this program. */
public class ActionPrintOracleReportTrc extends ActionStandIn {

    public ActionPrintOracleReportTrc() {
        super(FontAwesome.fa_file_text, "Печать картотеки", "fxpdoc", null);
    }
}
