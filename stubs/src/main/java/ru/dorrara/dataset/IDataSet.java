package ru.dorrara.dataset;

import java.util.List;

/** Stand-in for the maker's framework: rows of one entity class with a current row. */
public interface IDataSet<T> {

    enum InsertRowModeEnum {
        FIRST, LAST, AFTER_CURRENT
    }

    Class<T> getRowClass();

    boolean isEmpty();

    T getCurrentRow();

    void executeQuery(boolean keepPosition) throws DataSetException;

    void clear();

    void insertRow(T row, InsertRowModeEnum mode, boolean makeCurrent);

    void removeCurrentRow();

    List<T> getRows();
}
