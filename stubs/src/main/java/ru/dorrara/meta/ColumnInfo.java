package ru.dorrara.meta;

/** Stand-in for the maker's framework: the SQL type of a property's column (java.sql.Types). */
public interface ColumnInfo {
    int getSQLType();
}
