package ru.dorrara.dataset;

import ru.dorrara.tc.TaskContext;

/** Stand-in for the maker's framework: a data set read once (pick lists, details of a link). */
public class SQLDataSet<T> extends BaseDataSet<T> {

    public SQLDataSet(TaskContext tc, Class<T> rowClass) {
        setTaskContext(tc);
        setRowClass(rowClass);
    }
}
