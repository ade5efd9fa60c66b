package ru.dorrara.fx.form.controls;

import javafx.scene.control.cell.CheckBoxTableCell;

/** Stand-in for the maker's framework: a column of a Boolean property, shown as a check box. */
public class JInvTableColumnBoolean<S, T> extends JInvTableColumn<S, T> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JInvTableColumnBoolean() {
        setCellFactory(c -> (javafx.scene.control.TableCell) new CheckBoxTableCell<>());
    }
}
