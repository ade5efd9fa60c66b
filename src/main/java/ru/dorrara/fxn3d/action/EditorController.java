/*
 * Edits a PEditor's text in a text area: init loads the title, text and style, and onOK writes the
 * text back.
 */
package ru.dorrara.fxn3d.action;

import javafx.fxml.FXML;

import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.utils.S;

public class EditorController extends JInvFXFormController<PEditor> {

    @FXML
    JInvTextArea TEXT;

    @Override
    protected void init() throws Exception {
        super.init();
        // A null or empty title keeps the form's default title.
        if (!S.isNullOrEmpty(getDataObject().getTitle())) {
            setTitle(getDataObject().getTitle());
        }
        TEXT.setText(getDataObject().getText());
        if(getDataObject().getStyle() == PEditor.TextStyleEnum.CODE) {
            TEXT.setStyle("-fx-font-family: \"Monospaced\"; -fx-font-size: 13px;");
        }
    }

    @Override
    protected boolean onOK() {
        // Always accepts, and the edited text replaces the data object's text only through OK.
        getDataObject().setText(TEXT.getText());
        return true;
    }
}
