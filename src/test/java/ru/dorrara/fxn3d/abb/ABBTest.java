/*
 * Drives the abbreviations list and its edit form against the abb table. It uses rows in TEST.*
 * groups that are deleted and reinserted before each test, so earlier runs leave nothing behind.
 * Each test opens the list, takes its table from the ABB field and refreshes it. It then acts
 * through table actions, form fields found by id and alert buttons, and checks the outcome both in
 * the table and with direct SQL.
 */
package ru.dorrara.fxn3d.abb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.PABB;

/** The abbreviations screen: list, edit one code of a group only, export. */
public class ABBTest extends FxTestSupport {

    ViewABBController c;
    JInvTable<PABB> t;

    @BeforeEach
    void openList() throws Exception {
        query("delete from abb where cabbcol like 'TEST.%'");
        // Four rows: TEST.B with number 1, and three TEST.A rows with codes Z, A and Q and numbers
        // 2, 2 and 1. They are chosen so that sorting by group, number and code differs from
        // insert order.
        query("insert into abb values ('TEST.B', 'A', 'Второй', 1), ('TEST.A', 'Z', 'Первый', 2), ('TEST.A', 'A', 'Первый', 2), ('TEST.A', 'Q', 'Первый', 1)");
        c = open(ViewABBController.class, () -> ABBMain.showViewABB(vc(), tc(), Collections.emptyMap()));
        t = field(c, "ABB");
        // Refreshes so the list shows the rows just inserted.
        action(t, ActionTypeEnum.REFRESH);
    }

    List<String> rows() throws Exception {
        // Keeps only TEST.* rows, so other data in the table cannot affect comparisons, and
        // renders each row as group:code.
        return fxGet(() -> t.getItems().stream().filter(r -> r.getCABBCOL().startsWith("TEST."))
                .map(r -> r.getCABBCOL() + ":" + r.getCABBABB()).collect(Collectors.toList()));
    }

    void select(String col, String abb) throws Exception {
        fx(() -> {
            for (int i = 0; i < t.getItems().size(); i++) {
                // Selects every matching row. With the test data each (group, code) pair is
                // unique, so exactly one row is selected.
                if (t.getItems().get(i).getCABBCOL().equals(col) && t.getItems().get(i).getCABBABB().equals(abb)) t.getSelectionModel().select(i);
            }
        });
    }

    @Test
    void listsByGroupNumberAndCode() throws Exception {
        // Q comes first in TEST.A because its number is 1. A and Z share number 2 and sort by
        // code.
        assertEquals(List.of("TEST.A:Q", "TEST.A:A", "TEST.A:Z", "TEST.B:A"), rows());
    }

    @Test
    void filterByF7ListsOnlyTheMatchingRows() throws Exception {
        fxLater(() -> t.getDataSetAdapter().showFilter());
        javafx.scene.control.DialogPane d = null;
        // Polls up to 100 times, 50 ms apart, for the filter dialog.
        for (int i = 0; i < 100 && d == null; i++, Thread.sleep(50)) {
            d = fxGet(() -> javafx.stage.Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane)
                    .map(w -> (javafx.scene.control.DialogPane) w.getScene().getRoot()).findFirst().orElse(null));
        }
        javafx.scene.control.DialogPane pane = d;
        // Lower-case input still matches TEST.A, and TEST.B is left out.
        fx(() -> ((javafx.scene.control.TextField) pane.lookup("#CABBCOL")).setText("test.a"));
        answer(javafx.scene.control.ButtonType.OK);
        assertEquals(List.of("TEST.A:Q", "TEST.A:A", "TEST.A:Z"), rows());
        assertEquals(3, (int) fxGet(() -> t.getItems().size()));
    }

    @Test
    void createCopyEditDeleteTouchOneRow() throws Exception {
        action(t, ActionTypeEnum.CREATE);
        EditABBController e = waitForm(EditABBController.class);
        fx(() -> {
            ((JInvTextField) e.lookupNode("#CABBCOL")).setText("TEST.B");
            ((JInvTextField) e.lookupNode("#CABBABB")).setText("N");
            ((JInvTextField) e.lookupNode("#CABBCOM")).setText("Новый");
            ((JInvLongField) e.lookupNode("#IABBNUM")).setValue(5L);
        });
        ok(e);
        assertEquals(1, query("select 1 from abb where cabbcol = 'TEST.B' and cabbabb = 'N' and cabbcom = 'Новый' and iabbnum = 5").size());

        // The copy form keeps the comment of the selected row but leaves the code empty.
        select("TEST.B", "A");
        action(t, ActionTypeEnum.CREATE_BY);
        EditABBController copy = waitForm(EditABBController.class);
        assertEquals("Второй", fxGet(() -> ((JInvTextField) copy.lookupNode("#CABBCOM")).getText()));
        assertNull(fxGet(() -> copy.getDataObject().getCABBABB()));
        cancel(copy);

        select("TEST.A", "A");
        action(t, ActionTypeEnum.UPDATE);
        EditABBController u = waitForm(EditABBController.class);
        fx(() -> ((JInvTextField) u.lookupNode("#CABBCOM")).setText("Изменен"));
        ok(u);
        assertEquals(List.of("TEST.A", "Изменен", "TEST.B", "Второй"),
                query("select cabbcol, cabbcom from abb where cabbabb = 'A' and cabbcol like 'TEST.%' order by 1").stream()
                        .flatMap(r -> r.values().stream()).collect(Collectors.toList()));

        // Deletes the row still selected after the update. The delete form is confirmed with OK,
        // like an edit.
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditABBController.class));
        assertEquals(List.of("TEST.B"), query("select cabbcol from abb where cabbabb = 'A' and cabbcol like 'TEST.%'").stream()
                .map(r -> r.get("cabbcol")).collect(Collectors.toList()));
        assertTrue(!rows().contains("TEST.A:A"));
    }

    @Test
    void editedCodeIsWrittenToTheRowTheFormOpened() throws Exception {
        select("TEST.A", "Z");
        action(t, ActionTypeEnum.UPDATE);
        EditABBController taken = waitForm(EditABBController.class);
        // Changing Z to A collides with the existing TEST.A:A, so the save fails with an alert
        // naming abb_pkey. The form stays open and is cancelled, and the list is unchanged.
        fx(() -> ((JInvTextField) taken.lookupNode("#CABBABB")).setText("A"));
        ok(taken);
        assertTrue(answer(javafx.scene.control.ButtonType.OK).contains("abb_pkey"));
        cancel(taken);
        assertEquals(List.of("TEST.A:Q", "TEST.A:A", "TEST.A:Z", "TEST.B:A"), rows());
        // UPDATE reopens the still-selected TEST.A:Z, and renaming it to Y must change only that
        // row, leaving A, Q and Y.
        action(t, ActionTypeEnum.UPDATE);
        EditABBController u = waitForm(EditABBController.class);
        fx(() -> ((JInvTextField) u.lookupNode("#CABBABB")).setText("Y"));
        ok(u);
        assertEquals(List.of("A", "Q", "Y"), query("select cabbabb from abb where cabbcol = 'TEST.A' order by 1").stream()
                .map(r -> r.get("cabbabb")).collect(Collectors.toList()));
    }

    @Test
    void exportRecreatesTheMarkedCodes() throws Exception {
        Path dir = Files.createTempDirectory("export");
        dir.toFile().deleteOnExit();
        // Points the export at a temporary directory through this property. The test then expects
        // Export.inv there.
        System.setProperty("fxn3d.export.dir", dir.toString());
        // Marks two rows from different groups by firing the check box in the row bound to the
        // selected item. Scrolling first makes sure that row's cell exists.
        for (String[] key : new String[][] {{"TEST.A", "Z"}, {"TEST.B", "A"}}) {
            select(key[0], key[1]);
            fx(() -> t.scrollTo(t.getSelectionModel().getSelectedIndex()));
            fx(() -> t.lookupAll(".check-box").stream().map(n -> (CheckBox) n)
                    .filter(b -> ((TableCell<?, ?>) b.getParent()).getTableRow().getItem() == t.getSelectionModel().getSelectedItem())
                    .findFirst().get().fire());
        }
        assertEquals("Отмечено: 2", fxGet(() -> ((DSInfoBar) field(c, "ABB$MARK")).getText()));
        // by the export's hot key, as a user would
        fxLater(() -> t.fireEvent(new javafx.scene.input.KeyEvent(javafx.scene.input.KeyEvent.KEY_PRESSED, "", "", javafx.scene.input.KeyCode.E, true, true, false, false)));
        Path f = dir.resolve("Export.inv");
        // Waits up to 5 seconds for the file to appear.
        for (int i = 0; i < 100 && !Files.exists(f); i++) Thread.sleep(50);
        f.toFile().deleteOnExit();
        query("delete from abb where cabbcol like 'TEST.%'");
        // Runs the exported file as SQL after the rows are deleted. The check then shows that it
        // recreates exactly the two marked codes with their comments and numbers.
        query(Files.readString(f));
        assertEquals(List.of("TEST.A", "TEST.B"), query("select cabbcol from abb where cabbcol like 'TEST.%' and (cabbabb, cabbcom, iabbnum) in (('Z', 'Первый', 2), ('A', 'Второй', 1)) order by 1")
                .stream().map(r -> r.get("cabbcol")).collect(Collectors.toList()));
    }
}
