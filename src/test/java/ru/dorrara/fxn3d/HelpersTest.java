/*
 * Tests the shared root-package helpers through real screens. A helper test form exercises the
 * combo initialisers, and the SQL list form serves as the controller passed to the JInvN3DExe and
 * N3D_Pkg calls. Rows the tests need are inserted beforehand with plain SQL, some with "on
 * conflict do nothing" so that reruns still work.
 */
package ru.dorrara.fxn3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.ButtonType;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.sql.PN3DSQLParameter;
import ru.dorrara.fxn3d.sql.SQLMain;
import ru.dorrara.fxn3d.sql.ViewSQLController;

/** The shared helpers of the root package, as the screens call them. */
public class HelpersTest extends FxTestSupport {

    @Test
    void locationsFollowTheSubsystem() throws Exception {
        HelperTestController c = open(HelperTestController.class, () -> new FXFormLauncher<>(tc(), vc(), HelperTestController.class).show());
        assertTrue(fxGet(() -> c.SUBSYS.getItems().containsAll(List.of(1L, 4L))));
        assertEquals("4. Вклады", fxGet(() -> c.SUBSYS.getConverter().toString(4L)));
        assertTrue(fxGet(() -> c.LOCATION.getItems().isEmpty()));
        // Choosing subsystem 4 refills LOCATION with 0 first, followed by that subsystem's
        // locations. Choosing 1 afterwards replaces those items rather than appending to them.
        fx(() -> c.SUBSYS.setValue(4L));
        assertEquals(List.of(0L, 14L, 15L), fxGet(() -> c.LOCATION.getItems().subList(0, 3)));
        assertEquals("Не определено", fxGet(() -> c.LOCATION.getConverter().toString(0L)));
        assertEquals("Срочные вклады", fxGet(() -> c.LOCATION.getConverter().toString(14L)));
        fx(() -> c.SUBSYS.setValue(1L));
        assertEquals(List.of(0L, 35L, 36L), fxGet(() -> c.LOCATION.getItems().subList(0, 3)));
        assertFalse(fxGet(() -> c.LOCATION.getItems().contains(14L)));
    }

    @Test
    void numericCodesAndRules() throws Exception {
        // The codes go in as text and out of order, and the combo is expected to hold them as
        // Longs, 10 before 20.
        query("insert into abb values ('TEST.LONG', '20', 'Двадцать', 2), ('TEST.LONG', '10', 'Десять', 1) on conflict do nothing");
        // Two rules of type -777 whose names sort opposite to their ids. The expected order -7772,
        // -7771 follows the names and comes after the -1 entry that initComboRule was given.
        query("insert into n3d_rule (id, type_id, name, status) values (-7771, -777, 'Б', 'O'), (-7772, -777, 'А', 'O') on conflict do nothing");
        HelperTestController c = open(HelperTestController.class, () -> new FXFormLauncher<>(tc(), vc(), HelperTestController.class).show());
        assertEquals(List.of(10L, 20L), fxGet(() -> List.copyOf(c.ABB_LONG.getItems())));
        assertEquals("Двадцать", fxGet(() -> c.ABB_LONG.getConverter().toString(20L)));
        assertEquals(List.of(-1L, -7772L, -7771L), fxGet(() -> List.copyOf(c.RULE.getItems())));
        assertEquals("Не определено", fxGet(() -> c.RULE.getConverter().toString(-1L)));
    }

    @Test
    void exeResultProtocol() throws Exception {
        ViewSQLController c = open(ViewSQLController.class, () -> SQLMain.showViewSQL(vc(), tc(), Collections.emptyMap()));
        // A group, a statement in it and one parameter are created, so Check_SQL_Parameter has
        // something to count.
        long g = ((Number) query("insert into n3d_sql_group (name) values ('Протокол') returning id").get(0).get("id")).longValue();
        long s = ((Number) query("insert into n3d_sql (group_id, name) values (?, 'П') returning id", g).get(0).get("id")).longValue();
        query("insert into n3d_sql_parameter (sql_id, num, code, data_type) values (?, 1, 'P', 'C')", s);
        // A successful Execute_SQL through exec is expected to return false. A failing one shows
        // an alert that carries the database message.
        assertFalse(fxGet(() -> JInvN3DExe.exec(c, "Execute_SQL", "sql", "select 1")));
        // Queued, because the failure opens an alert that the test must answer.
        fxLater(() -> JInvN3DExe.exec(c, "Execute_SQL", "sql", "select * from no_such_table"));
        assertTrue(answer(ButtonType.OK).contains("no_such_table"));
        PN3DSQLParameter p = new PN3DSQLParameter();
        p.setSQL_ID(s);
        // The parameter count is 1 for statement s when passed as a pojo, and 0 when execId is
        // given the unknown id -1.
        assertEquals(1L, fxGet(() -> JInvN3DExe.execLong(c, "Check_SQL_Parameter", "pojo", p)));
        assertEquals(0L, fxGet(() -> JInvN3DExe.execId(c, "Check_SQL_Parameter", "sql_id", -1L)));
        // execFull returns true, and its update is visible from a separate JDBC connection, so the
        // change is committed.
        assertTrue(fxGet(() -> JInvN3DExe.execFull(c, "Execute_SQL", "sql", "update n3d_sql set name = 'Зафиксировано' where id = " + s)));
        assertEquals(1, query("select 1 from n3d_sql where id = ? and name = 'Зафиксировано'", s).size());
        assertTrue(fxGet(() -> JInvN3DExe.execFull(c, "Export_SQL", "id", s)));
        // A failing execFull also ends in an alert, which is answered so its window does not
        // outlive the test.
        fxLater(() -> JInvN3DExe.execFull(c, "Execute_SQL", "sql", "update no_such_table set a = 1"));
        answer(ButtonType.OK);
    }

    @Test
    void packageHelpers() throws Exception {
        ViewSQLController c = open(ViewSQLController.class, () -> SQLMain.showViewSQL(vc(), tc(), Collections.emptyMap()));
        fx(() -> {
            // Values of four types are stored and then read back with defaults of the same type. A
            // java.sql.Date comes back as a LocalDate.
            N3D_Pkg.setParameter(c, "n", 7L);
            N3D_Pkg.setParameter(c, "d", Date.valueOf("2024-05-06"));
            N3D_Pkg.setParameter(c, "b", true);
            N3D_Pkg.setParameter(c, "c", "текст");
        });
        assertEquals(7L, fxGet(() -> N3D_Pkg.getParameter(c, "n", 0L)));
        assertEquals(LocalDate.of(2024, 5, 6), fxGet(() -> N3D_Pkg.getParameter(c, "d", Date.valueOf("2000-01-01"))));
        assertEquals(true, fxGet(() -> N3D_Pkg.getParameter(c, "b", false)));
        assertEquals("текст", fxGet(() -> N3D_Pkg.getParameter(c, "c", "")));
        // parsingSQL returns null for a statement that parses, and otherwise an error text naming
        // the bad column.
        assertNull(fxGet(() -> N3D_Pkg.parsingSQL(c, "select issccode from ssc where issccode = :code")));
        assertTrue(fxGet(() -> N3D_Pkg.parsingSQL(c, "select nothing from ssc")).contains("nothing"));
        fxLater(() -> N3D_Pkg.parseSQL(c, "select 1"));
        assertEquals("Ошибок не обнаружено", answer(ButtonType.OK));
        assertEquals("Вклады", fxGet(() -> N3D_Pkg.getSubsysName(c, 4L)));
        assertEquals("1", fxGet(() -> N3D_Pkg.getSysContext(c, "B21", "IdSMR")));
        // Two calls give increasing ids, and the first id is then cleared with clearExtend.
        Long id = fxGet(() -> N3D_Pkg.Add_Extend_Id(c));
        assertTrue(fxGet(() -> N3D_Pkg.Add_Extend_Id(c)) > id);
        JInvN3D.clearExtend(c.getTaskContext(), id);
        assertFalse(JInvN3D.isDev8i(c.getTaskContext()));
        JInvN3D.setParameter("rule.clipboard.extend_id", id);
        assertEquals(id, JInvN3D.getParameter("rule.clipboard.extend_id"));
    }
}
