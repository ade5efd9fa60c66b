package ru.dorrara.fx.form.controls;

/** Stand-in for the maker's framework: a currency code field. */
public class JInvTextFieldCUR extends JInvTextField {
}
