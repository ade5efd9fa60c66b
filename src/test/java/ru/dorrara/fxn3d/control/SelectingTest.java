/*
 * Drives the test screen's two pairs of tables: one pair is moved by the Selecting buttons, the
 * other by the drag and drop helper's buttons. After each press it checks which ids are chosen in
 * r1_sel. openScreen creates r1_item and r1_sel when they are missing, empties r1_sel and makes
 * sure items 1 to 3 exist, so each test starts with nothing chosen. Every press waits until the
 * database and the "to" table agree before the next step.
 */
package ru.dorrara.fxn3d.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.layout.VBox;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.controls.JInvButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fxn3d.FxTestSupport;

/** Moving rows between a "from" and a "to" table through control/plsql/def.xml. */
public class SelectingTest extends FxTestSupport {

    /**
     * Reads the ids in ascending order, so they compare equal to the sorted lists the tests
     * expect.
     */
    static List<Object> chosen() throws Exception {
        return query("select id from r1_sel order by id").stream().map(r -> r.get("id")).collect(Collectors.toList());
    }

    static List<Long> ids(JInvTable<PSelItem> t) throws Exception {
        return fxGet(() -> t.getItems().stream().map(PSelItem::getID).collect(Collectors.toList()));
    }

    /** Presses a button and waits until the chosen ids are the expected ones and the tables show it. */
    static void press(SelectingTestController c, String button, List<Long> expected) throws Exception {
        // The Selecting buttons have node ids "SEL$" followed by the action name.
        fx(() -> ((JInvButton) c.lookupNode("#SEL$" + button)).fire());
        waitChosen(c.SEL_TO, expected);
    }

    static void waitChosen(JInvTable<PSelItem> to, List<Long> expected) throws Exception {
        // Polls up to 100 times at 50 ms intervals, about five seconds in all, until r1_sel and
        // the "to" table both hold the expected ids. The final assert checks only the database.
        for (int i = 0; i < 100 && !(chosen().equals(expected) && ids(to).equals(expected)); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, chosen());
    }

    static SelectingTestController openScreen() throws Exception {
        query("create table if not exists r1_item (id bigint primary key, name varchar)");
        query("create table if not exists r1_sel (id bigint primary key)");
        query("delete from r1_sel");
        // "on conflict do nothing" lets the insert run again when the items already exist, while
        // the delete above empties any earlier choice.
        query("insert into r1_item values (1, 'a'), (2, 'b'), (3, 'c') on conflict do nothing");
        return open(SelectingTestController.class, () -> new FXFormLauncher<>(tc(), vc(), SelectingTestController.class).show());
    }

    /** Presses the drag and drop helper's button with that label. */
    static void dnd(SelectingTestController c, String label, List<Long> expected) throws Exception {
        // The drag and drop buttons are found by their text among the children of DND$VBOX, and
        // every button with that label is fired.
        fx(() -> ((VBox) c.lookupNode("#DND$VBOX")).getChildren().stream().filter(b -> label.equals(((JInvButton) b).getText())).forEach(b -> ((JInvButton) b).fire()));
        waitChosen(c.DND_TO, expected);
    }

    @Test
    void dragAndDropButtonsMoveRows() throws Exception {
        SelectingTestController c = openScreen();
        // Both tables are ordered by id, so row 2 of the "from" table is item 3.
        fx(() -> c.DND_FROM.getSelectionModel().select(2));
        dnd(c, ">", List.of(3L));
        dnd(c, ">>", List.of(1L, 2L, 3L));
        // Row 1 of the "to" table is item 2, so removing it leaves 1 and 3.
        fx(() -> c.DND_TO.getSelectionModel().select(1));
        dnd(c, "<", List.of(1L, 3L));
        dnd(c, "<<", List.of());
        assertEquals(List.of(1L, 2L, 3L), ids(c.DND_FROM));
    }

    @Test
    void dragAndDropWritesAnExtraDateColumn() throws Exception {
        query("alter table r1_sel add column if not exists d date");
        // add_columns names D as an extra column to write with each moved id. The deprecated Date
        // constructor counts the year from 1900 and the month from zero. The static hook is reset
        // in finally, so later screens write no extra column.
        SelectingTestController.extra = m -> m.add("add_columns", "D").add("D", new java.util.Date(124, 4, 6));
        try {
            SelectingTestController c = openScreen();
            dnd(c, ">", List.of(1L));
            assertEquals(java.sql.Date.valueOf("2024-05-06"), query("select d from r1_sel").get(0).get("d"));
        } finally {
            SelectingTestController.extra = null;
        }
    }

    @Test
    void movesSingleRowsAndAllRows() throws Exception {
        SelectingTestController c = openScreen();
        assertEquals(">", fxGet(() -> ((JInvButton) c.lookupNode("#SEL$SELECT_SINGLE")).getText()));
        // Row 1 of the "from" table is item 2.
        fx(() -> c.SEL_FROM.getSelectionModel().select(1));
        press(c, "SELECT_SINGLE", List.of(2L));
        assertEquals(List.of(1L, 3L), ids(c.SEL_FROM));
        assertEquals(List.of(2L), ids(c.SEL_TO));
        press(c, "SELECT_ALL", List.of(1L, 2L, 3L));
        assertEquals(List.of(), ids(c.SEL_FROM));
        // After select all, row 0 of the "to" table is item 1, so removing it leaves 2 and 3.
        fx(() -> c.SEL_TO.getSelectionModel().select(0));
        press(c, "UNSELECT_SINGLE", List.of(2L, 3L));
        press(c, "UNSELECT_ALL", List.of());
        assertEquals(List.of(1L, 2L, 3L), ids(c.SEL_FROM));
    }
}
