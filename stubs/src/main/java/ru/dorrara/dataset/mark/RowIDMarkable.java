package ru.dorrara.dataset.mark;

/** Stand-in for the maker's framework: a markable row keyed by its ROWID. */
public abstract class RowIDMarkable extends Markable {

    public String getMarkRowID() {
        return null;
    }
}
