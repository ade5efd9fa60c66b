/*
 * Drives the scheduled jobs screens end to end against the database. Before each test there is
 * exactly one job, in subsystem 40, plus rule 4599 whose SQL divides by zero, and ups preferences
 * that point the rule screens at subsystem 40. Each test opens the job list through jobs(), works
 * it through table actions and button presses, and answers the dialogs. It then checks the list
 * and the n3d_job, n3d_job_log and n3d_job_detail tables. The id kept in job ties the log queries
 * to that one row, and every test ends by closing the windows and all task contexts.
 */
package ru.dorrara.fxn3d.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.ssa.SsaTest;
import ru.dorrara.tc.TaskContext;

/** The scheduled jobs screens: one test per task they serve. */
public class JobTest extends FxTestSupport {

    /**
     * Id of the job inserted before each test, used to find its log and detail rows.
     */
    long job;

    @BeforeEach
    void oneJob() throws Exception {
        // Emptying n3d_job first makes the inserted job the only row, so tests can take item 0 of
        // the list as that job.
        query("delete from n3d_job");
        // Deleting rule 4599 before inserting it keeps the insert from clashing with a row left by
        // an earlier run.
        query("delete from n3d_rule where id = 4599");
        // This rule's SQL fails on every run, and failedRunShowsItsErrorAndIsLogged points the
        // job's action at it to get a logged error.
        query("insert into n3d_rule (id, type_id, name, sql_data, status) values (4599, 4502, 'Ошибка', 'select 1/0', 'V')");
        // The generated id comes back through returning id and is read from the first result row.
        job = (Long) query("insert into n3d_job (subsys_code, interval_id, action_id, name) values (40, 4501, 4504, 'Проверка связи') returning id").get(0).get("id");
        // The upsert overwrites values left by earlier runs, so each test starts with subsystem 40
        // remembered; refusedSettingsAreShownAndStayOpen deletes this row again to provoke a
        // refusal.
        query("insert into ups (cupsuser, cupspref, cupsvalue) values (current_user, 'N3D.RULE.SUBSYS', '40'), (current_user, 'N3D.RULE.LOCATION', '')"
                + " on conflict (cupsuser, cupspref) do update set cupsvalue = excluded.cupsvalue");
    }

    /** The program exits: its sessions end (and commit, as at a normal disconnect). */
    @AfterEach
    void exit() throws Exception {
        closeWindows();
        TaskContext.closeAll();
    }

    /**
     * Opens the job list with an empty parameter map, so the screen falls back on the remembered
     * subsystem.
     */
    static ViewN3dJobController jobs(TaskContext tc) throws Exception {
        return open(ViewN3dJobController.class, () -> PN3dJobMain.showViewN3dJob(vc(), tc, Collections.emptyMap()));
    }

    /**
     * Reads the NAME of every row currently in the table.
     */
    static List<String> names(JInvTable<PN3dJob> t) throws Exception {
        return fxGet(() -> t.getItems().stream().map(PN3dJob::getNAME).collect(Collectors.toList()));
    }

    @Test
    void jobsOfTheSubsystemChosenLast() throws Exception {
        ViewN3dJobController c = jobs(tc());
        JInvTable<PN3dJob> t = field(c, "N3D_JOB");
        // The subsystem combo is expected to start at 40, the value stored under N3D.RULE.SUBSYS,
        // without the test choosing it.
        assertEquals(40L, fxGet(() -> ((JInvComboBox<?, ?>) field(c, "SUBSYS_CODE")).getValue()));
        assertEquals(List.of("Проверка связи"), names(t));
        PN3dJob j = fxGet(() -> t.getItems().get(0));
        // The list row carries the name of its interval, not only the interval id.
        assertEquals("Каждый час", j.getINTERVAL_NAME());
        assertEquals("Проверка связи с базой", fxGet(() -> ((JInvTextField) field(c, "ACTION_NAME")).getText()));
        // The job belongs to subsystem 40, so choosing subsystem 1 must leave the list empty.
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "SUBSYS_CODE")).setValue(1L));
        assertEquals(List.of(), names(t));
    }

    @Test
    void createCopyEditDeleteJob() throws Exception {
        ViewN3dJobController c = jobs(tc());
        JInvTable<PN3dJob> t = field(c, "N3D_JOB");
        // CREATE_BY copies the selected row, which is why the new form already shows the existing
        // job's name.
        action(t, ActionTypeEnum.CREATE_BY);
        EditN3dJobController e = waitForm(EditN3dJobController.class);
        assertEquals("Проверка связи", fxGet(() -> ((JInvTextField) e.lookupNode("#NAME")).getText()));
        fx(() -> {
            ((JInvTextField) e.lookupNode("#NAME")).setText("Очистка");
            ((JInvLongField) field(e, "ACTION_ID")).setValue(4503L);
        });
        ok(e);
        // The row must match the new name and action and also the unchanged interval and
        // subsystem, proving the copy kept the fields that were not edited; get(0) throws if no
        // such row was saved.
        Long id = (Long) query("select id from n3d_job where name = 'Очистка' and action_id = 4503 and interval_id = 4501 and subsys_code = 40").get(0).get("id");
        assertTrue(names(t).contains("Очистка"));

        // The copy is selected after saving, so UPDATE and then DELETE both work on the row whose
        // id was just read.
        action(t, ActionTypeEnum.UPDATE);
        EditN3dJobController u = waitForm(EditN3dJobController.class);
        fx(() -> ((JInvLongField) field(u, "INTERVAL_ID")).setValue(4502L));
        ok(u);
        assertEquals(1, query("select 1 from n3d_job where id = ? and interval_id = 4502", id).size());

        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditN3dJobController.class));
        assertEquals(0, query("select 1 from n3d_job where id = ?", id).size());
    }

    @Test
    void settingsOfRuleTypes() throws Exception {
        ViewN3dJobController c = jobs(tc());
        // Presses the button by its caption, which opens the form for the rule type settings.
        SsaTest.press(c, "Настройка типов правил периодичности и действий");
        EditCfgController e = waitForm(EditCfgController.class);
        assertEquals(4501L, fxGet(() -> ((JInvLongField) field(e, "INTERVAL_ID")).getValue()));
        assertEquals("Действия заданий", fxGet(() -> ((JInvTextField) field(e, "ACTION_NAME")).getText()));
        // Changes the stored setting, and the reopened form must show 4001 to prove it was saved
        // rather than kept in the form.
        fx(() -> ((JInvLongField) field(e, "INTERVAL_ID")).setValue(4001L));
        ok(e);
        SsaTest.press(c, "Настройка типов правил периодичности и действий");
        EditCfgController e2 = waitForm(EditCfgController.class);
        assertEquals(4001L, fxGet(() -> ((JInvLongField) field(e2, "INTERVAL_ID")).getValue()));
        assertEquals(4502L, fxGet(() -> ((JInvLongField) field(e2, "ACTION_ID")).getValue()));
        // Puts the interval back to the value seen at the start of the test.
        fx(() -> ((JInvLongField) field(e2, "INTERVAL_ID")).setValue(4501L));
        ok(e2);
    }

    @Test
    void refusedSettingsAreShownAndStayOpen() throws Exception {
        // Without the subsystem preference the settings cannot be saved, and the refusal message
        // is expected to name subsys_code.
        query("delete from ups where cupsuser = current_user and cupspref = 'N3D.RULE.SUBSYS'");
        ViewN3dJobController c = jobs(tc());
        SsaTest.press(c, "Настройка типов правил периодичности и действий");
        EditCfgController e = waitForm(EditCfgController.class);
        fx(() -> ((JInvLongField) field(e, "INTERVAL_ID")).setValue(4001L));
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("subsys_code"));
        // A refused save must leave the form open so the user can correct it.
        assertTrue(e.getStage().isShowing());
    }

    @Test
    void runNowIsLoggedAndSurvivesRestart() throws Exception {
        TaskContext tc = tc();
        ViewN3dJobController c = jobs(tc);
        JInvTable<PN3dJob> t = field(c, "N3D_JOB");
        // The run is confirmed with YES, and afterwards the list row shows a last run date and a
        // next date after it.
        SsaTest.press(c, "Выполнить задание сейчас");
        answer(ButtonType.YES);
        PN3dJob j = fxGet(() -> t.getItems().get(0));
        assertNotNull(j.getLAST_DATE());
        assertTrue(j.getNEXT_DATE().isAfter(j.getLAST_DATE()));
        // The log is read with select distinct date_time, status, so the second run must be
        // stamped in a later second; otherwise the two rows would collapse into one.
        Thread.sleep(1100);
        SsaTest.press(c, "Выполнить задание сейчас");
        answer(ButtonType.YES);
        settle();
        // Closing the context before the queries means the log rows counted below must already be
        // in the database.
        tc.close();
        assertEquals(List.of("S", "S"), query("select distinct date_time, status from n3d_job_log where job_id = ?", job).stream().map(r -> r.get("status")).collect(Collectors.toList()));
        // Six detail rows in total are expected across the two runs' log rows.
        assertEquals(6, query("select 1 from n3d_job_detail d join n3d_job_log l on l.id = d.log_id where l.job_id = ?", job).size());
    }

    @Test
    void refusedEditKeepsTheRunAndTheListShowsTheDatabase() throws Exception {
        TaskContext tc = tc();
        ViewN3dJobController c = jobs(tc);
        JInvTable<PN3dJob> t = field(c, "N3D_JOB");
        SsaTest.press(c, "Выполнить задание сейчас");
        answer(ButtonType.YES);
        action(t, ActionTypeEnum.UPDATE);
        EditN3dJobController u = waitForm(EditN3dJobController.class);
        fx(() -> {
            ((JInvTextField) u.lookupNode("#NAME")).setText("Отклонено");
            ((JInvLongField) field(u, "INTERVAL_ID")).setValue(null);
        });
        ok(u);
        assertTrue(answer(ButtonType.OK).contains("interval_id"));
        cancel(u);
        // After the cancel, the list must show the name stored in the database, not the refused
        // "Отклонено".
        assertEquals(List.of("Проверка связи"), names(t));
        tc.close();
        // Exactly one log row must remain once the context is closed, so the refused edit did not
        // undo the earlier run.
        assertEquals(1, query("select 1 from n3d_job_log where job_id = ?", job).size());
    }

    @Test
    void failedRunShowsItsErrorAndIsLogged() throws Exception {
        // Points the job at rule 4599, whose select 1/0 fails with a division by zero error.
        query("update n3d_job set action_id = 4599 where id = ?", job);
        ViewN3dJobController c = jobs(tc());
        SsaTest.press(c, "Выполнить задание сейчас");
        answer(ButtonType.YES);
        assertTrue(answer(ButtonType.OK).contains("division by zero"));
        SsaTest.press(c, "Протокол выполнения задания");
        ViewN3dJobLogController l = waitForm(ViewN3dJobLogController.class);
        JInvTable<PN3dJobLog> log = field(l, "N3D_JOB_LOG");
        // The failed run is logged with status E, and its first detail row holds the action's SQL.
        assertEquals(List.of("E"), fxGet(() -> log.getItems().stream().map(PN3dJobLog::getSTATUS).collect(Collectors.toList())));
        JInvTable<PN3dJobDetail> detail = field(l, "N3D_JOB_DETAIL");
        assertEquals("Действие: select 1/0", fxGet(() -> detail.getItems().get(0).getBUFER()));
        // Deleting the log entry must empty both the screen table and n3d_job_log for this job.
        action(log, ActionTypeEnum.DELETE);
        ok(waitForm(EditN3dJobLogController.class));
        assertEquals(0, fxGet(() -> log.getItems().size()));
        assertEquals(0, query("select 1 from n3d_job_log where job_id = ?", job).size());
    }

    @Test
    void dropFromTheSchedule() throws Exception {
        // Setting next_date puts the job on the schedule, so the first removal has something to
        // clear.
        query("update n3d_job set next_date = localtimestamp where id = ?", job);
        ViewN3dJobController c = jobs(tc());
        JInvTable<PN3dJob> t = field(c, "N3D_JOB");
        SsaTest.press(c, "Снять задание с расписания");
        answer(ButtonType.YES);
        assertNull(fxGet(() -> t.getItems().get(0).getNEXT_DATE()));
        // The job is already off the schedule, so a second removal must be refused with a message
        // instead of passing silently.
        SsaTest.press(c, "Снять задание с расписания");
        answer(ButtonType.YES);
        assertTrue(answer(ButtonType.OK).contains("не стоит в расписании"));
    }
}
