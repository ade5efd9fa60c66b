/*
 * Reads source text from the system clipboard, rewrites it through a fixed chain of literal string
 * replacements, prints the result to standard output and puts it back on the clipboard. One button
 * handler reformats form controller source built on JInvFXBrowserController, and the other
 * condenses entity classes with getters and setters. Both read the clipboard, both return at once
 * when the read yields null, and both finish with the same print-and-copy step. The separator and
 * fold constants are both replacement targets and text that is inserted, so the order of the
 * replacements matters.
 */
package ru.dorrara.fxn3d.cp;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import ru.dorrara.fx.form.JInvFXBrowserController;

/**
 * Контроллер, приводящий текст исходника из буфера обмена к принятому оформлению
 */
public class CPController extends JInvFXBrowserController
{

    /**
     * A dashed comment line that stands in for several recognised comment blocks; with a trailing
     * newline it then becomes the anchor that later replacements search for.
     */
    private final String separator = "//  ----------------------------------------------------------------------------";
    private final String separatorN = separator + "\n";
    /**
     * Closing marker of an editor-fold region; fold(desc) puts it in front of each new opening
     * marker so that every region closes the one before it.
     */
    private final String fold = "//  </editor-fold>\n";

    @Override
    protected void init() throws Exception
    {
        setTitle(getBundleString("TITLE"));
    }

    @FXML
    private void onViewController(ActionEvent event)
    {
        String data = getClipboard();
        // A failed or non-text clipboard read gives null, and the clipboard is then left
        // untouched.
        if (data == null) return;

        // A single replace pass drops only the one space just before each newline, so "x   \n"
        // needs three passes; the loop repeats until no trailing space remains.
        while (data.lastIndexOf(" \n") >= 0)
        {
            data = data.replace(" \n", "\n");
        }

        // Each replace acts on every occurrence, so a pattern that also occurs inside string
        // literals or comments is rewritten there too.
        data = data.replace("devuser", "DevUser");
        data = data.replace("JInvFXBrowserController\n{", "JInvFXBrowserController {");
        // These blocks must become separators before the fold and afterInit insertions below,
        // because those look for separatorN directly followed by a method declaration.
        data = data.replace("//\n//\n//", separator);
        data = data.replace("//\n// \n//", separator);
        data = data.replace("//\n// initDataSet\n//", separator);
        data = data.replace("//\n// Initializes the controller class.\n//", separator);
        data = data.replace("//\n// doRefresh\n//", separator);
        data = data.replace("//\n// initToolBar\n//", separator);
        data = data.replace("//\n// setPrintParam\n//", separator);
        data = data.replace("//\n// doOperation\n//", separator);
        data = data.replace("//\n// doFormResult\n//", separator);
        data = data.replace("Exception\n    {", "Exception {");
        // Drops the space before every "(", so the switch/if/for lines further down must run after
        // this one to put that space back.
        data = data.replace(" (", "(");
        data = data.replace(" = ", "=");
        data = data.replace(", ", ",");
        data = data.replace(" -> ", "->");
        data = data.replace(") \n    {", ") {");
        data = data.replace("( ", "(");
        data = data.replace(" )", ")");
        data = data.replace("switch(", "switch (");
        data = data.replace("if(", "if (");
        data = data.replace("for(", "for (");
        data = data.replace(" == ", "==");
        data = data.replace(" != ", "!=");
        // Joins an opening brace onto its header line at indents of 4, 8 and 12 spaces; deeper
        // indents are left as they are.
        data = data.replace(")\n    {", ") {");
        data = data.replace(")\n        {", ") {");
        data = data.replace(")\n            {", ") {");
        // Depends on the class brace having been joined earlier; it opens the "Declare" region
        // without a closing marker, since no region is open yet.
        data = data.replace("JInvFXBrowserController {", "JInvFXBrowserController {\n" + fold("Declare", true));
        // The "Init" region starts with a closing marker, so it ends "Declare" just before
        // initDataSet.
        data = data.replace(separatorN + "    private void initDataSet()", fold("Init") + separatorN + "    private void initDataSet()");
        data = data.replace(separatorN + "    private void doOperation", separatorN + fold("Operation") + separatorN + "    private void doOperation");
        // A separator followed directly by "}" is taken as the end of the class, and the last open
        // region is closed there.
        data = data.replace(separatorN + "}", separatorN + fold + "}");
        // Inserts an afterInit override that throws AppException; the next step adds that import,
        // but only when the AggrFuncEnum import line is present.
        data = data.replace(separatorN + "    private void doRefresh", separatorN + "    @Override\n    protected void afterInit() throws AppException {\n        super.afterInit();\n    }\n" + separator + "\n    private void doRefresh");
        data = data.replace("import ru.dorrara.dataset.aggr.AggrFuncEnum;", "import ru.dorrara.dataset.aggr.AggrFuncEnum;\nimport ru.dorrara.fx.app.AppException;");
        data = data.replace("\n//        toolBar.getItems().add(ActionFactory.createButton(ActionFactory.ActionTypeEnum.SETTINGS,(a)->JInvMainFrame.showSettingsPane()));\n    }", "    }");
        showData(data);setClipboard(data);
    }

    @FXML
    private void onPojo(ActionEvent event)
    {
        String data = getClipboard();
        if (data == null) return;
        data = data.replace("devuser", "DevUser");
        data = data.replace(" = ", "=");
        data = data.replace(", ", ",");
        // Folds single-statement getters, and then setters, onto one line. Example: "() {\n
        // return a;\n    }" becomes "() { return a; }".
        data = data.replace("() {\n        return ", "() { return ");
        data = data.replace(";\n    }", "; }");
        data = data.replace("; \n    }", "; }");
        data = data.replace(" val) {\n        ", " val) { ");
        data = data.replace("=val; }\n    @", "=val; }\n\n    @");
        data = data.replace("Serializable\n{", "Serializable {");
        // Drops the comment opening before @Entity. A later step adds a closing marker before
        // every @Entity, so it must stay after this one.
        data = data.replace("\n/*\n@Entity", "@Entity");
        // Turns block comments into line comments: the opening and closing markers are removed and
        // each "* " line start becomes "//  ".
        data = data.replace("\n\n/*\n", "\n");
        data = data.replace("\n*/\n", "\n");
        data = data.replace("\n* ", "\n//  ");
        // Every @Entity, including one uncovered by the first step, gets a closing comment marker
        // placed in front of it.
        data = data.replace("@Entity", "*/\n@Entity");
        data = data.replace("private String ROWID;", "//  RowId\nprivate String ROWID;");
        showData(data);setClipboard(data);
    }

    /**
     * Returns null when the clipboard holds no text or cannot be read; the error is logged, and
     * the conversions then leave the clipboard as it is.
     */
    private String getClipboard()
    {
        String data = null;
        try
        {
            data = (String) Toolkit.getDefaultToolkit().getSystemClipboard().
                    getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException | IOException ex)
        {
            Logger.getLogger(CPController.class.getName()).log(Level.SEVERE, null, ex);
        }
        return data;
    }

    private void setClipboard(String data)
    {
        // The owner ignores loss of ownership, so nothing happens when another program replaces
        // the clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection(data),
                new ClipboardOwner()
        {
            @Override
            public void lostOwnership(Clipboard clipboard, Transferable contents)
            {
            }
        }
        );
    }

    /**
     * Prints the converted text between two rule lines so it can be read on the console as well.
     */
    private void showData(String data)
    {
        System.out.println("=================================================");
        System.out.println(data);
        System.out.println("=================================================");
    }

    private String fold(String desc)
    {
        return fold(desc, false);
    }

    /**
     * start true yields only the opening marker; false puts the closing marker first. Example:
     * fold("Init") gives the close line followed by the opening line with desc="Init".
     */
    private String fold(String desc, Boolean start)
    {
        return (start ? "" : fold) + "//  <editor-fold defaultstate=\"collapsed\" desc=\"" + desc + "\">\n";
    }
}
