package ru.dorrara.dataset.mark;

/** Stand-in for the maker's framework: a row that can be marked in a table. */
public abstract class Markable {

    private boolean mark;

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
