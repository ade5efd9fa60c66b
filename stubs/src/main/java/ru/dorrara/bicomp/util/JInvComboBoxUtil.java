package ru.dorrara.bicomp.util;

import java.util.Locale;

import javafx.beans.Observable;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;
import ru.dorrara.bicomp.stringconverter.MapStringConverter;

/** Stand-in for the maker's framework: type-ahead in a combo (typing a key selects the first item whose text starts with the typed letters). */
public final class JInvComboBoxUtil {

    private JInvComboBoxUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <V> void createAutoCompletionBinding(ComboBox<V> combo, StringConverter<V> converter) {
        combo.setConverter(converter);
        if (converter instanceof MapStringConverter && combo.getItems().isEmpty()) {
            combo.getItems().setAll(((MapStringConverter<V>) converter).keys());
        }
        createAutoCompletionBinding(combo);
    }

    public static <V> void createAutoCompletionBinding(ComboBox<V> combo) {
        StringBuilder typed = new StringBuilder();
        // An invalidation listener runs before the screens' change listeners: when one of them moves
        // the focus, the editable combo commits the chosen item's text, not the previous one.
        combo.valueProperty().addListener((Observable o) -> {
            if (combo.isEditable() && combo.getConverter() != null) {
                combo.getEditor().setText(combo.getConverter().toString(combo.getValue()));
            }
        });
        combo.setOnKeyTyped(e -> {
            if (e.getCharacter().isEmpty() || Character.isISOControl(e.getCharacter().charAt(0))) {
                typed.setLength(0);
                return;
            }
            typed.append(e.getCharacter().toLowerCase(Locale.ROOT));
            V found = null;
            for (V item : combo.getItems()) {
                String t = combo.getConverter() != null ? combo.getConverter().toString(item) : String.valueOf(item);
                if (t != null && t.equalsIgnoreCase(typed.toString())) {
                    found = item;
                    break;
                }
                if (found == null && t != null && t.toLowerCase(Locale.ROOT).startsWith(typed.toString())) {
                    found = item;
                }
            }
            if (found != null) {
                combo.setValue(found);
                return;
            }
            typed.setLength(0);
        });
    }
}
