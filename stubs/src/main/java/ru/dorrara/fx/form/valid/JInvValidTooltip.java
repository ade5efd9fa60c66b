package ru.dorrara.fx.form.valid;

/** Stand-in for the maker's framework: the validation tooltip; this stand-in shows none, so closing it does nothing. */
public final class JInvValidTooltip {

    private JInvValidTooltip() {
    }

    public static void closeValidTooltip() {
    }
}
