package ru.dorrara.fx.form;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import ru.dorrara.db.Sql;
import ru.dorrara.meta.EntityMetadataFactory;

/** Stand-in for the maker's framework: a form that reads its own entity (the first row of the entity's query). */
public class JInvFXEntityController<T> extends JInvFXFormController<T> {

    @Override
    @SuppressWarnings("unchecked")
    protected void init() throws Exception {
        if (dataObject == null) {
            Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            List<T> rows = Sql.query(getTaskContext(), cls, Sql.convert(EntityMetadataFactory.meta(cls).getQuery()), n -> getInitParameter(n));
            dataObject = rows.isEmpty() ? Sql.newRow(cls) : rows.get(0);
        }
    }
}
