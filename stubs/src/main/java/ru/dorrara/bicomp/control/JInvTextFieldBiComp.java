package ru.dorrara.bicomp.control;

import ru.dorrara.fx.form.controls.JInvTextField;

/** Stand-in for the maker's framework: a text field of the business components (its pick list set in FXML). */
public class JInvTextFieldBiComp extends JInvTextField {
}
