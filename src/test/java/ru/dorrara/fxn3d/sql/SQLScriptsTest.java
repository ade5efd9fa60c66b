/*
 * Drives the SQL script screens end to end through JavaFX. Each test seeds groups, scripts and
 * parameters straight into the database with query, opens a view controller, and works its table,
 * toolbar and edit forms as a user would. It then checks both the database rows and what the table
 * shows. The ids returned by group and script keep each test's checks to its own rows. Steps that
 * raise a modal dialog are queued with fxLater, so the following answer call can reply to that
 * dialog.
 */
package ru.dorrara.fxn3d.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Control;
import javafx.scene.layout.GridPane;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvBigDecimalField;
import ru.dorrara.fx.form.controls.JInvCalendar;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.FxTestSupport;

/** The SQL scripts screens: one test per job of the scripts, their parameters and groups. */
public class SQLScriptsTest extends FxTestSupport {

    /**
     * Inserts a group and reads its new id from the returning clause. Casting through Number
     * rather than Long accepts whichever numeric type the row map holds for id.
     */
    static long group(String name) throws Exception {
        return ((Number) query("insert into n3d_sql_group (name) values (?) returning id", name).get(0).get("id")).longValue();
    }

    /**
     * Inserts a script into the given group and returns its id. Callers pass an id from group, so
     * scripts of different tests never share a group.
     */
    static long script(long group, String name, String sql) throws Exception {
        return ((Number) query("insert into n3d_sql (group_id, name, sql_text) values (?, ?, ?) returning id", group, name, sql).get(0).get("id")).longValue();
    }

    /** Opens the scripts of a group, as a user who picks the group in the combo. */
    static ViewSQLController openScripts(long group) throws Exception {
        // The view is opened with an empty parameter map, and the group is then picked through the
        // GROUP_ID combo, the way a user picks it. The tests therefore rely on the combo's change
        // to load the N3D_SQL table.
        ViewSQLController c = open(ViewSQLController.class, () -> SQLMain.showViewSQL(vc(), tc(), Collections.emptyMap()));
        fx(() -> ((JInvComboBox) field(c, "GROUP_ID")).setValue(group));
        return c;
    }

    static List<String> names(JInvTable<?> t) throws Exception {
        // Reads row names on the FX thread. The helper serves both the scripts table and the
        // groups table, so any row that is not a PN3DSQL is cast to PN3DSQLGroup.
        return fxGet(() -> t.getItems().stream().map(r -> r instanceof PN3DSQL ? ((PN3DSQL) r).getNAME() : ((PN3DSQLGroup) r).getNAME()).collect(Collectors.toList()));
    }

    /** Presses a toolbar button by its tooltip. */
    public static void press(Object ctrl, String tooltip) throws Exception {
        JInvToolBar bar = field(ctrl, "toolBar");
        // Queued and not waited on, because the fired action may open a modal dialog that the
        // caller must answer, or a form it must wait for.
        fxLater(() -> {
            for (Node n : bar.getItems()) {
                // Fires every button whose tooltip text equals the argument, not just the first.
                // Buttons without a tooltip are skipped before getText is read.
                if (n instanceof ButtonBase && ((Control) n).getTooltip() != null && tooltip.equals(((Control) n).getTooltip().getText())) {
                    ((ButtonBase) n).fire();
                }
            }
        });
    }

    static void select(JInvTable<?> t, int row) throws Exception {
        // Selects by index in the table's current order. listsTheScriptsOfTheChosenGroup expects
        // insertion order, which is what lets later tests pick rows 0 and 1 in the order they
        // created them.
        fx(() -> t.getSelectionModel().select(row));
    }

    @Test
    void listsTheScriptsOfTheChosenGroup() throws Exception {
        long g = group("Список");
        script(g, "Второй", "select 2");
        script(g, "Первый", "select 1");
        // A script in a second group proves the table filters by the chosen group. The two names
        // of this group are expected in the order they were inserted.
        script(group("Другая"), "Чужой", "select 3");
        ViewSQLController c = openScripts(g);
        assertEquals(List.of("Второй", "Первый"), names(field(c, "N3D_SQL")));
    }

    @Test
    void createEditDeleteScriptWithCheck() throws Exception {
        long g = group("Правка");
        ViewSQLController c = openScripts(g);
        JInvTable<PN3DSQL> t = field(c, "N3D_SQL");
        action(t, ActionTypeEnum.CREATE);
        EditSQLController e = waitForm(EditSQLController.class);
        // The SQL text is misspelled, so the first OK raises a check dialog whose text contains
        // the database's syntax error.
        fx(() -> {
            ((JInvTextField) field(e, "NAME")).setText("Новый");
            ((JInvTextArea) field(e, "SQL_TEXT")).setText("selec 1");
        });
        ok(e);
        // Answering NO to the check dialog must leave the edit form open without saving, as the
        // next line asserts.
        assertTrue(answer(ButtonType.NO).contains("syntax error"));
        assertTrue(fxGet(() -> e.getStage().isShowing()));
        fx(() -> ((JInvTextArea) field(e, "SQL_TEXT")).setText("select 1"));
        // With valid SQL the second OK saves. The row is looked up by group, name and text
        // together, so only this save can match.
        ok(e);
        List<?> rows = query("select id from n3d_sql where group_id = ? and name = 'Новый' and sql_text = 'select 1'", g);
        assertEquals(1, rows.size());
        assertEquals(List.of("Новый"), names(t));

        // The new script is the only row of this fresh group, so index 0 is that script.
        select(t, 0);
        action(t, ActionTypeEnum.UPDATE);
        EditSQLController u = waitForm(EditSQLController.class);
        fx(() -> ((JInvTextField) field(u, "NAME")).setText("Исправленный"));
        ok(u);
        assertEquals(1, query("select 1 from n3d_sql where group_id = ? and name = 'Исправленный'", g).size());

        // DELETE also goes through the edit form, and its OK confirms the removal. Afterwards both
        // the database and the table must be empty for the group.
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditSQLController.class));
        assertEquals(0, query("select 1 from n3d_sql where group_id = ?", g).size());
        assertEquals(List.of(), names(t));
    }

    @Test
    void parseButtonShowsTheCheck() throws Exception {
        ViewSQLController c = openScripts(group("Разбор"));
        action(field(c, "N3D_SQL"), ActionTypeEnum.CREATE);
        EditSQLController e = waitForm(EditSQLController.class);
        fx(() -> {
            ((JInvTextField) field(e, "NAME")).setText("Проверка");
            ((JInvTextArea) field(e, "SQL_TEXT")).setText("select * from n3d_sql where id = :id");
        });
        // Calls the private onParse handler directly. It is queued because it raises an OK dialog
        // whose text answer returns.
        fxLater(() -> fire(e, "onParse"));
        // For valid SQL the message names the script and reports no errors, even with the :id
        // named parameter in the text.
        assertEquals("Скрипт \"Проверка\": ошибок не найдено", answer(ButtonType.OK));
        fx(() -> ((JInvTextArea) field(e, "SQL_TEXT")).setText("select * from no_such_table"));
        fxLater(() -> fire(e, "onParse"));
        // A missing table must come back as a check message that names that table.
        assertTrue(answer(ButtonType.OK).contains("no_such_table"));
    }

    public static void fire(Object ctrl, String handler) throws Exception {
        // Invokes a controller handler by name with a null ActionEvent, bypassing the control that
        // normally triggers it. getDeclaredMethod finds only methods declared on the controller's
        // own class, and setAccessible allows private handlers.
        java.lang.reflect.Method m = ctrl.getClass().getDeclaredMethod(handler, javafx.event.ActionEvent.class);
        m.setAccessible(true);
        m.invoke(ctrl, (Object) null);
    }

    @Test
    void runsScriptWithoutParameters() throws Exception {
        // Removes a row left by an earlier run, so the count after execution is exactly 1.
        query("delete from n3d_sql_group where name = 'Вставлено скриптом'");
        long g = group("Выполнение");
        script(g, "Вставка", "insert into n3d_sql_group (name) values ('Вставлено скриптом')");
        // A script that fails when run, used to check the error path.
        script(g, "Сбой", "update no_such_table set a = 1");
        ViewSQLController c = openScripts(g);
        JInvTable<PN3DSQL> t = field(c, "N3D_SQL");
        // Row 0 is the insert script. For a script without parameters, running first asks YES/NO,
        // then reports success in an OK dialog.
        select(t, 0);
        press(c, "Выполнить скрипт");
        assertEquals("Выполнить скрипт \"Вставка\"?", answer(ButtonType.YES));
        assertEquals("Скрипт выполнен успешно", answer(ButtonType.OK));
        assertEquals(1, query("select 1 from n3d_sql_group where name = 'Вставлено скриптом'").size());
        // The failing script also asks for confirmation; its error, naming the missing table,
        // comes in the OK dialog.
        select(t, 1);
        press(c, "Выполнить скрипт");
        answer(ButtonType.YES);
        assertTrue(answer(ButtonType.OK).contains("no_such_table"));
    }

    @Test
    void runsScriptWithParameters() throws Exception {
        // The expected name is built from the values set below: 'Итог', a space, 01.03.2024, a
        // space, 12.50. Any such row from an earlier run is removed first.
        query("delete from n3d_sql_group where name = 'Итог 01.03.2024 12.50'");
        long g = group("С параметрами");
        // The script concatenates the three named parameters, so the stored name proves each was
        // bound with its type. The text goes in as given, the date as DD.MM.YYYY, and the number
        // as 12.50.
        long s = script(g, "Параметры", "insert into n3d_sql_group (name) values (:txt || ' ' || to_char(:dt, 'DD.MM.YYYY') || ' ' || :num)");
        // Adds parameters of types C, N with scale 2, and D. With parameters, running opens
        // RunSQLController instead of a confirmation dialog.
        query("insert into n3d_sql_parameter (sql_id, num, code, name, data_type, scale) values (?, 1, 'TXT', 'Текст', 'C', null), (?, 2, 'NUM', 'Число', 'N', 2), (?, 3, 'DT', 'Дата', 'D', null)", s, s, s);
        ViewSQLController c = openScripts(g);
        press(c, "Выполнить скрипт");
        RunSQLController r = waitForm(RunSQLController.class);
        fx(() -> {
            // The parameter inputs are found in GRID by control class: a text field for C, a
            // BigDecimal field for N and a calendar for D.
            for (Node n : ((GridPane) field(r, "GRID")).getChildren()) {
                if (n instanceof JInvTextField) ((JInvTextField) n).setText("Итог");
                if (n instanceof JInvBigDecimalField) ((JInvBigDecimalField) n).setValue(new BigDecimal("12.50"));
                if (n instanceof JInvCalendar) ((JInvCalendar) n).setValue(LocalDate.of(2024, 3, 1));
            }
        });
        ok(r);
        // Polls every 50 ms, up to 100 times (about 5 s), for the run form to close after OK. The
        // next line fails if it is still showing.
        for (int i = 0; i < 100 && fxGet(() -> r.getStage().isShowing()); i++) Thread.sleep(50);
        assertFalse(fxGet(() -> r.getStage().isShowing()));
        // The run form's task context is closed before the check, so the inserted row is looked
        // for only after that session ends.
        fx(() -> r.getTaskContext().close());
        assertEquals(1, query("select 1 from n3d_sql_group where name = 'Итог 01.03.2024 12.50'").size());
    }

    @Test
    void editsParametersOfAScript() throws Exception {
        long g = group("Параметры скрипта");
        long s = script(g, "С параметром", "select :p");
        ViewSQLController c = openScripts(g);
        press(c, "Параметры скрипта");
        ViewParameterController v = waitForm(ViewParameterController.class);
        action(field(v, "PARAMETER"), ActionTypeEnum.CREATE);
        EditParameterController e = waitForm(EditParameterController.class);
        JInvComboBox type = field(e, "DATA_TYPE");
        JInvLongField scale = field(e, "SCALE");
        // DATA_TYPE offers exactly C, N, D in that order, and its converter shows a label for each
        // code.
        assertEquals(List.of("C", "N", "D"), fxGet(() -> List.copyOf(type.getItems())));
        assertEquals("Число", fxGet(() -> type.getConverter().toString("N")));
        fx(() -> type.setValue("N"));
        assertFalse(fxGet(scale::isDisabled));
        // A scale set under N must become disabled again once the type switches to C.
        fx(() -> {
            scale.setValue(2L);
            type.setValue("C");
        });
        assertTrue(fxGet(scale::isDisabled));
        fx(() -> {
            type.setValue("N");
            scale.setValue(3L);
            ((JInvLongField) e.lookupNode("#NUM")).setValue(1L);
            ((JInvTextField) e.lookupNode("#CODE")).setText("P");
            ((JInvTextField) e.lookupNode("#NAME")).setText("Параметр");
        });
        ok(e);
        // The saved row must hold scale 3, the value set after switching back to N, not the
        // earlier 2.
        assertEquals(1, query("select 1 from n3d_sql_parameter where sql_id = ? and code = 'P' and data_type = 'N' and scale = 3", s).size());
    }

    @Test
    void editsGroups() throws Exception {
        // Clears groups left with this name prefix, so the final count of zero means this test's
        // group was deleted.
        query("delete from n3d_sql_group where name like 'Группа %'");
        ViewGroupController v = open(ViewGroupController.class, () -> GroupMain.showViewN3DSQLGroup(vc(), tc(), Collections.emptyMap()));
        JInvTable<PN3DSQLGroup> t = field(v, "N3D_SQL_GROUP");
        action(t, ActionTypeEnum.CREATE);
        EditGroupController e = waitForm(EditGroupController.class);
        fx(() -> ((JInvTextField) e.lookupNode("#NAME")).setText("Группа из формы"));
        ok(e);
        assertTrue(names(t).contains("Группа из формы"));
        // No row is selected explicitly, so UPDATE and DELETE act on whatever the table has
        // selected after the create.
        action(t, ActionTypeEnum.UPDATE);
        EditGroupController u = waitForm(EditGroupController.class);
        fx(() -> ((JInvTextField) u.lookupNode("#NAME")).setText("Группа исправлена"));
        ok(u);
        assertEquals(1, query("select 1 from n3d_sql_group where name = 'Группа исправлена'").size());
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditGroupController.class));
        assertEquals(0, query("select 1 from n3d_sql_group where name like 'Группа %'").size());
    }

    @Test
    void exportRecreatesScripts() throws Exception {
        // The test points the fxn3d.export.dir system property at a fresh temp directory and later
        // reads the export files from there.
        Path dir = Files.createTempDirectory("export");
        dir.toFile().deleteOnExit();
        System.setProperty("fxn3d.export.dir", dir.toString());
        long g = group("Выгрузка");
        // The SQL literal yields the text select 'a''b', which already holds quotes. The export
        // must escape them again for the re-run to restore the same text, checked below as 'select
        // ''a''''b'''.
        long s = script(g, "Выгружаемый", "select 'a''b'");
        query("insert into n3d_sql_parameter (sql_id, num, code, name, data_type) values (?, 1, 'X', 'Икс', 'C')", s);
        ViewSQLController c = openScripts(g);
        press(c, "Выгрузить в файл");
        // press does not wait for the export, so the file is polled every 50 ms for up to 100
        // tries.
        Path f = dir.resolve("Export_SQL.inv");
        for (int i = 0; i < 100 && !Files.exists(f); i++) Thread.sleep(50);
        f.toFile().deleteOnExit();
        String text = Files.readString(f);
        // Deletes the script and its group, then runs the exported text as SQL. The join below
        // proves the script comes back with its own id, group name and parameter X.
        query("delete from n3d_sql where id = ?", s);
        query("delete from n3d_sql_group where id = ?", g);
        query(text);
        assertEquals(1, query("select 1 from n3d_sql s join n3d_sql_group g on g.id = s.group_id join n3d_sql_parameter p on p.sql_id = s.id"
                + " where s.id = ? and s.sql_text = 'select ''a''''b''' and g.name = 'Выгрузка' and p.code = 'X'", s).size());

        ViewGroupController v = open(ViewGroupController.class, () -> GroupMain.showViewN3DSQLGroup(vc(), tc(), Collections.emptyMap()));
        JInvTable<PN3DSQLGroup> t = field(v, "N3D_SQL_GROUP");
        // Selects this test's group by id. The group export must then contain its insert values
        // with that id and name.
        fx(() -> t.getItems().stream().filter(r -> r.getID() == g).forEach(r -> t.getSelectionModel().select(r)));
        press(v, "Выгрузить в файл");
        f = dir.resolve("Export_SQL_Group.inv");
        for (int i = 0; i < 100 && !Files.exists(f); i++) Thread.sleep(50);
        f.toFile().deleteOnExit();
        assertTrue(Files.readString(f).contains("values (" + g + ", 'Выгрузка')"));
    }
}
