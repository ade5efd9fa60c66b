package ru.dorrara.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the maker's framework: marks an entry point listed in a menu, with its caption. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface StartClass {
    String description();
}
