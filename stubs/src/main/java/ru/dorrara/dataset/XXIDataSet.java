package ru.dorrara.dataset;

/** Stand-in for the maker's framework: the data set of a list form (see BaseDataSet). */
public class XXIDataSet<T> extends BaseDataSet<T> {
}
