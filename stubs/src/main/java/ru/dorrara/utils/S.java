package ru.dorrara.utils;

/** Stand-in for the maker's framework: string helpers. */
public final class S {

    private S() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }
}
