package ru.dorrara.dataset;

/** Stand-in for the maker's framework: which marker table holds a data set's marks. */
public enum MarkModeEnum {
    MRK, MRK_ID, MRK_ID2, MRK_U
}
