/*
 * Converts a connection string to a Base64 text prefixed with "T" and back again. The conversion
 * runs in both directions between the two fields of the PPswd form.
 */
package ru.dorrara.fxn3d.pswd;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import javax.xml.bind.DatatypeConverter;

import ru.dorrara.fx.form.JInvFXEntityController;
import ru.dorrara.fx.form.controls.JInvTextField;

public class EditPswdController extends JInvFXEntityController<PPswd> {

    @FXML
    JInvTextField CONNECT_STRING;
    @FXML
    JInvTextField BASE64_STRING;

    @Override
    protected void init() throws Exception {
        super.init();
        setTitle(this.getBundleString("EDIT.TITLE"));
    }
    
    @FXML
    private void onCoding(ActionEvent event) {
        // The field is upper-cased before encoding, so the encoded value always matches the
        // upper-case text. For example, "ab" becomes "AB", which encodes as "TQUI=".
        CONNECT_STRING.setText(CONNECT_STRING.getText().toUpperCase());
        BASE64_STRING.setText("T" + DatatypeConverter.printBase64Binary(CONNECT_STRING.getText().getBytes()));
    }

    @FXML
    private void onEncoding(ActionEvent event) {
        // substring(1) drops the leading "T" before decoding. An empty field throws here.
        CONNECT_STRING.setText(new String(DatatypeConverter.parseBase64Binary(BASE64_STRING.getText().substring(1))));
    }
}
