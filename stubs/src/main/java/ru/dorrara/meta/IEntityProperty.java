package ru.dorrara.meta;

/** Stand-in for the maker's framework: one property of an entity (a getter/setter pair). */
public interface IEntityProperty<T, V> {

    String getName();

    Object invokeGetter(Object row);

    void invokeSetter(Object row, Object value);

    boolean isTransient();

    boolean isId();

    ColumnInfo getColumnInfo();
}
