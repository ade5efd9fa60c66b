package ru.dorrara.dataset.mark;

/** Stand-in for the maker's framework: a markable row keyed by a numeric id. */
public abstract class IDMarkable extends Markable {

    public Long getMarkLongID() {
        return null;
    }
}
