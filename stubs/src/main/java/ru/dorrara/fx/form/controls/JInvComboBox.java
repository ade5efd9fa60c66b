package ru.dorrara.fx.form.controls;

import javafx.scene.control.ComboBox;
import ru.dorrara.fx.form.AbstractBaseController;

/** Stand-in for the maker's framework: a combo of keys K shown through its converter; knows its form. */
public class JInvComboBox<K, V> extends ComboBox<K> {

    private final AbstractBaseController controller = AbstractBaseController.loading();

    public AbstractBaseController getController() {
        return controller;
    }
}
