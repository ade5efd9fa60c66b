package ru.dorrara.dataset;

/** Stand-in for the maker's framework: bind values by name, asked each time a query runs. */
@FunctionalInterface
public interface ParametersByName extends IParameters {
}
