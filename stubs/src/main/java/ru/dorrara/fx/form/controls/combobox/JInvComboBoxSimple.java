package ru.dorrara.fx.form.controls.combobox;

import ru.dorrara.fx.form.controls.JInvComboBox;

/** Stand-in for the maker's framework: a combo whose items are its values. */
public class JInvComboBoxSimple<T> extends JInvComboBox<T, String> {
}
