package ru.dorrara.fx.form.controls;

/** Stand-in for the maker's framework: an amount of money (two decimals, groups shown). */
public class JInvMoneyField extends JInvBigDecimalField {

    public JInvMoneyField() {
        setShowGroups(true);
    }
}
