package ru.dorrara.fx.form.controls;

import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

/** Stand-in for the maker's framework: a button. */
public class JInvButton extends Button {

    public void setToolTipText(String text) {
        setTooltip(new Tooltip(text));
    }
}
