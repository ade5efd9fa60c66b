package ru.dorrara.dataset.aggr;

/** Stand-in for the maker's framework: aggregate functions of an info bar. */
public enum AggrFuncEnum {
    COUNT
}
