/*
 * Opens the plan screen through ActionExplainPlan with a preset statement and a callback that
 * records how the screen closed and which statement it handed back. The plan tree is read as
 * one-space-indented "DESCRIPTION OBJECT_NAME" lines. Toolbar buttons are pressed by index: item 0
 * rebuilds the plan, item 1 runs the external editor named by the fxn3d.editor property, and item
 * 2 checks the statement. Other tests open the screen from the menu and drive the simple editor
 * action.
 */
package ru.dorrara.fxn3d.explainplan;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.AbstractBaseController.FormReturnEnum;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.treetable.JInvTreeTable;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.action.ActionEditor;
import ru.dorrara.fxn3d.action.ActionExplainPlan;
import ru.dorrara.fxn3d.action.EditorController;
import ru.dorrara.fxn3d.action.PEditor;
import ru.dorrara.fxn3d.action.PSQL;

import static org.junit.jupiter.api.Assertions.*;

/** The plan screen and the SQL actions, typed statements over the project's tables. */
class ExplainPlanTest extends FxTestSupport {

    static final String GOOD = "select name from n3d_notation where extend_id = 1 order by date_time";
    /**
     * "fro" in place of "from" makes the server report a syntax error.
     */
    static final String BAD = "select * fro n3d_notation";

    /**
     * Both references are set only by the close callback and stay null if it never runs.
     */
    final AtomicReference<FormReturnEnum> closed = new AtomicReference<>();
    final AtomicReference<String> handedBack = new AtomicReference<>();

    @AfterEach
    void noEditor() {
        // Clears the editor property after each test, so the one test that sets it does not change
        // the others.
        System.clearProperty("fxn3d.editor");
    }

    ExplainPlanController openWith(String statement) throws Exception {
        return open(ExplainPlanController.class, () -> {
            // The first lambda fills the statement before the screen opens; the second receives
            // the return value and the statement when the screen closes.
            ActionExplainPlan a = new ActionExplainPlan(p -> p.setStatement(statement), (ok, p) -> {
                closed.set(ok);
                handedBack.set(p.getStatement());
            });
            a.setActionContext(vc(), tc());
            a.handle();
        });
    }

    /**
     * Starts from the root's children, so the root item itself is not listed, and returns an empty
     * list when the tree has no root.
     */
    static List<String> plan(ExplainPlanController c) throws Exception {
        JInvTreeTable<PPlanTableTree> t = field(c, "PLAN_TABLE");
        return fxGet(() -> {
            List<String> out = new ArrayList<>();
            if (t.getRoot() != null) {
                walk(t.getRoot(), "", out);
            }
            return out;
        });
    }

    static void walk(TreeItem<PPlanTableTree> i, String indent, List<String> out) {
        for (TreeItem<PPlanTableTree> x : i.getChildren()) {
            // Every step that has children must be expanded, and the indent grows by one space per
            // level.
            assertTrue(x.isLeaf() || x.isExpanded(), "every step is expanded");
            out.add(indent + x.getValue().getDESCRIPTION() + " " + x.getValue().getOBJECT_NAME());
            walk(x, indent + " ", out);
        }
    }

    static void press(ExplainPlanController c, int item) throws Exception {
        JInvToolBar bar = field(c, "toolBar");
        // Queued with fxLater, so press returns before any dialog the button opens, which the
        // caller then answers.
        fxLater(() -> ((Button) bar.getItems().get(item)).fire());
    }

    static void type(ExplainPlanController c, String text) throws Exception {
        JInvTextArea st = field(c, "STATEMENT");
        fx(() -> st.setText(text));
    }

    @Test
    void buildsThePlanTreeOfACheckedStatement() throws Exception {
        List<String> plan = plan(openWith(GOOD));
        // The first line is the top step with a null object name, and a deeper, indented line
        // names the queried table.
        assertEquals("SELECT STATEMENT null", plan.get(0));
        assertTrue(plan.stream().anyMatch(s -> s.startsWith(" ") && s.endsWith("n3d_notation")), plan.toString());
        // A statement with the bind variable :p_id still gets a plan.
        List<String> bound = plan(openWith("select name from n3d_sql where id = :p_id"));
        assertTrue(bound.stream().anyMatch(s -> s.startsWith(" ") && s.endsWith("n3d_sql")), bound.toString());
    }

    @Test
    void aStatementWithAnErrorShowsTheErrorAndNoPlan() throws Exception {
        // The whole action runs through fxLater, because the error dialog shows while the screen
        // is opening. After OK the form still opens, with an empty plan.
        fxLater(() -> {
            ActionExplainPlan a = new ActionExplainPlan(p -> p.setStatement(BAD));
            a.setActionContext(vc(), tc());
            a.handle();
        });
        assertTrue(answer(ButtonType.OK).contains("syntax error"));
        assertTrue(plan(waitForm(ExplainPlanController.class)).isEmpty());
    }

    @Test
    void refreshRebuildsThePlanOfTheChangedText() throws Exception {
        ExplainPlanController c = openWith(GOOD);
        type(c, "select * from rp_seq_num r join n3d_notation n on n.name = r.seq_name");
        press(c, 0);
        settle();
        List<String> plan = plan(c);
        assertTrue(plan.stream().anyMatch(s -> s.endsWith("rp_seq_num")), plan.toString());
    }

    @Test
    void checkButtonShowsTheServerMessage() throws Exception {
        ExplainPlanController c = openWith(GOOD);
        press(c, 2);
        assertEquals("Выражение корректно", answer(ButtonType.OK));
        type(c, BAD);
        press(c, 2);
        assertTrue(answer(ButtonType.OK).contains("syntax error"));
    }

    @Test
    void externalEditorTextComesBackAfterItsCheck() throws Exception {
        // Writes a shell script acting as the editor: it overwrites the file passed as its first
        // argument with fixed SQL. This needs /bin/sh.
        File editor = File.createTempFile("editor", ".sh");
        editor.deleteOnExit();
        Files.writeString(editor.toPath(), "#!/bin/sh\nprintf 'select 2 from dual' > \"$1\"\n");
        editor.setExecutable(true);
        System.setProperty("fxn3d.editor", editor.getPath());
        ExplainPlanController c = openWith(GOOD);
        JInvTextArea st = field(c, "STATEMENT");
        press(c, 1);
        // Polls for up to 20 seconds, every 100 ms, until the text from the script shows in the
        // statement area.
        long end = System.currentTimeMillis() + 20000;
        while (!"select 2 from dual".equals(fxGet(st::getText)) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("select 2 from dual", fxGet(st::getText));

        // This run writes invalid SQL. Its check fails, the dialog is answered with CANCEL, and
        // the area keeps the earlier text.
        Files.writeString(editor.toPath(), "#!/bin/sh\nprintf 'select * fro dual' > \"$1\"\n");
        press(c, 1);
        assertTrue(answer(ButtonType.CANCEL).contains("syntax error"));
        assertEquals("select 2 from dual", fxGet(st::getText));
    }

    @Test
    void closeAsksToSaveAndHandsTheStatementBack() throws Exception {
        ExplainPlanController c = openWith(GOOD);
        type(c, "select 1 from dual");
        // Closing after an edit asks whether to save. YES makes the callback receive RET_OK and
        // the typed statement.
        closeWindow(c);
        answer(ButtonType.YES);
        assertEquals(FormReturnEnum.RET_OK, closed.get());
        assertEquals("select 1 from dual", handedBack.get());
    }

    @Test
    void fromTheMenuItOpensEmptyAndClosesWithoutAQuestion() throws Exception {
        // Opened from the menu there is no statement and the plan is empty. Closing hides the
        // stage at once, with no question.
        ExplainPlanController c = open(ExplainPlanController.class,
                () -> ExplainPlanMain.showExplainPlan(vc(), tc(), Collections.emptyMap()));
        assertTrue(plan(c).isEmpty());
        closeWindow(c);
        assertFalse(fxGet(() -> c.getStage().isShowing()));
    }

    @Test
    void simpleEditorHandsTheTextBackOnOK() throws Exception {
        AtomicReference<String> back = new AtomicReference<>();
        EditorController c = open(EditorController.class, () -> {
            // The CODE style gives the text area a monospaced font, and OK hands the edited text
            // to the second lambda.
            ActionEditor a = new ActionEditor(p -> {
                p.setText("select 1");
                p.setStyle(PEditor.TextStyleEnum.CODE);
            }, p -> back.set(p.getText()));
            a.setActionContext(vc(), tc());
            a.handle();
        });
        JInvTextArea text = field(c, "TEXT");
        assertTrue(fxGet(text::getStyle).contains("Monospaced"));
        fx(() -> text.setText("select 2"));
        ok(c);
        assertEquals("select 2", back.get());
    }
}
