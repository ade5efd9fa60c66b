package ru.dorrara.utils;

/** Stand-in for the maker's framework: forms of a connection string; SQL_DB_ALIS is the alias alone. */
public enum ConnectionStringFormatEnum {
    SQL_DB_ALIS
}
