package ru.dorrara.dataset.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import ru.dorrara.dataset.BaseDataSet;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.fx.form.ControlValues;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityProperty;

/**
 * Stand-in for the maker's framework: joins a data set to a table (its rows, the columns' values by
 * property name, the current row both ways, a mark column for markable rows) and to detail controls
 * that show the current row's property of their id.
 */
public class DSFXAdapter<T> {

    private final BaseDataSet<T> ds;
    private final JInvTable<T> table;
    private final List<Control> controls = new ArrayList<>();
    private boolean syncing;

    private DSFXAdapter(BaseDataSet<T> ds, JInvTable<T> table, boolean markable) {
        this.ds = ds;
        this.table = table;
        table.setItems(ds.getObservableRows());
        for (TableColumn<T, ?> c : table.getColumns()) {
            bindColumn(c);
        }
        if (markable) {
            table.getColumns().add(0, markColumn());
        }
        table.getSelectionModel().selectedIndexProperty().addListener((v, o, n) -> {
            if (!syncing && n.intValue() >= 0 && n.intValue() != ds.getCurrentIndex()) {
                syncing = true;
                ds.setCurrentIndex(n.intValue());
                syncing = false;
            }
        });
        ds.addCurrentListener(() -> {
            if (!syncing) {
                syncing = true;
                int i = ds.getCurrentIndex();
                if (i >= 0) {
                    table.getSelectionModel().clearAndSelect(i);
                    table.scrollTo(i);
                } else {
                    table.getSelectionModel().clearSelection();
                }
                syncing = false;
            }
            showControls();
        });
        table.setDataSetAdapter(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindColumn(TableColumn<T, ?> c) {
        for (TableColumn<T, ?> sub : c.getColumns()) {
            bindColumn(sub);
        }
        String name = c instanceof JInvTableColumn ? ((JInvTableColumn<T, ?>) c).getProperty() : c.getId();
        if (name == null || c.getCellValueFactory() != null) {
            return;
        }
        ((TableColumn) c).setCellValueFactory(cd -> {
            Object row = ((TableColumn.CellDataFeatures) cd).getValue();
            IEntityProperty<?, ?> p = row == null ? null : EntityMetadataFactory.getEntityMetaData(row.getClass()).getProperty(name);
            return new ReadOnlyObjectWrapper<>(p != null ? p.invokeGetter(row) : null);
        });
    }

    private TableColumn<T, Boolean> markColumn() {
        TableColumn<T, Boolean> c = new TableColumn<>("✓");
        c.setId("$MARK");
        c.setPrefWidth(28);
        c.setSortable(false);
        c.setCellFactory(col -> new TableCell<>() {
            private final CheckBox box = new CheckBox();

            {
                box.setOnAction(e -> {
                    T row = getTableRow() != null ? getTableRow().getItem() : null;
                    if (row != null) {
                        ds.setMarked(row, box.isSelected());
                        ds.fireMark();
                    }
                });
            }

            @Override
            protected void updateItem(Boolean item, boolean empty) {
                super.updateItem(item, empty);
                T row = getTableRow() != null ? getTableRow().getItem() : null;
                box.setSelected(ds.isMarked(row));
                setGraphic(empty || row == null ? null : box);
            }
        });
        return c;
    }

    public static <T> DSFXAdapter<T> bind(IDataSet<T> ds, JInvTable<T> table, Object filterPane, boolean markable) {
        return new DSFXAdapter<>((BaseDataSet<T>) ds, table, markable);
    }

    public static <T> DSFXAdapter<T> bind(IDataSet<T> ds, JInvTable<T> table) {
        return bind(ds, table, null, false);
    }

    public IDataSet<T> getDataSet() {
        return ds;
    }

    /** With the filter on, F7 on the table asks for a text per column and reads the rows that contain them. */
    public void setEnableFilter(boolean enableFilter) {
        if (enableFilter) {
            table.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
                if (e.getCode() == KeyCode.F7) {
                    showFilter();
                    e.consume();
                }
            });
        }
    }

    public void showFilter() {
        Dialog<ButtonType> d = new Dialog<>();
        d.setTitle("Фильтр");
        if (table.getScene() != null) {
            d.initOwner(table.getScene().getWindow());
        }
        GridPane g = new GridPane();
        g.setHgap(8);
        g.setVgap(4);
        Map<String, TextField> fields = new LinkedHashMap<>();
        for (TableColumn<T, ?> c : table.getColumns()) {
            if (c instanceof JInvTableColumn && ((JInvTableColumn<T, ?>) c).getProperty() != null) {
                String p = ((JInvTableColumn<T, ?>) c).getProperty();
                TextField f = new TextField(ds.getUserFilter().get(p));
                f.setId(p);
                g.addRow(fields.size(), new Label(c.getText()), f);
                fields.put(p, f);
            }
        }
        d.getDialogPane().setContent(g);
        d.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        if (d.showAndWait().orElse(null) == ButtonType.OK) {
            Map<String, String> values = new LinkedHashMap<>();
            fields.forEach((k, f) -> values.put(k, f.getText()));
            ds.setUserFilter(values);
            table.executeQuery();
        }
    }

    public void setFilterGroups(F7FilterGroup[] groups) {
        // The F7 dialog of this stand-in lists the columns without grouping them.
    }

    public void bindControl(Control... cs) {
        for (Control c : cs) {
            controls.add(c);
        }
        showControls();
    }

    private void showControls() {
        T row = ds.getCurrentRow();
        for (Control c : controls) {
            IEntityProperty<?, ?> p = row == null || c.getId() == null ? null : EntityMetadataFactory.getEntityMetaData(row.getClass()).getProperty(c.getId());
            ControlValues.set(c, p != null ? p.invokeGetter(row) : null);
        }
    }

    public JInvTable<T> getTable() {
        return table;
    }
}
