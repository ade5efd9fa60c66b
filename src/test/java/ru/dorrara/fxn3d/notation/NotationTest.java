/*
 * Tests the notes of an object stored in n3d_notation, reached through ActionNotation.run or
 * NotationMain. The notes are keyed by an extend id that either exists already or is created by
 * the first saved note. The helper edit() runs one table action on the NOTATION table, optionally
 * fills the name and text, and saves; notes() then reads the rows straight from the database for
 * comparison.
 */
package ru.dorrara.fxn3d.notation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javafx.scene.control.ButtonType;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.action.ActionNotation;
import ru.dorrara.fxn3d.action.PExtend;

import static org.junit.jupiter.api.Assertions.*;
import static ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.*;

/** Notes of an object in N3D_NOTATION. */
class NotationTest extends FxTestSupport {

    /**
     * Rows are ordered newest first, and rowid breaks ties, so notes saved within the same
     * timestamp still come back in a fixed order.
     */
    static List<Map<String, Object>> notes(Object extendId) throws Exception {
        return query("select rowid, name, notation, user_login from n3d_notation where extend_id = ? order by date_time desc, rowid desc", extendId);
    }

    /**
     * Passing a null name leaves the form's fields as the action filled them, which the copy, view
     * and delete steps rely on; the name and text are only ever set together.
     */
    EditNotationController edit(ViewNotationController c, ru.dorrara.fx.form.ActionFactory.ActionTypeEnum a, String name, String text) throws Exception {
        action(field(c, "NOTATION"), a);
        EditNotationController e = waitForm(EditNotationController.class);
        JInvTextField n = e.lookupNode("#NAME");
        JInvTextArea t = field(e, "NOTATION");
        if (name != null) {
            fx(() -> {
                n.setText(name);
                t.setText(text);
            });
        }
        ok(e);
        return e;
    }

    @Test
    void listsTheNotesNewestFirstWithTheTextBelow() throws Exception {
        // n3d_pkg.add_extend_id() gives a fresh extend id, so the two notes inserted below are the
        // only ones for it.
        Long id = (Long) query("select n3d_pkg.add_extend_id() id").get(0).get("id");
        query("insert into n3d_notation(extend_id, date_time, user_login, name, notation) values"
                + " (?, timestamp '2024-01-01 10:00', 'u1', 'old', 'old text'), (?, timestamp '2024-02-01 10:00', 'u2', 'new', 'new text')", id, id);
        ViewNotationController c = open(ViewNotationController.class,
                () -> ActionNotation.run(vc(), id, p -> { }));
        JInvTable<PNotation> t = field(c, "NOTATION");
        JInvTextArea text = field(c, "tNOTATION");
        assertEquals(List.of("new", "old"), fxGet(() -> t.getItems().stream().map(PNotation::getNAME).toList()));
        // The text area tNOTATION shows the text of the selected note: first the newest one, then
        // the one picked at index 1.
        assertEquals("new text", fxGet(text::getText));
        fx(() -> t.getSelectionModel().select(1));
        assertEquals("old text", fxGet(text::getText));
    }

    @Test
    void addCopyViewEditAndDeleteNotes() throws Exception {
        AtomicReference<Long> back = new AtomicReference<>();
        // Starting with a null id means no extend id exists yet; the callback records the id the
        // screen ends up with.
        ViewNotationController c = open(ViewNotationController.class,
                () -> ActionNotation.run(vc(), null, p -> back.set(p.getExtendId())));
        edit(c, CREATE, "first", "text one");
        // The screen's data object must now hold the extend id that the first saved note created.
        Long id = ((PExtend) c.getDataObject()).getExtendId();
        assertNotNull(id, "the first note creates the extend id");
        List<Map<String, Object>> db = notes(id);
        assertEquals(1, db.size());
        assertEquals("text one", db.get(0).get("notation"));
        // The note is stamped with the login of the session's user.
        assertEquals(c.getTaskContext().getUserName(), db.get(0).get("user_login"));

        // Copying the selected note adds a second row with the same text.
        edit(c, CREATE_BY, null, null);
        assertEquals(2, notes(id).size());
        assertEquals("text one", notes(id).get(0).get("notation"));

        EditNotationController v = edit(c, VIEW, null, null);
        // A note opened with VIEW has a text area that cannot be edited.
        assertFalse(((JInvTextArea) field(v, "NOTATION")).isEditable());

        JInvTable<PNotation> t = field(c, "NOTATION");
        // The rowid of the selected note is kept, so the update and delete below can be checked on
        // that exact row.
        String kept = fxGet(() -> t.getSelectionModel().getSelectedItem().getROWID());
        edit(c, UPDATE, "second", "text two");
        assertEquals("text two", query("select notation from n3d_notation where rowid = ?", kept).get(0).get("notation"));

        edit(c, DELETE, null, null);
        assertTrue(query("select 1 from n3d_notation where rowid = ?", kept).isEmpty());
        assertEquals(1, notes(id).size());

        // After the window closes, the callback must have received the same extend id that the
        // first note created.
        closeWindow(c);
        assertEquals(id, back.get());
    }

    @Test
    void notationMainOpensTheNotesOfANewObject() throws Exception {
        // NotationMain with a null object opens an empty list that still has a task context.
        ViewNotationController c = open(ViewNotationController.class,
                () -> NotationMain.showViewNotation(vc(), null, Collections.emptyMap()));
        assertTrue(((JInvTable<?>) field(c, "NOTATION")).getItems().isEmpty());
        assertNotNull(c.getTaskContext());
    }
}
