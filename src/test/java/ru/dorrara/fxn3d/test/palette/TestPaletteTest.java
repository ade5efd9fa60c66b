/*
 * Tests the palette list form against the database. Each test starts from two freshly inserted
 * rows whose text starts with 'Тест', opens the list view and takes its table by field name. One
 * test reads the inline style the table gives a row's cell and checks that it carries the stored
 * background, text colour and font flags. The other walks one row through the create, copy, view,
 * update and delete forms, checking the form's preview styles and then the stored columns after
 * each OK.
 */
package ru.dorrara.fxn3d.test.palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.TableCell;
import javafx.scene.paint.Color;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fxn3d.FxTestSupport;

/** The colour palette test: rows coloured by TestColorizer; create, copy, view, edit, delete. */
public class TestPaletteTest extends FxTestSupport {

    /**
     * List controller and its table, set again before each test by openList.
     */
    ViewTestPaletteController c;
    JInvTable<PTestPalette> t;

    @BeforeEach
    void openList() throws Exception {
        // Clears every row whose text starts with 'Тест', so each test sees exactly the two rows
        // inserted next, whatever earlier runs left behind.
        query("delete from fx_test_palette where text like 'Тест%'");
        // The gold row has bold and underline 'Y' and italic 'N', with colours stored as
        // Color.toString() text; the second row has null colours and all flags 'N', so it shows no
        // palette style.
        query("insert into fx_test_palette (text, primary_background_color, primary_text_color, bold, italic, underline)"
                + " values ('Тест золотой', ?, ?, 'Y', 'N', 'Y'), ('Тест без цвета', null, null, 'N', 'N', 'N')", Color.GOLD.toString(), Color.NAVY.toString());
        c = open(ViewTestPaletteController.class, () -> TestPaletteMain.showViewTestPalette(vc(), null, Collections.emptyMap()));
        t = field(c, "FX_TEST_PALETTE");
        // Starts each test with the gold row selected; later actions such as CREATE_BY work on
        // whatever row is selected.
        select("Тест золотой");
    }

    /**
     * Selects each index whose TEXT equals the given text; when nothing matches, the selection is
     * left as it was.
     */
    void select(String text) throws Exception {
        fx(() -> {
            for (int i = 0; i < t.getItems().size(); i++) {
                if (text.equals(t.getItems().get(i).getTEXT())) t.getSelectionModel().select(i);
            }
        });
    }

    List<Map<String, Object>> rows(String text) throws Exception {
        // rowid is read so a test can tell a copied row from its source and an updated row from a
        // new one.
        return query("select rowid, primary_background_color, primary_text_color, bold, italic, underline from fx_test_palette where text = ?", text);
    }

    @Test
    void colorsTheTextOfEachRowByItsStyle() throws Exception {
        // Moves the selection off the gold row before its cell style is read.
        select("Тест без цвета");
        fx(() -> t.refresh());
        String style = null;
        // Polls up to 60 times at 50 ms, about 3 seconds, until the gold row's cell carries a
        // background in its style.
        for (int i = 0; i < 60 && (style == null || !style.contains("background")); i++) {
            Thread.sleep(50);
            style = fxGet(() -> {
                // Takes the first cell whose text is the gold row's text and returns its inline
                // style, or null while no such cell exists yet.
                for (Node n : t.lookupAll(".table-cell")) {
                    if ("Тест золотой".equals(((TableCell<?, ?>) n).getText())) return n.getStyle();
                }
                return null;
            });
        }
        // GOLD is red 255, green 215, blue 0 at full opacity; NAVY is 0, 0, 128. The flags 'Y',
        // 'N', 'Y' show up as bold and underline with no italic.
        assertTrue(style.contains("-fx-background-color: rgba(255,215,0,1.0);"), style);
        assertTrue(style.contains("-fx-text-fill: rgba(0,0,128,1.0);") && style.contains("bold") && style.contains("underline")
                && !style.contains("italic"), style);
        // The row model turns the stored colour text back into its name.
        assertEquals("GOLD", fxGet(() -> t.getItems().stream().filter(r -> "Тест золотой".equals(r.getTEXT())).findFirst().get()
                .getPRIMARY_BACKGROUND_COLOR_NAME()));
    }

    @Test
    void createsCopiesEditsAndDeletesARowWithAPreview() throws Exception {
        action(t, ActionTypeEnum.CREATE);
        EditTestPaletteController e = waitForm(EditTestPaletteController.class);
        fx(() -> {
            e.PRIMARY_BACKGROUND_COLOR.setValue(Color.LIGHTGREEN.toString());
            e.SECONDARY_TEXT_COLOR.setValue(Color.DARKRED.toString());
            e.TEXT.setText("Тест зеленый");
            // Firing the italic box toggles it from unset to set; bold and underline stay unset.
            e.ITALIC_BOOL.fire();
        });
        // The combo's converter shows the colour by its name rather than by its stored text.
        assertEquals("LIGHTGREEN", fxGet(() -> e.PRIMARY_BACKGROUND_COLOR.getConverter().toString(e.PRIMARY_BACKGROUND_COLOR.getValue())));
        // TEXT_COPY follows TEXT, so it shows the text typed above.
        assertEquals("Тест зеленый", fxGet(() -> e.TEXT_COPY.getText()));
        assertTrue(fxGet(() -> e.TEXT.getStyle().contains("-fx-control-inner-background : LIGHTGREEN;") && e.TEXT.getStyle().contains("italic")));
        assertTrue(fxGet(() -> e.TEXT_COPY.getStyle().contains("-fx-text-fill : DARKRED;") && e.TEXT_COPY.getStyle().contains("italic")));
        // Only after OK does the row reach the table; the list holds italic 'Y' from the fire
        // above and 'N' for bold and underline.
        ok(e);
        assertEquals(List.of(Color.LIGHTGREEN.toString(), "N", "Y", "N"), List.of(rows("Тест зеленый").get(0).get("primary_background_color"),
                rows("Тест зеленый").get(0).get("bold"), rows("Тест зеленый").get(0).get("italic"), rows("Тест зеленый").get(0).get("underline")));

        select("Тест золотой");
        // CREATE_BY opens a new form filled from the selected gold row.
        action(t, ActionTypeEnum.CREATE_BY);
        EditTestPaletteController copy = waitForm(EditTestPaletteController.class);
        assertEquals("NAVY", fxGet(() -> copy.PRIMARY_TEXT_COLOR.getConverter().toString(copy.PRIMARY_TEXT_COLOR.getValue())));
        assertTrue(fxGet(() -> copy.BOLD_BOOL.isSelected() && copy.UNDERLINE_BOOL.isSelected()));
        fx(() -> copy.TEXT.setText("Тест копия"));
        ok(copy);
        Map<String, Object> made = rows("Тест копия").get(0);
        // A different rowid shows the copy was inserted as a new row and did not overwrite its
        // source.
        assertNotEquals(rows("Тест золотой").get(0).get("rowid"), made.get("rowid"));
        assertEquals(List.of(Color.GOLD.toString(), Color.NAVY.toString(), "Y", "N", "Y"), List.of(made.get("primary_background_color"),
                made.get("primary_text_color"), made.get("bold"), made.get("italic"), made.get("underline")));

        // Works on the selected row, which after the copy is the new row; the UPDATE check below
        // relies on this by comparing its rowid.
        action(t, ActionTypeEnum.VIEW);
        EditTestPaletteController view = waitForm(EditTestPaletteController.class);
        assertFalse(fxGet(() -> view.TEXT.isEditable()));
        cancel(view);

        action(t, ActionTypeEnum.UPDATE);
        EditTestPaletteController u = waitForm(EditTestPaletteController.class);
        fx(() -> {
            u.TEXT.setText("Тест измененный");
            // Toggles bold from the copied 'Y' to 'N'.
            u.BOLD_BOOL.fire();
        });
        ok(u);
        // The same rowid as the copy shows the update changed the row in place.
        assertEquals(List.of(made.get("rowid"), "N"), List.of(rows("Тест измененный").get(0).get("rowid"), rows("Тест измененный").get(0).get("bold")));
        assertEquals("Тест измененный", fxGet(() -> t.getSelectionModel().getSelectedItem().getTEXT()));

        action(t, ActionTypeEnum.DELETE);
        // The delete form is confirmed with OK; afterwards the row must be gone from both the
        // table and the database.
        ok(waitForm(EditTestPaletteController.class));
        assertTrue(rows("Тест измененный").isEmpty());
        assertTrue(fxGet(() -> t.getItems().stream().noneMatch(r -> "Тест измененный".equals(r.getTEXT()))));
    }
}
