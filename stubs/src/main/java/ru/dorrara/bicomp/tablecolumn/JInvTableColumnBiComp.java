package ru.dorrara.bicomp.tablecolumn;

import ru.dorrara.fx.form.controls.JInvTableColumn;

/** Stand-in for the maker's framework: a column of the business components. */
public class JInvTableColumnBiComp<S, T> extends JInvTableColumn<S, T> {
}
