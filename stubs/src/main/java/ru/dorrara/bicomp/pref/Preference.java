package ru.dorrara.bicomp.pref;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework: a property of a bundle stored as the user's preference under dbName. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Preference {
    PreferenceType type();

    String dbName();

    String defaultValue();
}
