package ru.dorrara.fx.form.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ToolBar;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;

/** Stand-in for the maker's framework: a toolbar whose standard buttons act on its table (the last focused one when shared). */
public class JInvToolBar extends ToolBar {

    private final List<JInvTable<?>> tables = new ArrayList<>();
    private JInvTable<?> active;
    private boolean multipleUse;

    void addTable(JInvTable<?> table) {
        tables.add(table);
        if (active == null || !multipleUse) {
            active = table;
        }
        table.focusedProperty().addListener((v, o, n) -> {
            if (n) {
                active = table;
            }
        });
    }

    public void setStandartActions(ActionTypeEnum... types) {
        for (ActionTypeEnum t : types) {
            getItems().add(ActionFactory.createButton(t.getIcon(), null, e -> {
                if (active != null) {
                    active.fireAction(t);
                }
            }, t.getTooltip()));
        }
    }

    public void setMultipleUse(boolean multipleUse) {
        this.multipleUse = multipleUse;
    }
}
