package ru.dorrara.dataset;

import java.util.function.Function;

/**
 * Stand-in for the maker's framework: links a detail data set to a master's current row; the detail
 * is read again with {@code <column> = <master value>} whenever the master's current row changes.
 */
public class DataLinkBuilder<M, D> extends DataLinkBuilderBase {

    IDataSet<M> source;
    IDataSet<?> destination;
    Function<M, ?> getter;
    String column;
    boolean autoRequery;

    public DataLinkBuilder<M, D> joinColumn(Function<M, ?> getter, String column) {
        this.getter = getter;
        this.column = column;
        return this;
    }

    public DataLinkBuilder<M, D> destination(IDataSet<?> destination) {
        this.destination = destination;
        return this;
    }

    public DataLinkBuilder<M, D> autoRequery(boolean autoRequery) {
        this.autoRequery = autoRequery;
        return this;
    }

    public void build() {
        BaseDataSet<M> master = (BaseDataSet<M>) source;
        BaseDataSet<?> detail = (BaseDataSet<?>) destination;
        master.addCurrentListener(() -> {
            M row = master.getCurrentRow();
            if (row == null) {
                detail.clear();
                return;
            }
            detail.setLink(column, getter.apply(row));
            try {
                detail.executeQuery(false);
            } catch (DataSetException e) {
                detail.clear();
                throw new IllegalStateException(e.getMessage(), e);
            }
        });
    }

    public static <M, D> void linkDataSet(IDataSet<M> master, IDataSet<D> detail, Function<M, ?> getter, String column) {
        new DataLinkBuilder<M, D>().source(master).joinColumn(getter, column).destination(detail).autoRequery(true).build();
    }
}
