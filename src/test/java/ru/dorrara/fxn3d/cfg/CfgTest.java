/*
 * Tests the settings browser over n3d_cfg and the value screen over n3d_cfg_value. Helpers insert
 * items straight into n3d_cfg, open either screen for one location through its Main class, and
 * read back ids, rendered cells or stored values. The tests drive create, update, delete, export
 * and value edits as a user would, then check both the screen and the tables. Each test uses its
 * own item ids.
 */
package ru.dorrara.fxn3d.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.dsbar.DSInfoBar;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.sql.SQLScriptsTest;

/** The settings screens: one test per job (items of a location, their edit and export, the values). */
public class CfgTest extends FxTestSupport {

    /**
     * Inserts an item with plain SQL, bypassing the edit form. The type codes are the one-letter
     * values the tests use, such as "N", "C" or "D" for data type and "U" or "F" for item type.
     */
    static void item(long id, long location, String type, String cfgType, String name, String mask, String value) throws Exception {
        query("insert into n3d_cfg (id, location_id, data_type, cfg_type, name, format_mask, value) values (?, ?, ?, ?, ?, ?, ?)",
                id, location, type, cfgType, name, mask, value);
    }

    /**
     * The screen is filtered by the location_id entry of the ParamMap.
     */
    static ViewCfgController openCfg(long location) throws Exception {
        return open(ViewCfgController.class, () -> CfgMain.showViewCfg(vc(), tc(), new ParamMap().add("location_id", location)));
    }

    static List<Long> ids(JInvTable<PCfg> t) throws Exception {
        return fxGet(() -> t.getItems().stream().map(PCfg::getID).collect(Collectors.toList()));
    }

    /**
     * Returns null when the item has no row in n3d_cfg_value; the tests use this to see that
     * nothing was committed.
     */
    static Object value(long cfg) throws Exception {
        List<Map<String, Object>> r = query("select value from n3d_cfg_value where cfg_id = ?", cfg);
        return r.isEmpty() ? null : r.get(0).get("value");
    }

    @Test
    void listsTheItemsOfTheLocationWithTheirTypeNamesAndCountsMarks() throws Exception {
        ViewCfgController c = openCfg(14);
        // Opening for location 14 preselects subsystem 4 and location 14 in the two combo boxes.
        assertEquals(4L, fxGet(() -> ((JInvComboBox<?, ?>) field(c, "SUBSYS_CODE")).getValue()));
        assertEquals(14L, fxGet(() -> ((JInvComboBox<?, ?>) field(c, "LOCATION_ID")).getValue()));
        JInvTable<PCfg> t = field(c, "N3D_CFG");
        PCfg first = fxGet(() -> t.getItems().get(0));
        // The row carries display names for its data type and item type, not the one-letter codes.
        assertEquals(List.of("Признак", "Филиал"), List.of(first.getDATA_TYPE_NAME(), first.getCFG_TYPE_NAME()));
        // Both marks are set and the info bar is recalculated in one FX call, so the text read
        // next counts both rows.
        fx(() -> {
            t.getItems().get(0).setMark(true);
            t.getItems().get(1).setMark(true);
            ((DSInfoBar) field(c, "N3D_CFG$MARK")).recalculate();
        });
        assertEquals("Отмечено: 2", fxGet(() -> ((DSInfoBar) field(c, "N3D_CFG$MARK")).getText()));
    }

    @Test
    void createsEditsAndDeletesAnItem() throws Exception {
        ViewCfgController c = openCfg(15);
        JInvTable<PCfg> t = field(c, "N3D_CFG");
        action(t, ActionTypeEnum.CREATE);
        EditCfgController e = waitForm(EditCfgController.class);
        fx(() -> {
            // NAME is reached through the form's namespace, while the other fields are read
            // directly from the controller.
            e.ID.setValue(9001L);
            ((JInvTextField) e.getNamespace().get("NAME")).setText("Сумма");
            e.DATA_TYPE.setValue("N");
            e.CFG_TYPE.setValue("U");
            e.FORMAT_MASK.setText("FM990.00");
        });
        // With data type N, the format mask field stays enabled.
        assertFalse(fxGet(() -> e.FORMAT_MASK.isDisable()));
        ok(e);
        Map<String, Object> row = query("select * from n3d_cfg where id = 9001").get(0);
        assertEquals(List.of(15L, "N", "U", "FM990.00"), List.of(row.get("location_id"), row.get("data_type"), row.get("cfg_type"), row.get("format_mask")));
        // The new row's index is found by its id, because its position in the table depends on the
        // table's order. Its data type name is filled in on the screen.
        assertEquals("Число", fxGet(() -> t.getItems().get(ids(t).indexOf(9001L)).getDATA_TYPE_NAME()));

        // UPDATE here, and DELETE below, act on the 9001 row without selecting it, so they rely on
        // that row staying current after the insert.
        action(t, ActionTypeEnum.UPDATE);
        EditCfgController edit = waitForm(EditCfgController.class);
        // The id field is disabled when an item is edited.
        assertTrue(fxGet(() -> edit.ID.isDisable()));
        // Switching to type S disables and clears the mask field, and the update then stores a
        // null format_mask.
        fx(() -> edit.DATA_TYPE.setValue("S"));
        assertTrue(fxGet(() -> edit.FORMAT_MASK.isDisable() && edit.FORMAT_MASK.getText() == null));
        ok(edit);
        row = query("select * from n3d_cfg where id = 9001").get(0);
        assertEquals("S", row.get("data_type"));
        assertEquals(null, row.get("format_mask"));

        // DELETE opens the edit form again, and confirming it removes the row from both the
        // database and the table.
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditCfgController.class));
        assertTrue(query("select 1 from n3d_cfg where id = 9001").isEmpty());
        assertFalse(ids(t).contains(9001L));
    }

    @Test
    void exportsTheItemsAsSqlThatRecreatesThem(@TempDir Path dir) throws Exception {
        item(9101, 13, "D", "F", "Дата отчета", "DD.MM.YYYY", "01.02.2024");
        // The export folder comes from the fxn3d.export.dir property. The finally block clears it,
        // so later tests do not write into this temporary folder.
        System.setProperty("fxn3d.export.dir", dir.toString());
        try {
            ViewCfgController c = openCfg(13);
            JInvTable<PCfg> t = field(c, "N3D_CFG");
            fx(() -> t.getSelectionModel().select(ids(t).indexOf(9101L)));
            // The button is pressed by its label through SQLScriptsTest.press, and settle waits
            // before the exported file is read.
            SQLScriptsTest.press(c, "Экспорт");
            settle();
            // Each line of Export_Cfg.inv is run as a separate statement, so the export must put
            // one whole statement on each line.
            List<String> sql = Files.readAllLines(dir.resolve("Export_Cfg.inv"));
            // The row is deleted before the file is replayed, so finding the name and mask again
            // shows the export recreates the item.
            query("delete from n3d_cfg where id = 9101");
            for (String s : sql) {
                query(s);
            }
            assertEquals("Дата отчета", query("select name from n3d_cfg where id = 9101 and format_mask = 'DD.MM.YYYY'").get(0).get("name"));
        } finally {
            System.clearProperty("fxn3d.export.dir");
        }
    }

    static ValueController openValues(long location) throws Exception {
        return open(ValueController.class, () -> ValueMain.showValue(vc(), tc(), new ParamMap().add("location_id", location)));
    }

    @SuppressWarnings("unchecked")
    static <C extends TableCell<?, ?>> C cell(JInvTable<?> t, Class<C> type, int row) throws Exception {
        return fxGet(() -> {
            for (Node n : t.lookupAll(".table-cell")) {
                if (type.isInstance(n) && ((TableCell<?, ?>) n).getIndex() == row) {
                    return (C) n;
                }
            }
            return null;
        });
    }

    /** Ticks the check item in row 0 and types a number into the value cell of row 0, as the user does. */
    static void change(ValueController c, String number) throws Exception {
        JInvTable<PValue> check = field(c, "CFG_CHECK");
        JInvTable<PValue> values = field(c, "CFG_VALUE");
        // Fires the check box drawn in row 0 of CFG_CHECK, as a click would.
        fx(() -> ((CheckBox) cell(check, ValueController.CheckBoxCell.class, 0).getGraphic()).fire());
        fx(() -> {
            values.getSelectionModel().select(0);
            // Starts editing column 1 of row 0. The commit below is queued with fxLater and then
            // settled, because a refused text shows a dialog that the caller answers afterwards.
            values.edit(0, values.getColumns().get(1));
        });
        ValueController.ColumnValueTableCell cell = cell(values, ValueController.ColumnValueTableCell.class, 0);
        fxLater(() -> cell.commitEdit(number));
        settle();
    }

    @Test
    void setsTheValuesOfALocationAndCommitsOnOkOnly() throws Exception {
        // Location 36 gets one check item with value N and one number item with mask FM990.00 and
        // value 1.
        item(9201, 36, "C", "F", "Признак", null, "N");
        item(9202, 36, "N", "U", "Число", "FM990.00", "1");
        ValueController c = openValues(36);
        assertEquals("1. Расчеты, Межбанковские платежи", c.getTitle());
        change(c, "12,5");
        JInvTable<PValue> values = field(c, "CFG_VALUE");
        // "12,5", typed with a comma, is accepted and shown through the mask FM990.00 as "12.50".
        assertEquals("12.50", fxGet(() -> cell(values, ValueController.ColumnValueTableCell.class, 0).getItem()));
        // Cancel discards both changes, so neither item gets a row in n3d_cfg_value.
        cancel(c);
        assertEquals(null, value(9201));
        assertEquals(null, value(9202));

        ValueController again = openValues(36);
        // Reopening shows the check item at its item value N again, so the cancelled tick was not
        // kept.
        assertTrue(fxGet(() -> ((JInvTable<PValue>) field(again, "CFG_CHECK")).getItems().get(0).getVALUE().equals("N")));
        // "abc" is refused for a number item, and the message shown names the refused text.
        change(again, "abc");
        assertTrue(answer(ButtonType.OK).contains("abc"));
        JInvTable<PValue> v2 = field(again, "CFG_VALUE");
        // After the refusal, the cell is opened again and "7" is typed into its editor without a
        // commit; OK must still take that text.
        fx(() -> {
            v2.edit(0, v2.getColumns().get(1));
        });
        ValueController.ColumnValueTableCell open = cell(v2, ValueController.ColumnValueTableCell.class, 0);
        fx(() -> open.getTextField().setText("7"));
        ok(again);
        // On OK the tick is stored as "Y" and the number as typed, while the view v_n3d_cfg
        // formats it through the mask as "7.00".
        assertEquals("Y", value(9201));
        assertEquals("7", value(9202));
        assertEquals("7.00", query("select format_value from v_n3d_cfg where cfg_id = 9202").get(0).get("format_value"));
    }

    @Test
    void aRefusedTextStillInTheCellKeepsTheFormOpenOnOk() throws Exception {
        item(9301, 35, "N", "U", "Число", null, "1");
        ValueController c = openValues(35);
        JInvTable<PValue> values = field(c, "CFG_VALUE");
        fx(() -> {
            values.getSelectionModel().select(0);
            values.edit(0, values.getColumns().get(1));
        });
        // The text is left in the open editor and never committed, so only the OK handler sees it.
        fx(() -> cell(values, ValueController.ColumnValueTableCell.class, 0).getTextField().setText("abc"));
        ok(c);
        // OK refuses the uncommitted text with a message naming it, and the form stays open.
        assertTrue(answer(ButtonType.OK).contains("abc"));
        assertTrue(fxGet(() -> c.getStage().isShowing()));
    }

    @Test
    void aTickTheDatabaseRefusesIsShownAndUndone() throws Exception {
        item(9311, 35, "C", "F", "Признак", null, "N");
        ValueController c = openValues(35);
        // The item is deleted while the screen is open, so writing the tick for 9311 fails.
        query("delete from n3d_cfg where id = 9311");
        JInvTable<PValue> check = field(c, "CFG_CHECK");
        // Queued with fxLater, because the failing write shows a dialog that is answered on the
        // next line.
        fxLater(() -> ((CheckBox) cell(check, ValueController.CheckBoxCell.class, 0).getGraphic()).fire());
        assertTrue(answer(ButtonType.OK).contains("9311"));
        // After the error, both the row's VALUE_BOOL and the drawn check box are back to unticked.
        assertFalse(fxGet(() -> check.getItems().get(0).getVALUE_BOOL() || ((CheckBox) cell(check, ValueController.CheckBoxCell.class, 0).getGraphic()).isSelected()));
    }
}
