package ru.dorrara.fx.form.controls;

import javafx.scene.control.Label;

/** Stand-in for the maker's framework: a label. */
public class JInvLabel extends Label {

    public JInvLabel() {
    }

    public JInvLabel(String text) {
        super(text);
    }
}
