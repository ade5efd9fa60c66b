package ru.dorrara.bicomp.action;

import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (отчётов): icon, tooltip; its work is not part of this program. */
public class ActionPrintOracleReport extends ActionStandIn {

    public ActionPrintOracleReport() {
        super(FontAwesome.fa_file_pdf_o, "Печать отчёта", "отчётов", null);
    }
}
