/*
 * Asks the user to confirm pasting copied records and, on a yes answer, hands the PCopyPaste
 * action object to the post callback. The default constructor sets the icon, the hint text and the
 * Alt+V hotkey, and registers defaultHandler.
 */
package ru.dorrara.fxn3d.action;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Пользовательское действие для вставки скопированных записей
 */
public class ActionPaste extends ActionBiComp<PCopyPaste, PCopyPaste> {

    public ActionPaste() {
        super(new IconDescriptorBuilder(FontAwesome.fa_paste, null).build(), ActionBundle.getString("ActionPaste.Hint"), new PCopyPaste());
        super.setHotKey(Arrays.asList(new KeyCodeCombination(KeyCode.V, KeyCombination.ALT_DOWN)));
        super.setDefaultHandler(event -> defaultHandler(event));
    }
    
    public ActionPaste(Consumer<PCopyPaste> postCallback) {
        this();
        setActionPostCallback(postCallback);
    }
    
    private void defaultHandler(Event event) {
        // An empty id list skips the dialog altogether. The message key ends in Single for exactly
        // one id and Mark for more. For example, three ids select ActionPaste.Alert_Mark.
        if(!actObj.getId().isEmpty() && Alerts.yesNo(event, ActionBundle.getString("ActionPaste.Alert_" + (actObj.getId().size() == 1 ? "Single" : "Mark")))) {
            clbPost.accept(actObj);
        }
    }
      
}
