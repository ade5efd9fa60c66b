package ru.dorrara.fx.form.controls;

import javafx.scene.control.RadioButton;

/** Stand-in for the maker's framework: a radio button that carries a value (set in FXML: value="C"). */
public class JInvRadioButton extends RadioButton {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
