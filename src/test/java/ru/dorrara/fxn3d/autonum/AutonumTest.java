/*
 * Tests the autonumber browser through its two entry points, its branch filter dialog and the edit
 * form of one number. Each test opens ViewAutonumController and reads the AUTONUM table back as
 * strings, comparing them with the sequences the test database holds for subsystem 4. The edit
 * tests then check what the form wrote to rp_seq_num, or that the form stays open after the
 * database refuses the value. The first edit test rolls back its task context at the end, so the
 * changed number is not kept.
 */
package ru.dorrara.fxn3d.autonum;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.action.ActionAutonum;

import static org.junit.jupiter.api.Assertions.*;

/** Autonumbers of a subsystem (the list, its branch list filter, the edit of a number) over the stand-in Rp_Seq_Num. */
class AutonumTest extends FxTestSupport {

    /**
     * Joins IDSMR, CODE and SEQ_NAME of each row with "|", so a whole list can be checked with one
     * assertEquals. The items are read inside fxGet, so the list is the table's content at that
     * moment.
     */
    static List<String> rows(ViewAutonumController c) throws Exception {
        JInvTable<PAutonum> t = field(c, "AUTONUM");
        return fxGet(() -> t.getItems().stream()
                .map(r -> r.getIDSMR() + "|" + r.getCODE() + "|" + r.getSEQ_NAME()).collect(Collectors.toList()));
    }

    @Test
    void listsTheAutonumbersOfSubsystem4AndOfALocation() throws Exception {
        // Opened from the menu entry with empty parameters, the list holds three sequences whose
        // names have no location after "#".
        ViewAutonumController c = open(ViewAutonumController.class,
                () -> AutonumMain.showViewRpSeqNum(vc(), null, Collections.emptyMap()));
        assertEquals(List.of("|CONTRACT|$4.#.CONTRACT", "|DEP|$4.#.DEP", "1|ORDER|$4.#.ORDER"), rows(c));

        // Passing location 14 as well as subsystem 4 lists only DEP and ORDER, with "14" after "#"
        // in the sequence names.
        c = open(ViewAutonumController.class, () -> ActionAutonum.create(vc(), tc(), 4L, 14L).handle());
        assertEquals(List.of("|DEP|$4.#14.DEP", "1|ORDER|$4.#14.ORDER"), rows(c));
    }

    @Test
    void theListFollowsTheBranchList() throws Exception {
        ViewAutonumController c = open(ViewAutonumController.class, () -> ActionAutonum.create(vc(), tc(), 4L).handle());
        JInvToolBar bar = field(c, "toolBar");
        // The press is queued with fxLater rather than run with fx, since the dialog it opens is
        // handled by the polling loop below.
        fxLater(() -> ((Button) bar.getItems().get(0)).fire());
        // Polls for up to 20 seconds, every 50 ms, for a showing window whose root is a
        // DialogPane. Once found, it ticks only the check boxes whose user data is "2" and clears
        // every other one.
        long end = System.currentTimeMillis() + 20000;
        boolean ticked = false;
        while (!ticked && System.currentTimeMillis() < end) {
            ticked = fxGet(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                        for (javafx.scene.Node n : w.getScene().getRoot().lookupAll(".check-box")) {
                            ((CheckBox) n).setSelected("2".equals(n.getUserData()));
                        }
                        return true;
                    }
                }
                return false;
            });
            Thread.sleep(50);
        }
        // With only branch 2 ticked, confirming changes the ORDER row's IDSMR from 1 to 2, and the
        // rows with no IDSMR stay listed.
        answer(ButtonType.OK);
        assertEquals(List.of("|CONTRACT|$4.#.CONTRACT", "|DEP|$4.#.DEP", "2|ORDER|$4.#.ORDER"), rows(c));
    }

    @Test
    void theSequenceContinuesFromTheNewNumber() throws Exception {
        ViewAutonumController c = open(ViewAutonumController.class, () -> ActionAutonum.create(vc(), tc(), 4L).handle());
        JInvTable<PAutonum> t = field(c, "AUTONUM");
        // Row 1 is the DEP sequence, the second row in the list the first test checks.
        fx(() -> t.getSelectionModel().select(1));
        action(t, ActionFactory.ActionTypeEnum.UPDATE);
        EditAutonumController e = waitForm(EditAutonumController.class);
        JInvLongField num = e.lookupNode("#NUM");
        fx(() -> num.setValue(5000L));
        ok(e);
        // The new number must reach both the table row and, below, seq_id of the 'ALL' row for
        // $4.#.DEP in rp_seq_num.
        assertEquals(new BigDecimal("5000"), fxGet(() -> t.getItems().get(1).getNUM()));
        try (PreparedStatement ps = c.getTaskContext().getConnection()
                .prepareStatement("select seq_id from rp_seq_num where idsmr = 'ALL' and seq_name = '$4.#.DEP'");
             ResultSet rs = ps.executeQuery()) {
            assertTrue(rs.next());
            // compareTo is used because BigDecimal.equals also compares scale, so 5000 read back
            // as 5000.0 would not be equal.
            assertEquals(0, new BigDecimal("5000").compareTo(rs.getBigDecimal(1)));
        }
        c.getTaskContext().rollback();
    }

    @Test
    void aNumberTheDatabaseRefusesKeepsTheFormOpen() throws Exception {
        ViewAutonumController c = open(ViewAutonumController.class, () -> ActionAutonum.create(vc(), tc(), 4L).handle());
        JInvTable<PAutonum> t = field(c, "AUTONUM");
        // No row is selected first, and the refusal message must name $4.#.CONTRACT, the first row
        // in the list.
        action(t, ActionFactory.ActionTypeEnum.UPDATE);
        EditAutonumController e = waitForm(EditAutonumController.class);
        // An empty NUM is the value refused here. After the error is dismissed with OK, the edit
        // form must still be showing.
        fx(() -> ((JInvLongField) e.lookupNode("#NUM")).setValue(null));
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("$4.#.CONTRACT"));
        assertTrue(fxGet(() -> e.getStage().isShowing()));
    }
}
