package ru.dorrara.bicomp.control;

import ru.dorrara.fx.form.controls.JInvTextField;

/** Stand-in for the maker's framework: an account number field (with its pick list). */
public class JInvTextFieldAccountNum extends JInvTextField {
}
