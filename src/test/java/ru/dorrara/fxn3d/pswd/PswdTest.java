/*
 * Checks the connect-string form both ways: onCoding upper-cases the typed string and writes its
 * coded form, and onEncoding, fired after the plain field is cleared, rebuilds the plain string
 * from the coded one.
 */
package ru.dorrara.fxn3d.pswd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;

import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.sql.SQLScriptsTest;

/** Coding and decoding a connect string. */
public class PswdTest extends FxTestSupport {

    @Test
    void codesAndDecodesTheConnectString() throws Exception {
        EditPswdController c = open(EditPswdController.class, () -> PswdMain.showViewPswd(vc(), tc(), new HashMap<>()));
        JInvTextField connect = field(c, "CONNECT_STRING");
        JInvTextField coded = field(c, "BASE64_STRING");
        fx(() -> connect.setText("scott/tiger@bank"));
        fx(() -> SQLScriptsTest.fire(c, "onCoding"));
        assertEquals("SCOTT/TIGER@BANK", fxGet(connect::getText));
        assertEquals("TU0NPVFQvVElHRVJAQkFOSw==", fxGet(coded::getText));
        // Clearing the field and firing the handler in one FX-thread block means the restored text
        // can only come from the coded field.
        fx(() -> {
            connect.setText(null);
            SQLScriptsTest.fire(c, "onEncoding");
        });
        assertEquals("SCOTT/TIGER@BANK", fxGet(connect::getText));
    }
}
