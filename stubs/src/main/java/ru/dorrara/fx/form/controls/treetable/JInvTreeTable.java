package ru.dorrara.fx.form.controls.treetable;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

/** Stand-in for the maker's framework: a tree table whose columns show the row property of their id. */
public class JInvTreeTable<T> extends TreeTableView<T> {

    public void bindColums(Class<T> rowClass) {
        for (TreeTableColumn<T, ?> c : getColumns()) {
            bind(c, rowClass);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(TreeTableColumn<T, ?> c, Class<T> rowClass) {
        c.getColumns().forEach(s -> bind(s, rowClass));
        IEntityProperty<T, ?> p = c.getId() == null ? null : EntityMetadataFactory.getEntityMetaData(rowClass).getProperty(c.getId());
        if (p != null) {
            ((TreeTableColumn) c).setCellValueFactory(cd -> {
                T row = ((TreeTableColumn.CellDataFeatures<T, ?>) cd).getValue().getValue();
                return new ReadOnlyObjectWrapper<>(row != null ? p.invokeGetter(row) : null);
            });
        }
    }
}
