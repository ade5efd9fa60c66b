package ru.dorrara.fx.form.controls;

import javafx.scene.control.CheckBox;

/** Stand-in for the maker's framework: a check box. */
public class JInvCheckBox extends CheckBox {
}
