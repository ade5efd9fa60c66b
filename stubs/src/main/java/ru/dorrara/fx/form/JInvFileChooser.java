package ru.dorrara.fx.form;

import java.io.File;

import javafx.stage.FileChooser;
import javafx.stage.Window;

/** Stand-in for the maker's framework: the file open dialog. */
public final class JInvFileChooser {

    private JInvFileChooser() {
    }

    public static File showOpenDialog(Window owner, FileChooser.ExtensionFilter... filters) {
        FileChooser fc = new FileChooser();
        fc.getExtensionFilters().addAll(filters);
        return fc.showOpenDialog(owner);
    }
}
