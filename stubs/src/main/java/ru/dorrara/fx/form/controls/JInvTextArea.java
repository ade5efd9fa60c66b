package ru.dorrara.fx.form.controls;

import javafx.scene.control.TextArea;
import ru.dorrara.fx.app.service.exteditor.ExtensionType;

/** Stand-in for the maker's framework: a text area; SQL text is shown in a fixed-width font. */
public class JInvTextArea extends TextArea {

    private ExtensionType extensionType;

    public ExtensionType getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(ExtensionType extensionType) {
        this.extensionType = extensionType;
        if (extensionType == ExtensionType.SQL) {
            setStyle("-fx-font-family: monospace;");
        }
    }
}
