package ru.dorrara.fx.form;

import java.util.function.BiConsumer;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.Control;

/** Stand-in for the maker's framework: runs a calculation whenever one of the given controls changes. */
public class ValidMan {

    public void bindControls2Calculator(BiConsumer<Object, Object> calculator, Control... controls) {
        for (Control c : controls) {
            ObservableValue<?> v = ControlValues.observable(c);
            if (v != null) {
                v.addListener((obs, o, n) -> calculator.accept(n, o));
            }
        }
    }
}
