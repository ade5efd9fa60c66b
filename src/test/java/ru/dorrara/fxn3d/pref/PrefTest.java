/*
 * Tests the preference screens against the database: the list of definitions in n3d_pref, the
 * values of each level in n3d_pref_value, the file form for file-typed values, the common settings
 * in ups, and the SQL export. Helpers insert a definition with chosen allowed levels, open the
 * definition screen with a subsystem and location chosen, or open the value screen with both
 * passed as parameters. Rows are selected by their code rather than by position. Saved levels are
 * read back through level(), and most tests close the edit form's task context before checking the
 * database.
 */
package ru.dorrara.fxn3d.pref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import javafx.css.PseudoClass;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvBigDecimalField;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.sql.SQLScriptsTest;

/** The preferences screens: one test per job (definitions, values, files, UPS, export). */
public class PrefTest extends FxTestSupport {

    /**
     * Inserts a definition, named "Настройка " plus its code, with the given flags for the user,
     * global and universal levels. The returned id goes through Number, so any numeric type the
     * driver hands back for it is accepted.
     */
    static long pref(long subsys, Long location, String type, String code, Long scale, String user, String global, String universal) throws Exception {
        return ((Number) query("insert into n3d_pref (subsys_code, location_id, data_type, code, name, scale, user_pref, global_pref, universal_pref)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?) returning id", subsys, location, type, code, "Настройка " + code, scale, user, global, universal)
                .get(0).get("id")).longValue();
    }

    /**
     * Looks a node up by its id in the controller's namespace; the unchecked cast means a wrong
     * type only fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    static <N> N node(AbstractBaseController c, String id) {
        return (N) c.getNamespace().get(id);
    }

    /**
     * Takes the CODE of each row of either a definition table or a value table; any other row type
     * would fail the cast.
     */
    static List<String> codes(JInvTable<?> t) throws Exception {
        return fxGet(() -> t.getItems().stream().map(r -> r instanceof PPref ? ((PPref) r).getCODE() : ((PPrefValue) r).getCODE())
                .collect(Collectors.toList()));
    }

    /**
     * Finds the row by its code and selects it; the screens' list order is never assumed.
     */
    static void select(JInvTable<?> t, String code) throws Exception {
        int i = codes(t).indexOf(code);
        fx(() -> t.getSelectionModel().select(i));
    }

    @SuppressWarnings("unchecked")
    static ViewPrefController openPref(Long subsys, Long location) throws Exception {
        ViewPrefController c = open(ViewPrefController.class, () -> PrefMain.showViewPref(vc(), tc(), Collections.emptyMap()));
        fx(() -> {
            ((JInvComboBox<Long, String>) field(c, "SUBSYS_CODE")).setValue(subsys);
            ((JInvComboBox<Long, String>) field(c, "LOCATION_ID")).setValue(location);
        });
        return c;
    }

    static ViewPrefValueController openValues(long subsys, long location) throws Exception {
        // Passes the subsystem and location as parameters instead of choosing them in combos.
        return open(ViewPrefValueController.class, () -> PrefValueMain.showViewPrefValue(vc(), tc(),
                new ParamMap().add("subsys_code", subsys).add("location_id", location)));
    }

    /**
     * Returns the first stored value of the given level, or null when the level has no row, which
     * tests use to check that a level was removed.
     */
    static Map<String, Object> level(long id, String level) throws Exception {
        List<Map<String, Object>> r = query("select * from n3d_pref_value where pref_id = ? and pref_level = ?", id, level);
        return r.isEmpty() ? null : r.get(0);
    }

    @Test
    void listsTheDefinitionsOfTheChosenLocationAndRemembersTheChoice() throws Exception {
        pref(1, 35L, "S", "J1_LOC", null, "Y", "Y", "Y");
        pref(1, null, "S", "J1_NOLOC", null, "Y", "Y", "Y");
        ViewPrefController c = openPref(1L, 35L);
        assertEquals(List.of("J1_LOC"), codes(field(c, "PREF")));
        // Location 0 is expected to list only the definition that has no location.
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "LOCATION_ID")).setValue(0L));
        assertEquals(List.of("J1_NOLOC"), codes(field(c, "PREF")));
        // Location 35 is chosen again before closing, so that is the value the screen must
        // remember in ups under N3D.PREF.LOCATION.
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "LOCATION_ID")).setValue(35L));
        closeWindow(c);
        assertEquals("35", query("select cupsvalue from ups where cupsuser = current_user and cupspref = 'N3D.PREF.LOCATION'").get(0).get("cupsvalue"));

        // Reopening with empty parameters must bring back both the subsystem and the location
        // remembered from the last session.
        ViewPrefController again = open(ViewPrefController.class, () -> PrefMain.showViewPref(vc(), tc(), Collections.emptyMap()));
        assertEquals(1L, fxGet(() -> ((JInvComboBox<?, ?>) field(again, "SUBSYS_CODE")).getValue()));
        assertEquals(35L, fxGet(() -> ((JInvComboBox<?, ?>) field(again, "LOCATION_ID")).getValue()));
        assertEquals(List.of("J1_LOC"), codes(field(again, "PREF")));
    }

    @Test
    void theSubsystemComboKeepsAPickedItemAndFindsATypedOne() throws Exception {
        ViewPrefController c = openPref(4L, 14L);
        JInvComboBox<Long, String> s = field(c, "SUBSYS_CODE");
        fx(() -> {
            c.getStage().requestFocus();
            s.requestFocus();
        });
        // a pick from the list: the location listener takes the focus away and the editor's text is committed
        fx(() -> s.setValue(1L));
        assertEquals(1L, fxGet(s::getValue));
        fx(() -> {
            // Typing into the editor and committing turns the text "40" into the value 40L.
            s.getEditor().setText("40");
            s.commitValue();
        });
        assertEquals(40L, fxGet(s::getValue));
    }

    @Test
    void createsCopiesEditsAndDeletesADefinition() throws Exception {
        ViewPrefController c = openPref(1L, 36L);
        JInvTable<PPref> t = field(c, "PREF");
        action(t, ActionTypeEnum.CREATE);
        EditPrefController e = waitForm(EditPrefController.class);
        fx(() -> {
            ((JInvTextField) node(e, "CODE")).setText("J2_NUM");
            ((JInvTextField) node(e, "NAME")).setText("Число");
            // Choosing type N must show the numeric scale field and hide the date scale check box,
            // as asserted next.
            e.DATA_TYPE.setValue("N");
            e.SCALE_N.setValue(3L);
        });
        assertTrue(fxGet(() -> e.SCALE_N.isVisible() && !e.SCALE_D.isVisible()));
        ok(e);
        Map<String, Object> row = query("select * from n3d_pref where code = 'J2_NUM'").get(0);
        // The saved row takes its subsystem and location from the screen's current choice;
        // user_pref is expected to be Y.
        assertEquals(List.of(1L, 36L, 3L, "Y"), List.of(row.get("subsys_code"), row.get("location_id"), row.get("scale"), row.get("user_pref")));
        // The new definition is expected first in the list and to show its type by name.
        assertEquals("Число", fxGet(() -> t.getItems().get(0).getDATA_TYPE_NAME()));

        // The copy starts with the fields of the selected definition, so its NAME is already
        // "Число".
        action(t, ActionTypeEnum.CREATE_BY);
        EditPrefController copy = waitForm(EditPrefController.class);
        assertEquals("Число", fxGet(() -> ((JInvTextField) node(copy, "NAME")).getText()));
        fx(() -> {
            ((JInvTextField) node(copy, "CODE")).setText("J2_DATE");
            copy.DATA_TYPE.setValue("D");
            // For type D the scale is a check box, and checking it is expected to store a scale of
            // 1.
            copy.SCALE_D.setSelected(true);
        });
        ok(copy);
        assertEquals(1L, query("select scale from n3d_pref where code = 'J2_DATE' and data_type = 'D'").get(0).get("scale"));

        select(t, "J2_DATE");
        action(t, ActionTypeEnum.UPDATE);
        EditPrefController edit = waitForm(EditPrefController.class);
        assertTrue(fxGet(() -> edit.SCALE_D.isSelected()));
        fx(() -> {
            ((JInvTextField) node(edit, "NAME")).setText("Дата");
            // Unchecking the date scale is expected to store a null scale.
            edit.SCALE_D.setSelected(false);
        });
        ok(edit);
        row = query("select * from n3d_pref where code = 'J2_DATE'").get(0);
        assertEquals("Дата", row.get("name"));
        assertEquals(null, row.get("scale"));

        action(t, ActionTypeEnum.DELETE);
        // Once J2_DATE is deleted, only J2_NUM may remain in the list.
        ok(waitForm(EditPrefController.class));
        assertTrue(query("select 1 from n3d_pref where code = 'J2_DATE'").isEmpty());
        assertEquals(List.of("J2_NUM"), codes(t));
    }

    @Test
    void listsTheValuesUnderTheTitleOfTheObjectAndMarksUnusableLevels() throws Exception {
        long id = pref(40, 13L, "S", "J3_TEXT", null, "N", "Y", "Y");
        // A value at level A with an empty owner gives the universal column something to show.
        query("insert into n3d_pref_value (pref_id, pref_level, owner, value_s) values (?, 'A', '', 'текст')", id);
        ViewPrefValueController c = openValues(40, 13);
        // The title joins the subsystem and location with their names.
        assertEquals("Значения настроек: 40. Счета клиентов, Открытие счетов", c.getTitle());
        JInvTable<PPrefValue> t = field(c, "PREF_VALUE");
        assertTrue(codes(t).contains("J3_TEXT"));
        assertEquals("текст", fxGet(() -> t.getItems().get(codes(t).indexOf("J3_TEXT")).getUNIVERSAL_VALUE()));
        // The definition forbids the user level, so at least one cell is expected to carry the
        // "unusable" pseudo-class.
        assertTrue(fxGet(() -> t.lookupAll(".table-cell").stream()
                .anyMatch(n -> n.getPseudoClassStates().contains(PseudoClass.getPseudoClass("unusable")))));
    }

    @Test
    void aGivenLocationWithoutSubsystemListsByTheChosenSubsystem() throws Exception {
        pref(40, 13L, "S", "J3_LOCONLY", null, "Y", "Y", "Y");
        ViewPrefValueController c = open(ViewPrefValueController.class, () -> PrefValueMain.showViewPrefValue(vc(), tc(),
                new ParamMap().add("subsys_code", null).add("location_id", 13L)));
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "SUBSYS_CODE")).setValue(40L));
        assertTrue(codes(field(c, "PREF_VALUE")).contains("J3_LOCONLY"));
        closeWindow(c);
        assertFalse(fxGet(() -> c.getStage().isShowing()));
    }

    @Test
    void savesTheLevelValuesOfAPreferenceByItsType() throws Exception {
        // Scale 2 and a forbidden user level: the user field is shown but disabled, and the string
        // field for the global level is hidden.
        long num = pref(40, 14L, "N", "J4_NUM", 2L, "N", "Y", "Y");
        long check = pref(40, 14L, "C", "J4_CHECK", null, "Y", "Y", "Y");
        query("insert into n3d_pref_value (pref_id, pref_level, owner, value_s) values (?, 'A', '', 'Y')", check);
        ViewPrefValueController c = openValues(40, 14);
        JInvTable<PPrefValue> t = field(c, "PREF_VALUE");

        select(t, "J4_NUM");
        action(t, ActionTypeEnum.UPDATE);
        EditPrefValueController e = waitForm(EditPrefValueController.class);
        assertTrue(fxGet(() -> e.USER_N.isVisible() && e.USER_N.isDisable() && !e.GLOBAL_N.isDisable() && !e.GLOBAL_S.isVisible()));
        fx(() -> {
            // 7.126 saved with scale 2 is expected back as 7.13, both in the table and in the
            // list.
            e.GLOBAL_N.setValue(new BigDecimal("7.126"));
            e.UNIVERSAL_N.setValue(BigDecimal.ONE);
        });
        ok(e);
        // The form's task context is closed before the database is read, so the query sees the
        // saved levels.
        fx(() -> e.getTaskContext().close());
        // compareTo is used rather than equals, because equals would also compare the scale of the
        // numbers returned by the database.
        assertEquals(0, new BigDecimal("7.13").compareTo((BigDecimal) level(num, "G").get("value_n")));
        assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) level(num, "A").get("value_n")));
        assertEquals("7.13", fxGet(() -> t.getItems().get(codes(t).indexOf("J4_NUM")).getGLOBAL_VALUE()));

        select(t, "J4_CHECK");
        action(t, ActionTypeEnum.UPDATE);
        EditPrefValueController ch = waitForm(EditPrefValueController.class);
        // The check box value stored as Y at the universal level is expected to show the user
        // level as X.
        assertEquals("X", fxGet(() -> ch.USER_C.getValue()));
        fx(() -> {
            ch.USER_C.setValue("N");
            // Setting the universal level to X is expected to delete its row, while the user's N
            // is stored and shown as "Нет".
            ch.UNIVERSAL_C.setValue("X");
        });
        ok(ch);
        fx(() -> ch.getTaskContext().close());
        assertEquals("N", level(check, "U").get("value_s"));
        assertEquals(null, level(check, "A"));
        assertEquals("Нет", fxGet(() -> t.getItems().get(codes(t).indexOf("J4_CHECK")).getUSER_VALUE()));
    }

    @Test
    void storesClearsAndReadsBackTheFilesOfTheLevels(@TempDir Path dir) throws Exception {
        // The universal level is forbidden for this definition, so its tab must be disabled.
        long id = pref(40, 15L, "F", "J5_FILE", null, "Y", "Y", "N");
        File png = dir.resolve("logo.png").toFile();
        // Writes a real 3×2 PNG, so the stored size can be compared with the file's length.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // A file stored while the universal level was still allowed stays as it is.
        query("insert into n3d_pref_value (pref_id, pref_level, owner, file_data, file_name) values (?, 'A', '', '\\x00', 'old.png')", id);
        ViewPrefValueController c = openValues(40, 15);
        JInvTable<PPrefValue> t = field(c, "PREF_VALUE");
        select(t, "J5_FILE");
        action(t, ActionTypeEnum.UPDATE);
        EditPrefFileController e = waitForm(EditPrefFileController.class);
        assertTrue(fxGet(() -> ((javafx.scene.control.Tab) field(e, "TAB_UNIVERSAL")).isDisable()));
        // What onFile does with the file the user picks in the chooser.
        fx(() -> {
            ((ImageView) field(e, "IMAGE_USER")).setImage(new Image(png.toURI().toString()));
            // The private userFile and userFileName fields are set through reflection, since the
            // file chooser cannot be driven here.
            java.lang.reflect.Field f = EditPrefFileController.class.getDeclaredField("userFile");
            f.setAccessible(true);
            f.set(e, png);
            f = EditPrefFileController.class.getDeclaredField("userFileName");
            f.setAccessible(true);
            f.set(e, png.getName());
        });
        ok(e);
        // The user level gets the picked file with its name, while the universal row inserted
        // earlier stays unchanged.
        assertEquals("logo.png", level(id, "U").get("file_name"));
        assertEquals(png.length(), ((byte[]) level(id, "U").get("file_data")).length);
        assertEquals("old.png", level(id, "A").get("file_name"));
        assertEquals("logo.png", fxGet(() -> t.getItems().get(codes(t).indexOf("J5_FILE")).getUSER_VALUE()));

        action(t, ActionTypeEnum.UPDATE);
        EditPrefFileController again = waitForm(EditPrefFileController.class);
        // Reopening shows the stored user image, so there is something for onClear to remove.
        assertNotNull(fxGet(() -> ((ImageView) field(again, "IMAGE_USER")).getImage()));
        fx(() -> {
            // onClear is private, so it is invoked through reflection with a null event.
            Method clear = EditPrefFileController.class.getDeclaredMethod("onClear", javafx.event.ActionEvent.class);
            clear.setAccessible(true);
            clear.invoke(again, (Object) null);
        });
        ok(again);
        // Saving after a clear must delete the user level's row, not store an empty file.
        assertEquals(null, level(id, "U"));
    }

    @Test
    void editsACommonSettingOfTheUser() throws Exception {
        // Only the DEFAULT$ row is expected in the list; the row of another user must not appear.
        query("insert into ups (cupsuser, cupspref, cupsvalue) values ('DEFAULT$', 'J6_PREF', 'старое'), ('SOMEBODY', 'J6_OTHER', 'x')");
        ViewUPSController c = open(ViewUPSController.class, () -> UPSMain.showViewUPS(vc(), null, Collections.emptyMap()));
        JInvTable<PUPS> t = field(c, "UPS");
        List<String> prefs = fxGet(() -> t.getItems().stream().map(PUPS::getCUPSPREF).collect(Collectors.toList()));
        assertTrue(prefs.contains("J6_PREF"));
        assertFalse(prefs.contains("J6_OTHER"));
        int i = prefs.indexOf("J6_PREF");
        assertEquals("По умолчанию", fxGet(() -> t.getItems().get(i).getPREF_TYPE_NAME()));
        fx(() -> t.getSelectionModel().select(i));
        action(t, ActionTypeEnum.UPDATE);
        EditUPSController e = waitForm(EditUPSController.class);
        // When an existing setting is edited, its name and type cannot be changed, only its value.
        assertTrue(fxGet(() -> e.CUPSPREF.isDisable() && e.PREF_TYPE.isDisable()));
        fx(() -> ((JInvTextArea) node(e, "CUPSVALUE")).setText("новое"));
        ok(e);
        fx(() -> e.getTaskContext().close());
        assertEquals("новое", query("select cupsvalue from ups where cupsuser = 'DEFAULT$' and cupspref = 'J6_PREF'").get(0).get("cupsvalue"));
    }

    @Test
    void exportsDefinitionsValuesAndCommonSettingsAsSqlThatRecreatesThem(@TempDir Path dir) throws Exception {
        // The export screens write into the directory named by this property; the finally block
        // clears it so later tests are not affected.
        System.setProperty("fxn3d.export.dir", dir.toString());
        try {
            long a = pref(4, 15L, "N", "J7_A", 2L, "Y", "Y", "Y");
            pref(4, 15L, "S", "J7_B", null, "Y", "Y", "Y");
            query("insert into n3d_pref_value (pref_id, pref_level, owner, value_n) values (?, 'A', '', 5)", a);
            ViewPrefController c = openPref(4L, 15L);
            JInvTable<PPref> t = field(c, "PREF");
            select(t, "J7_A");
            SQLScriptsTest.press(c, "Экспорт");
            settle();
            // With one row selected, the export file is named after the subsystem, location and
            // code.
            List<String> single = Files.readAllLines(dir.resolve("pc_4_15_J7_A.inv"));
            // Marking all rows switches the export to a file for the whole subsystem and location,
            // which must include J7_B.
            fx(() -> t.getItems().forEach(r -> r.setMark(true)));
            SQLScriptsTest.press(c, "Экспорт");
            settle();
            assertTrue(Files.readString(dir.resolve("pc_4_15.inv")).contains("'J7_B'"));

            ViewPrefValueController v = openValues(4, 15);
            select(field(v, "PREF_VALUE"), "J7_A");
            SQLScriptsTest.press(v, "Экспорт");
            settle();
            List<String> values = Files.readAllLines(dir.resolve("pv_4_15_J7_A.inv"));

            // The definition is deleted and then recreated by replaying the exported files one
            // line at a time, each line run as one statement.
            query("delete from n3d_pref where id = ?", a);
            for (String sql : single) {
                query(sql);
            }
            for (String sql : values) {
                query(sql);
            }
            // The recreated definition must again carry the universal value 5, read through the
            // v_n3d_pref view.
            assertEquals(0, new BigDecimal(5).compareTo((BigDecimal) query("select universal_value_n from v_n3d_pref where code = 'J7_A'").get(0).get("universal_value_n")));

            ViewUPSController u = open(ViewUPSController.class, () -> UPSMain.showViewUPS(vc(), null, Collections.emptyMap()));
            SQLScriptsTest.press(u, "Выгрузить в файл");
            settle();
            // The common settings export is expected to contain insert statements for ups.
            assertTrue(Files.readString(dir.resolve("Export_UPS.inv")).contains("insert into ups"));
        } finally {
            System.clearProperty("fxn3d.export.dir");
        }
    }

    @Test
    void filesOfAPreferenceGoneMeanwhileAreNotShownAsSaved() throws Exception {
        long id = pref(40, 15L, "F", "J8_FILE", null, "Y", "N", "N");
        ViewPrefValueController c = openValues(40, 15);
        JInvTable<PPrefValue> t = field(c, "PREF_VALUE");
        select(t, "J8_FILE");
        action(t, ActionTypeEnum.UPDATE);
        EditPrefFileController e = waitForm(EditPrefFileController.class);
        // Deleting the definition while its form is open makes the save fail with "не найдена",
        // and the form must stay open.
        query("delete from n3d_pref where id = ?", id);
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("не найдена"));
        assertTrue(fxGet(() -> e.getStage().isShowing()));
    }

    @Test
    void aCommonSettingGoneMeanwhileIsNotShownAsSaved() throws Exception {
        query("insert into ups (cupsuser, cupspref, cupsvalue) values ('DEFAULT$', 'J9_PREF', 'x')");
        ViewUPSController c = open(ViewUPSController.class, () -> UPSMain.showViewUPS(vc(), null, Collections.emptyMap()));
        JInvTable<PUPS> t = field(c, "UPS");
        int i = fxGet(() -> t.getItems().stream().map(PUPS::getCUPSPREF).collect(Collectors.toList())).indexOf("J9_PREF");
        fx(() -> t.getSelectionModel().select(i));
        action(t, ActionTypeEnum.UPDATE);
        EditUPSController e = waitForm(EditUPSController.class);
        // Deleting the setting while the form is open makes the save fail, and the form must stay
        // open after the message.
        query("delete from ups where cupspref = 'J9_PREF'");
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("не найдена"));
        assertTrue(fxGet(() -> e.getStage().isShowing()));
    }
}
