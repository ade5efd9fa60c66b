package ru.dorrara.fx.form.controls.table.toolbar;

/** Stand-in for the maker's framework: over which rows an aggregate is taken. */
public enum AggregatorType {
    MARK
}
