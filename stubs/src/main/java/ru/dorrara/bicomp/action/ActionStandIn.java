package ru.dorrara.bicomp.action;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.input.KeyCodeCombination;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Stand-in for an action of another application of the maker: it carries its icon, tooltip and
 * hot key, and when used says that its application is not part of this program.
 */
public abstract class ActionStandIn extends ActionBiComp<Object, Object> {

    protected ActionStandIn(FontAwesome icon, String toolTip, String application, KeyCodeCombination hotKey) {
        super(new IconDescriptorBuilder(icon, null).build(), toolTip, null);
        if (hotKey != null) {
            setHotKey(new ArrayList<>(List.of(hotKey)));
        }
        setDefaultHandler(e -> Alerts.info(vc, "«" + toolTip + "»: приложение " + application + " не входит в эту программу."));
    }
}
