package ru.dorrara.bicomp.action;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionStandIn;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the action of another application (отчётов): icon, tooltip, hot key and type; its work is not part of this program. */
public class ActionPrintOracleReport extends ActionStandIn {

    public ActionPrintOracleReport() {
        super(FontAwesome.fa_file_pdf_o, "Печать отчёта", "отчётов", new KeyCodeCombination(KeyCode.P, KeyCombination.CONTROL_DOWN, KeyCombination.SHIFT_DOWN));
        setActionType(ActionFactory.ActionTypeEnum.VIEW);
    }
}
