/*
 * Exercises the rule screens end to end against a database: rule type lists filtered by subsystem
 * and location, rule type and rule editing with SQL checks, export to files, and the rule list
 * editor, reached directly or through ActionRuleList. Each test opens a form through open, drives
 * its controls on the JavaFX thread with fx, fxLater and fxGet, and checks results both in table
 * items and with direct SQL through query. The helpers ruleType, rule, click, select and status
 * build data and press controls; click and select are public and are also used by the account
 * tests. The system properties fxn3d.export.dir and fxn3d.db.alias change form behaviour, so each
 * is cleared after use.
 */
package ru.dorrara.fxn3d.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.ToggleGroup;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.action.ActionRuleList;
import ru.dorrara.fxn3d.rule.account.PAccountType;

/** The rule screens: one test per task they serve (rule types, rules, rule lists). */
public class RuleTest extends FxTestSupport {

    /**
     * Inserts a rule type whose id comes from the database package and returns that id through the
     * returning clause; a null location gives a type without a location, which the location filter
     * lists apart from located types.
     */
    static long ruleType(long subsys, Long location, String name) throws Exception {
        return (Long) query("insert into n3d_rule_type (id, subsys_code, location_id, name) values (n3d_rule_pkg.get_new_rule_type_id(), ?, ?, ?) returning id",
                subsys, location, name).get(0).get("id");
    }

    /**
     * Inserts a rule of the given type with sql_data fixed to select 1 and returns its new id; the
     * id is asked for with 'N', unlike the 'Y' used for the system rule in
     * createCopyEditDeleteARule.
     */
    static long rule(long type, String name, String status, String active) throws Exception {
        return (Long) query("insert into n3d_rule (id, type_id, name, sql_data, status, active) values (n3d_rule_pkg.get_new_rule_id('N'), ?, ?, 'select 1', ?, ?) returning id",
                type, name, status, active).get(0).get("id");
    }

    /**
     * The export tests point exports at a temp folder through this property; clearing it after
     * every test keeps the folder from carrying over into later tests in the same JVM.
     */
    @AfterEach
    void noExportDir() {
        System.clearProperty("fxn3d.export.dir");
    }

    /**
     * Reads one column of the table's current items on the FX thread, in display order, so tests
     * can compare ids or names with a list.
     */
    static <T> List<Object> col(JInvTable<T> t, Function<T, Object> f) throws Exception {
        return fxGet(() -> t.getItems().stream().map(f).collect(Collectors.toList()));
    }

    /** Presses a button of the form by its text or its tooltip. */
    public static void click(AbstractBaseController c, String text) {
        // Runs later on the FX thread and returns at once, so a modal dialog the button opens does
        // not block the test; the callers then wait with settle, answer or waitForm.
        fxLater(() -> {
            // Walks every node of the scene and fires the first button whose text or tooltip text
            // equals the argument; if no button matches, nothing happens.
            for (Node n : c.getStage().getScene().getRoot().lookupAll("*")) {
                if (n instanceof ButtonBase && (text.equals(((ButtonBase) n).getText())
                        || ((Control) n).getTooltip() != null && text.equals(((Control) n).getTooltip().getText()))) {
                    ((ButtonBase) n).fire();
                    return;
                }
            }
        });
    }

    /**
     * Selects the first row whose value under f equals key; the key must have the type f returns,
     * e.g. a Long 42L for getID, and a missing row makes findFirst().get() throw
     * NoSuchElementException.
     */
    public static void select(JInvTable<?> t, Object key, Function<Object, Object> f) throws Exception {
        fx(() -> t.getSelectionModel().select(t.getItems().indexOf(t.getItems().stream().filter(r -> key.equals(f.apply(r))).findFirst().get())));
    }

    static void status(Object c, String value) throws Exception {
        // Finds the radio button of the STATUS group whose value equals the code, e.g. V, and
        // selects it; the ToggleGroup deselects the other toggles.
        ToggleGroup g = field(c, "STATUS");
        fx(() -> g.getToggles().stream().filter(t -> value.equals(((ru.dorrara.fx.form.controls.JInvRadioButton) t).getValue())).findFirst().get().setSelected(true));
    }

    @Test
    void typesOfASubsystemAndLocation() throws Exception {
        // Two types of subsystem 1, one at location 35 and one with no location, so both sides of
        // the location filter can be checked.
        long at35 = ruleType(1, 35L, "В локации 35"), none = ruleType(1, null, "Без локации");
        // Opening with both a subsystem and a location fixes the filter: the location combo shows
        // it, both combos are disabled, and only the located type is listed.
        ViewN3DRuleTypeController c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 1L, 35L));
        JInvComboBox<?, ?> loc = field(c, "LOCATION_ID");
        assertEquals(35L, fxGet(loc::getValue));
        assertTrue(loc.isDisabled() && ((JInvComboBox<?, ?>) field(c, "SUBSYS_CODE")).isDisabled());
        List<Object> ids = col(field(c, "tbN3D_RULE_TYPE"), PN3DRuleType::getID);
        assertTrue(ids.contains(at35) && !ids.contains(none));

        // with a subsystem only: the "undefined" location lists the types without a location, and Create works
        c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 1L));
        // The undefined location is the value 0L in the combo, not null.
        assertEquals(0L, fxGet(((JInvComboBox<?, ?>) field(c, "LOCATION_ID"))::getValue));
        ids = col(field(c, "tbN3D_RULE_TYPE"), PN3DRuleType::getID);
        assertTrue(ids.contains(none) && !ids.contains(at35));
        // A new type takes its subsystem from the filter and stays without a location; its id is
        // already filled when the form opens.
        action(field(c, "tbN3D_RULE_TYPE"), ActionTypeEnum.CREATE);
        PN3DRuleType p = waitForm(EditN3DRuleTypeController.class).getDataObject();
        assertEquals(1L, p.getSUBSYS_CODE());
        assertNull(p.getLOCATION_ID());
        assertNotNull(p.getID());

        // the choice made in the form is remembered for the next start
        ViewN3DRuleTypeController m = open(ViewN3DRuleTypeController.class, () -> PN3DRuleTypeMain.showViewN3DRuleType(vc(), tc(), Collections.emptyMap()));
        // The combos are set directly and the window is closed with closeWindow; the next opening
        // through PN3DRuleTypeMain with an empty parameter map must restore location 14.
        fx(() -> ((JInvComboBox<Long, ?>) field(m, "SUBSYS_CODE")).setValue(4L));
        fx(() -> ((JInvComboBox<Long, ?>) field(m, "LOCATION_ID")).setValue(14L));
        closeWindow(m);
        ViewN3DRuleTypeController m2 = open(ViewN3DRuleTypeController.class, () -> PN3DRuleTypeMain.showViewN3DRuleType(vc(), tc(), Collections.emptyMap()));
        assertEquals(14L, fxGet(((JInvComboBox<?, ?>) field(m2, "LOCATION_ID"))::getValue));
        // and so is one left by the "Выход" button
        fx(() -> ((JInvComboBox<Long, ?>) field(m2, "LOCATION_ID")).setValue(15L));
        // Leaving by the exit button must save the choice just as closing the window did, so the
        // next opening shows 15.
        click(m2, "Выход");
        ViewN3DRuleTypeController m3 = open(ViewN3DRuleTypeController.class, () -> PN3DRuleTypeMain.showViewN3DRuleType(vc(), tc(), Collections.emptyMap()));
        assertEquals(15L, fxGet(((JInvComboBox<?, ?>) field(m3, "LOCATION_ID"))::getValue));
    }

    @Test
    void createEditDeleteARuleType() throws Exception {
        // Subsystem 4 without a location; the saved type is later looked up with location_id null.
        ViewN3DRuleTypeController c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 4L));
        JInvTable<PN3DRuleType> t = field(c, "tbN3D_RULE_TYPE");
        action(t, ActionTypeEnum.CREATE);
        EditN3DRuleTypeController e = waitForm(EditN3DRuleTypeController.class);
        fx(() -> {
            ((JInvTextField) field(e, "NAME")).setText("Тип вкладов");
            ((JInvTextArea) field(e, "SQL_DATA")).setText("select frm");
        });
        // The first OK with bad SQL brings a question whose text names the bad token; answering NO
        // keeps the edit form open so the SQL can be corrected.
        ok(e);
        assertTrue(answer(ButtonType.NO).contains("frm"));
        assertTrue(e.getStage().isShowing());
        fx(() -> ((JInvTextArea) field(e, "SQL_DATA")).setText("select 1"));
        ok(e);
        // The saved row must be the only one for this name, subsystem 4 and no location, and the
        // view table must show it without a manual refresh.
        List<?> row = query("select id from n3d_rule_type where name = 'Тип вкладов' and subsys_code = 4 and location_id is null");
        assertEquals(1, row.size());
        assertTrue(col(t, PN3DRuleType::getNAME).contains("Тип вкладов"));

        // UPDATE and DELETE act on the table's current row, which after the save is the new type;
        // DELETE opens the same edit form and its OK performs the delete.
        action(t, ActionTypeEnum.UPDATE);
        EditN3DRuleTypeController u = waitForm(EditN3DRuleTypeController.class);
        fx(() -> ((JInvTextField) field(u, "NAME")).setText("Тип срочных вкладов"));
        ok(u);
        assertEquals(1, query("select 1 from n3d_rule_type where name = 'Тип срочных вкладов'").size());
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditN3DRuleTypeController.class));
        assertEquals(0, query("select 1 from n3d_rule_type where name = 'Тип срочных вкладов'").size());
    }

    @Test
    void checksTheSqlOfARuleType() throws Exception {
        ViewN3DRuleTypeController c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 1L));
        action(field(c, "tbN3D_RULE_TYPE"), ActionTypeEnum.CREATE);
        EditN3DRuleTypeController e = waitForm(EditN3DRuleTypeController.class);
        fx(() -> ((JInvTextArea) field(e, "SQL_DATA")).setText("select id from n3d_rule where id = :id"));
        // The syntax check accepts a bind variable such as :id and reports a missing table by
        // naming it in the message box.
        click(e, "Проверить синтаксис");
        assertEquals("Ошибок не обнаружено", answer(ButtonType.OK));
        fx(() -> ((JInvTextArea) field(e, "SQL_DATA")).setText("select id from n3d_no_table"));
        click(e, "Проверить синтаксис");
        assertTrue(answer(ButtonType.OK).contains("n3d_no_table"));
    }

    @Test
    void exportsRuleTypes() throws Exception {
        // A fresh temp folder per test keeps files from earlier runs out of the checks.
        Path dir = Files.createTempDirectory("rules");
        System.setProperty("fxn3d.export.dir", dir.toString());
        ViewN3DRuleTypeController c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 1L));
        JInvTable<PN3DRuleType> t = field(c, "tbN3D_RULE_TYPE");
        // With one row selected and none marked, the export writes that type alone to a file named
        // after its id, r_42_xxx.inv.
        select(t, 42L, r -> ((PN3DRuleType) r).getID());
        click(c, "Выгрузить типы правил в файл");
        // The export runs after the click is processed, so settle waits before the file is read.
        settle();
        String single = Files.readString(dir.resolve("r_42_xxx.inv"));
        assertTrue(single.contains("insert into n3d_rule_type (id, subsys_code, name, location_id, sql_data) values (42,"));
        assertTrue(single.contains("'Сумма документа больше нуля'"));
        // Once rows are marked, the export covers all of them in r_xxx.inv; splitting on the
        // insert text gives one more piece than there are inserts, so 3 rows give 4 pieces, hence
        // the minus one.
        fx(() -> t.getItems().forEach(r -> r.setMark(true)));
        click(c, "Выгрузить типы правил в файл");
        settle();
        assertEquals(t.getItems().size(), Files.readString(dir.resolve("r_xxx.inv")).split("insert into n3d_rule_type").length - 1);
    }

    @Test
    void exportOfAnEmptyListDoesNothing() throws Exception {
        // Location 36 lists no types; the export button is fired directly on the FX thread, and
        // the test passes only if that does not throw.
        ViewN3DRuleTypeController c = open(ViewN3DRuleTypeController.class, () -> JInvN3DRule.showRuleType(vc(), tc(), 1L, 36L));
        assertTrue(col(field(c, "tbN3D_RULE_TYPE"), PN3DRuleType::getID).isEmpty());
        fx(() -> c.getStage().getScene().getRoot().lookupAll("*").stream().filter(n -> n instanceof ButtonBase && ((Control) n).getTooltip() != null
                && "Выгрузить типы правил в файл".equals(((Control) n).getTooltip().getText())).forEach(n -> ((ButtonBase) n).fire()));
    }

    @Test
    void listsTheRulesOfAType() throws Exception {
        // The rule view of type 42 puts the type's name in its title and by default lists only
        // active rules, here ids 2, 1 and -1 in that order.
        ViewN3DRuleController c = open(ViewN3DRuleController.class, () -> JInvN3DRule.showRule(vc(), tc(), 42L));
        assertEquals("Правила типа \"Контроль платежных документов\"", c.getTitle());
        JInvTable<PN3DRule> t = field(c, "tbN3D_RULE");
        assertEquals(List.of(2L, 1L, -1L), col(t, PN3DRule::getID));
        // Turning ONLY_ACTIVE off adds inactive rule 3; picking status V then narrows the list to
        // rule 4 alone.
        fx(() -> ((JInvCheckBox) field(c, "ONLY_ACTIVE")).fire());
        assertTrue(col(t, PN3DRule::getID).contains(3L));
        status(c, "V");
        assertEquals(List.of(4L), col(t, PN3DRule::getID));
        // RuleColorizer returns a value for id -1, the kind of id the system rule has, and null
        // for id 1; only the id of the row is set.
        PN3DRule system = new PN3DRule();
        system.setID(-1L);
        assertNotNull(RuleColorizer.getInstance().apply(() -> system));
        system.setID(1L);
        assertNull(RuleColorizer.getInstance().apply(() -> system));
    }

    @Test
    void createCopyEditDeleteARule() throws Exception {
        // A fresh type keeps the counts below free of other rules.
        long type = ruleType(1, null, "Правила для правки");
        ViewN3DRuleController c = open(ViewN3DRuleController.class, () -> JInvN3DRule.showRule(vc(), tc(), type));
        JInvTable<PN3DRule> t = field(c, "tbN3D_RULE");
        action(t, ActionTypeEnum.CREATE);
        EditN3DRuleController e = waitForm(EditN3DRuleController.class);
        // The new rule form's title ends with (условие) and its system flag cannot be ticked.
        assertTrue(e.getTitle().endsWith("(условие)"));
        assertTrue(((CheckBox) field(e, "SYSTEM_RULE")).isDisabled());
        fx(() -> {
            ((JInvTextField) field(e, "NAME")).setText("Проверка суммы");
            ((JInvTextArea) field(e, "SQL_DATA")).setText("select 1 whre :sum > 0");
        });
        // The misspelled where makes the first OK fail the SQL check; NO keeps the form open for
        // correction.
        ok(e);
        answer(ButtonType.NO);
        assertTrue(e.getStage().isShowing());
        fx(() -> ((JInvTextArea) field(e, "SQL_DATA")).setText("select 1 where :sum > 0"));
        ok(e);
        // A new rule is stored with a positive id and status C.
        assertEquals(1, query("select 1 from n3d_rule where type_id = ? and name = 'Проверка суммы' and id > 0 and status = 'C'", type).size());

        // CREATE_BY opens a new form filled from the selected rule; saving it gives a second row
        // with the same name.
        action(t, ActionTypeEnum.CREATE_BY);
        EditN3DRuleController copy = waitForm(EditN3DRuleController.class);
        assertEquals("Проверка суммы", fxGet(((JInvTextField) field(copy, "NAME"))::getText));
        ok(copy);
        assertEquals(2, query("select 1 from n3d_rule where type_id = ? and name = 'Проверка суммы'", type).size());

        // The update renames the current row and the delete removes it; the only name left is
        // Проверка суммы, so both acted on the same row while the other copy stayed.
        action(t, ActionTypeEnum.UPDATE);
        EditN3DRuleController u = waitForm(EditN3DRuleController.class);
        fx(() -> ((JInvTextField) field(u, "NAME")).setText("Сумма положительна"));
        ok(u);
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditN3DRuleController.class));
        assertEquals(List.of("Проверка суммы"), query("select name from n3d_rule where type_id = ?", type).stream().map(r -> r.get("name")).collect(Collectors.toList()));

        // a system rule: refused outside the dev8i database
        query("insert into n3d_rule (id, type_id, name, status, active) values (n3d_rule_pkg.get_new_rule_id('Y'), ?, 'Системное', 'C', 'Y')", type);
        // REFRESH loads the system rule inserted straight into the table.
        action(t, ActionTypeEnum.REFRESH);
        select(t, "Системное", r -> ((PN3DRule) r).getNAME());
        // Without the alias property, editing a system rule is refused with a message box instead
        // of the form.
        action(t, ActionTypeEnum.UPDATE);
        assertEquals("Системное правило можно изменять только в среде разработки", answer(ButtonType.OK));
        // With the alias set the form opens with the system flag ticked; finally clears the
        // property so other tests get the refusal again.
        System.setProperty("fxn3d.db.alias", "DEV8I");
        try {
            action(t, ActionTypeEnum.UPDATE);
            assertTrue(((CheckBox) field(waitForm(EditN3DRuleController.class), "SYSTEM_RULE")).isSelected());
        } finally {
            System.clearProperty("fxn3d.db.alias");
        }
    }

    @Test
    void exportsRules() throws Exception {
        Path dir = Files.createTempDirectory("rules");
        System.setProperty("fxn3d.export.dir", dir.toString());
        // Rule exports are named r_<type>_<rule>.inv for one selected row and r_<type>_xxx.inv for
        // marked rows.
        ViewN3DRuleController c = open(ViewN3DRuleController.class, () -> JInvN3DRule.showRule(vc(), tc(), 42L));
        JInvTable<PN3DRule> t = field(c, "tbN3D_RULE");
        select(t, 1L, r -> ((PN3DRule) r).getID());
        click(c, "Выгрузить в файл");
        settle();
        // The single-rule file starts with the insert of rule 1 into type 42.
        assertTrue(Files.readString(dir.resolve("r_42_1.inv")).startsWith("insert into n3d_rule (id, type_id, name, sql_data, notation, status, active) values (1, 42,"));
        fx(() -> t.getItems().forEach(r -> r.setMark(true)));
        click(c, "Выгрузить в файл");
        settle();
        // One line per marked rule, matching the three rules the view lists by default.
        assertEquals(3, Files.readString(dir.resolve("r_42_xxx.inv")).lines().count());
    }

    @Test
    void editsTheRuleListOfAnObject() throws Exception {
        long type = ruleType(1, null, "Условия списка");
        // Two active rules and one inactive; only the active ones appear in the source table until
        // ONLY_ACTIVE is turned off.
        long a = rule(type, "А", "C", "Y"), b = rule(type, "Б", "C", "Y"), inactive = rule(type, "В", "C", "N");
        // A one-element array lets the lambda store the extension id the form hands back on OK.
        Long[] got = new Long[1];
        // A null extension id opens an empty list; the callback receives the new id once the list
        // is saved.
        EditN3DRuleListController c = open(EditN3DRuleListController.class, () -> JInvN3DRule.showRuleList(vc(), tc(), type, null, id -> got[0] = id));
        JInvTable<PN3DRule> from = field(c, "tbFrom");
        JInvTable<PN3DRuleList> to = field(c, "tbTo");
        assertEquals(List.of(a, b), col(from, PN3DRule::getID));
        fx(() -> ((JInvCheckBox) field(c, "ONLY_ACTIVE")).fire());
        assertEquals(List.of(a, b, inactive), col(from, PN3DRule::getID));
        // > moved the first source rule, a, into tbTo without writing anything to n3d_rule_list
        // before OK.
        click(c, ">");
        settle();
        assertEquals(List.of(a), col(to, PN3DRuleList::getRULE_ID));
        assertEquals(0, query("select 1 from n3d_rule_list where rule_id = ?", a).size());
        // Unticks the first visible ticked check box of the target table, the required flag of
        // rule a, which the later query reads as N.
        fx(() -> to.lookupAll(".check-box").stream().filter(n -> n instanceof CheckBox && ((CheckBox) n).isSelected() && n.isVisible())
                .findFirst().ifPresent(n -> ((CheckBox) n).fire()));
        // CREATE on the target table makes a new rule of the type and adds it to the list with its
        // required flag left at Y.
        action(to, ActionTypeEnum.CREATE);
        EditN3DRuleController e = waitForm(EditN3DRuleController.class);
        fx(() -> {
            ((JInvTextField) field(e, "NAME")).setText("Г");
            ((JInvTextArea) field(e, "SQL_DATA")).setText("select 1");
        });
        ok(e);
        // OK on the list saves it under a new extension id and passes that id to the callback.
        ok(c);
        assertNotNull(got[0]);
        // The query joins the list to its rules and orders by the name:required text, so the saved
        // list reads А:N then Г:Y.
        assertEquals(List.of("А:N", "Г:Y"), query("select r.name || ':' || l.required x from n3d_rule_list l join n3d_rule r on r.id = l.rule_id where l.extend_id = ? order by 1", got[0])
                .stream().map(r -> r.get("x")).collect(Collectors.toList()));

        // moved out and cancelled: nothing changes; copied and pasted into a new list
        EditN3DRuleListController c2 = open(EditN3DRuleListController.class, () -> JInvN3DRule.showRuleList(vc(), tc(), type, got[0], id -> { }));
        select(field(c2, "tbTo"), a, r -> ((PN3DRuleList) r).getRULE_ID());
        // Moving rule a out, copying the list and then cancelling leaves the saved list at its two
        // rows.
        click(c2, "<");
        settle();
        click(c2, "Копировать список правил");
        cancel(c2);
        assertEquals(2, query("select 1 from n3d_rule_list where extend_id = ?", got[0]).size());
        Long[] pasted = new Long[1];
        EditN3DRuleListController c3 = open(EditN3DRuleListController.class, () -> JInvN3DRule.showRuleList(vc(), tc(), type, null, id -> pasted[0] = id));
        // Pasting into a new, empty list fills tbTo with two rows; OK saves them under a different
        // extension id.
        click(c3, "Вставить скопированный список правил");
        settle();
        assertEquals(2, ((JInvTable<?>) field(c3, "tbTo")).getItems().size());
        ok(c3);
        assertNotEquals(got[0], pasted[0]);
        assertEquals(2, query("select 1 from n3d_rule_list where extend_id = ?", pasted[0]).size());
    }

    @Test
    void actionRuleListLinksANewListToTheRow() throws Exception {
        // An account type inserted without an extension id and read back into a dataset, so
        // ActionRuleList has a current row to link.
        long at = (Long) query("insert into n3d_account_type (rule_id, name) values (12, 'Без списка') returning id").get(0).get("id");
        XXIDataSet<PAccountType> ds = new XXIDataSet<>();
        ds.setTaskContext(tc());
        ds.setRowClass(PAccountType.class);
        // The :id predicate takes its value from the callback, which returns the new row's id.
        ds.setWherePredicat("id = :id");
        ds.setCallbackParameters(n -> at);
        ds.executeQuery();
        // ActionRuleList opens the rule list editor for rule type 87 on the dataset's current row;
        // on OK the new extension id must reach that row both in memory and in the table.
        ActionRuleList a = new ActionRuleList(87L, ds);
        a.setActionContext(vc(), ds.getTaskContext());
        EditN3DRuleListController c = open(EditN3DRuleListController.class, a::handle);
        click(c, ">");
        settle();
        ok(c);
        Long ext = ds.getCurrentRow().getRULE_EXTEND_ID();
        assertNotNull(ext);
        assertEquals(ext, query("select rule_extend_id from n3d_account_type where id = ?", at).get(0).get("rule_extend_id"));
        assertEquals(1, query("select 1 from n3d_rule_list where extend_id = ?", ext).size());
        // The list editor opened through the action still shows its toolbar.
        assertFalse(((JInvToolBar) field(c, "toolBar")).getItems().isEmpty());
    }

    /** A rule read as a row with an extend id that its table lacks, so a link to it fails. */
    @javax.persistence.Table(name = "N3D_RULE")
    public static class NoLinkRow {
        private Long id;
        private Long extendId;

        @javax.persistence.Id
        @javax.persistence.Column(name = "ID")
        public Long getID() {
            return id;
        }

        public void setID(Long v) {
            id = v;
        }

        /**
         * The class comment says n3d_rule lacks this column, so writing the link through it fails.
         */
        @javax.persistence.Column(name = "RULE_EXTEND_ID")
        public Long getRULE_EXTEND_ID() {
            return extendId;
        }

        public void setRULE_EXTEND_ID(Long v) {
            extendId = v;
        }
    }

    @Test
    void actionRuleListReportsALinkThatFails() throws Exception {
        // The predicate id = 12 makes that rule the current row.
        XXIDataSet<NoLinkRow> ds = new XXIDataSet<>();
        ds.setTaskContext(tc());
        ds.setRowClass(NoLinkRow.class);
        ds.setWherePredicat("id = 12");
        ds.executeQuery();
        // Starts at -1, so a null afterwards shows the post callback ran and got no extension id.
        Long[] got = {-1L};
        ActionRuleList a = new ActionRuleList(87L, ds);
        a.setActionPostCallback(p -> got[0] = p.getExtendId());
        a.setActionContext(vc(), ds.getTaskContext());
        EditN3DRuleListController c = open(EditN3DRuleListController.class, a::handle);
        click(c, ">");
        settle();
        ok(c);
        // After OK a message box names rule_extend_id; the callback gets null and the row's
        // extension stays null.
        assertTrue(answer(ButtonType.OK).contains("rule_extend_id"));
        assertNull(got[0]);
        assertNull(ds.getCurrentRow().getRULE_EXTEND_ID());
    }
}
