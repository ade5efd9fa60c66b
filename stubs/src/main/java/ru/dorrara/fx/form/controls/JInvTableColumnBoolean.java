package ru.dorrara.fx.form.controls;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;

/** Stand-in for the maker's framework: a column of a Boolean property, shown as a check box. */
public class JInvTableColumnBoolean<S, T> extends JInvTableColumn<S, T> {

    public JInvTableColumnBoolean() {
        setCellFactory(c -> new TableCell<>() {
            private final CheckBox box = new CheckBox();

            {
                box.setDisable(true);
                box.setStyle("-fx-opacity: 1;");
            }

            @Override
            protected void updateItem(T item, boolean empty) {
                super.updateItem(item, empty);
                box.setSelected(Boolean.TRUE.equals(item));
                setGraphic(empty ? null : box);
            }
        });
    }
}
