package ru.dorrara.bicomp.pref;

/** Stand-in for the maker's framework: kinds of stored preferences. */
public enum PreferenceType {
    STANDARD
}
