package ru.dorrara.bicomp.tablecolumn;

import ru.dorrara.fx.form.controls.JInvTableColumn;

/** Stand-in for the maker's framework: a column of account numbers. */
public class JInvTableColumnAccountNum<S, T> extends JInvTableColumn<S, T> {
}
