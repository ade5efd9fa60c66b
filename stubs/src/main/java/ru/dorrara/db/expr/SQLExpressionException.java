package ru.dorrara.db.expr;

/** Stand-in for the maker's framework: a named SQL expression failed; the message is the server's. */
public class SQLExpressionException extends Exception {

    public SQLExpressionException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
