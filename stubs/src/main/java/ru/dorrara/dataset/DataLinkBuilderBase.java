package ru.dorrara.dataset;

/** Stand-in for the maker's framework: keeps {@code source} generic on a raw DataLinkBuilder. */
public abstract class DataLinkBuilderBase {

    @SuppressWarnings("unchecked")
    public <M> DataLinkBuilder<M, Object> source(IDataSet<M> source) {
        DataLinkBuilder<M, Object> b = (DataLinkBuilder<M, Object>) this;
        b.source = source;
        return b;
    }
}
