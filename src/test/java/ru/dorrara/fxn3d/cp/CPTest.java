/*
 * Puts Java text on the system clipboard, fires one of the screen's handlers by name and reads the
 * clipboard back. onPojo folds a three-line getter into one line. onViewController moves the
 * opening brace onto the class line, adds an editor-fold marker and removes the spaces inside a
 * statement.
 */
package ru.dorrara.fxn3d.cp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.sql.SQLScriptsTest;

/** Both buttons rewrite the Java text in the clipboard. */
public class CPTest extends FxTestSupport {

    static String run(CPController c, String handler, String text) throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        // The clipboard is read as soon as fx returns, so the check expects the handler to have
        // replaced the text by then.
        fx(() -> SQLScriptsTest.fire(c, handler));
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    @Test
    void rewritesTheClipboard() throws Exception {
        CPController c = open(CPController.class, () -> CPMain.showCP(vc(), tc(), Collections.emptyMap()));
        assertEquals("    public String getNAME() { return NAME; }\n",
                run(c, "onPojo", "    public String getNAME() {\n        return NAME;\n    }\n"));
        // The input's trailing spaces after the statement do not appear in the checked line.
        String view = run(c, "onViewController", "public class X extends JInvFXBrowserController\n{\n    int a = f( 1, 2 );  \n}\n");
        assertTrue(view.startsWith("public class X extends JInvFXBrowserController {\n//  <editor-fold defaultstate=\"collapsed\" desc=\"Declare\">\n"), view);
        assertTrue(view.contains("    int a=f(1,2);\n"), view);
    }
}
