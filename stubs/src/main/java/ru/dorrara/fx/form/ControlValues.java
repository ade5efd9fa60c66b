package ru.dorrara.fx.form;

import java.math.BigDecimal;
import java.time.LocalDate;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import ru.dorrara.fx.form.controls.JInvBigDecimalField;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.meta.Values;

/** Stand-in for the maker's framework: reads and writes the value a control shows, by its kind. */
public final class ControlValues {

    private ControlValues() {
    }

    public static boolean isValueControl(Object o) {
        return o instanceof TextInputControl || o instanceof ComboBoxBase || o instanceof CheckBox || o instanceof Labeled;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Node n, Object v) {
        if (n instanceof JInvLongField) {
            ((JInvLongField) n).setValue((Long) Values.convert(v, Long.class));
        } else if (n instanceof JInvBigDecimalField) {
            ((JInvBigDecimalField) n).setValue((BigDecimal) Values.convert(v, BigDecimal.class));
        } else if (n instanceof TextInputControl) {
            ((TextInputControl) n).setText(Values.text(v));
        } else if (n instanceof DatePicker) {
            ((DatePicker) n).setValue((LocalDate) Values.convert(v, LocalDate.class));
        } else if (n instanceof ComboBoxBase) {
            ((ComboBoxBase) n).setValue(v);
        } else if (n instanceof CheckBox) {
            ((CheckBox) n).setSelected(Boolean.TRUE.equals(Values.convert(v, Boolean.class)));
        } else if (n instanceof Labeled) {
            ((Labeled) n).setText(Values.text(v));
        }
    }

    /** The control's value converted to the type of the property it shows. */
    public static Object get(Node n, Class<?> type) {
        Object v;
        if (n instanceof JInvLongField) {
            v = ((JInvLongField) n).getValue();
        } else if (n instanceof JInvBigDecimalField) {
            v = ((JInvBigDecimalField) n).getValue();
        } else if (n instanceof TextInputControl) {
            String s = ((TextInputControl) n).getText();
            v = s == null || s.isEmpty() ? null : s;
        } else if (n instanceof ComboBoxBase) {
            v = ((ComboBoxBase<?>) n).getValue();
        } else if (n instanceof CheckBox) {
            boolean b = ((CheckBox) n).isSelected();
            v = type == String.class ? (b ? "Y" : "N") : b;
        } else {
            return null;
        }
        return Values.convert(v, type);
    }

    public static ObservableValue<?> observable(Node n) {
        if (n instanceof TextInputControl) {
            return ((TextInputControl) n).textProperty();
        }
        if (n instanceof ComboBoxBase) {
            return ((ComboBoxBase<?>) n).valueProperty();
        }
        if (n instanceof CheckBox) {
            return ((CheckBox) n).selectedProperty();
        }
        return null;
    }

    public static void readOnly(Node n) {
        if (n instanceof TextInputControl) {
            ((TextInputControl) n).setEditable(false);
        } else {
            n.setDisable(true);
        }
    }
}
