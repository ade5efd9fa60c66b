package ru.dorrara.fx.form.controls.renderer;

/** Stand-in for the maker's framework: a table cell as a colorizer sees it. */
public interface IColoredCell<T> {
    T getPojo();
}
