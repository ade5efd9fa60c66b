package ru.dorrara.dataset;

/** Stand-in for the maker's framework: gives the value of a bind by its name. */
@FunctionalInterface
public interface IParameters {
    Object getParameter(String name);
}
