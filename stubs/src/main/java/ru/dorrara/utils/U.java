package ru.dorrara.utils;

import java.util.Objects;

/** Stand-in for the maker's framework: general helpers. */
public final class U {

    private U() {
    }

    @SafeVarargs
    public static <T> boolean in(T value, T... candidates) {
        for (T c : candidates) {
            if (Objects.equals(value, c)) {
                return true;
            }
        }
        return false;
    }

    public static <T> T nvl(T value, T ifNull) {
        return value != null ? value : ifNull;
    }
}
