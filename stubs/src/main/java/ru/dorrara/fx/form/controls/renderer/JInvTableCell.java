package ru.dorrara.fx.form.controls.renderer;

import java.util.function.BiConsumer;
import java.util.function.Function;

import javafx.scene.control.TableCell;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.meta.Values;

/** Stand-in for the maker's framework: the default cell of a JInvTableColumn (colorizers, renderer). */
public class JInvTableCell<S, T> extends TableCell<S, T> implements IColoredCell<S> {

    private final JInvTableColumn<S, T> column;

    public JInvTableCell(JInvTableColumn<S, T> column) {
        this.column = column;
        // The colours of a selected row differ: restyle when the row's selection changes.
        tableRowProperty().addListener((v, o, row) -> {
            if (row != null) {
                row.selectedProperty().addListener((s, was, is) -> updateItem(getItem(), isEmpty()));
                // A row may take its new item after its cells were rendered: render them again with it.
                row.itemProperty().addListener((s, was, is) -> updateItem(getItem(), isEmpty()));
            }
        });
    }

    @Override
    public S getPojo() {
        return getTableRow() != null ? getTableRow().getItem() : null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        setText(empty ? null : Values.text(item));
        String style = "";
        if (!empty && getPojo() != null) {
            boolean selected = getTableRow().isSelected();
            for (Function f : column.getColorizers()) {
                Colorizer c = (Colorizer) f.apply(this);
                if (c != null) {
                    style += c.getStyle(selected);
                }
            }
        }
        setStyle(style);
        BiConsumer<JInvTableCell<S, T>, T> r = column.getCellRenderer();
        if (r != null) {
            r.accept(this, empty ? null : item);
        }
    }
}
