package ru.dorrara.fx.app;

/** Stand-in for the maker's framework: an error of a form's start-up. */
public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }
}
