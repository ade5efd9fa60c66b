package ru.dorrara.fx.form;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.icons.IconDescriptor;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the maker's framework: the standard actions of the lists and the buttons that run them. */
public final class ActionFactory {

    private ActionFactory() {
    }

    public enum ActionTypeEnum {
        CREATE("Создать", FontAwesome.fa_plus, new KeyCodeCombination(KeyCode.INSERT)),
        CREATE_BY("Создать по образцу", FontAwesome.fa_clone, new KeyCodeCombination(KeyCode.INSERT, KeyCombination.SHIFT_DOWN)),
        VIEW("Просмотр", FontAwesome.fa_eye, new KeyCodeCombination(KeyCode.F3)),
        UPDATE("Изменить", FontAwesome.fa_pencil, new KeyCodeCombination(KeyCode.F4)),
        DELETE("Удалить", FontAwesome.fa_trash, new KeyCodeCombination(KeyCode.DELETE)),
        REFRESH("Обновить", FontAwesome.fa_refresh, new KeyCodeCombination(KeyCode.F5)),
        SETTINGS("Настройки", FontAwesome.fa_cog, null);

        private final String name;
        private final FontAwesome icon;
        private final KeyCombination hotKey;

        ActionTypeEnum(String name, FontAwesome icon, KeyCombination hotKey) {
            this.name = name;
            this.icon = icon;
            this.hotKey = hotKey;
        }

        public String getName() {
            return name;
        }

        public List<KeyCombination> getHotKey() {
            List<KeyCombination> l = new ArrayList<>();
            if (hotKey != null) {
                l.add(hotKey);
            }
            return l;
        }

        public String getTooltip() {
            return hotKey != null ? name + " (" + hotKey.getDisplayText() + ")" : name;
        }

        public String getIconFontCode() {
            return icon.name();
        }

        public StandardAction getAction() {
            return new StandardAction(new IconDescriptorBuilder(icon, null).build());
        }

        public FontAwesome getIcon() {
            return icon;
        }
    }

    /** A standard action as an object with its icon. */
    public static class StandardAction {
        private final IconDescriptor icon;

        StandardAction(IconDescriptor icon) {
            this.icon = icon;
        }

        public Object getIcon() {
            return icon;
        }
    }

    public static Node createButton(FontAwesome icon, String text, EventHandler<ActionEvent> onAction, String tooltip) {
        Button b = new Button(text == null || text.isEmpty() ? null : text, icon != null ? icon.createNode(16) : null);
        b.setOnAction(onAction);
        if (tooltip != null) {
            b.setTooltip(new Tooltip(tooltip));
        }
        b.setFocusTraversable(false);
        return b;
    }
}
