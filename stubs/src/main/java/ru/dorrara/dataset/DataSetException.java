package ru.dorrara.dataset;

/** Stand-in for the maker's framework: a data set could not be read. */
public class DataSetException extends Exception {

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
