package ru.dorrara.meta;

import java.util.List;
import java.util.Map;

/** Stand-in for the maker's framework: what an entity class maps (from its javax.persistence annotations). */
public interface IEntityMetaData<T> {

    List<IEntityProperty<T, ?>> getIDList();

    Map<String, IEntityProperty<T, ?>> getPropertiesMap();

    String getTableName();

    IEntityProperty<T, ?> getProperty(String name);
}
