package ru.dorrara.bicomp.table;

import ru.dorrara.fx.form.controls.JInvTable;

/** Stand-in for the maker's framework: a table of category/group pairs. */
public class JInvTableCatGr<T> extends JInvTable<T> {
}
