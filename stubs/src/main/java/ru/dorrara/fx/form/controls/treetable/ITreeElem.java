package ru.dorrara.fx.form.controls.treetable;

/** Stand-in for the maker's framework: a row of a tree (its id and its parent's id; null at the top). */
public interface ITreeElem {
    Long getId();

    Long getParentId();
}
