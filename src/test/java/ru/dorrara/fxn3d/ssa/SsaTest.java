/*
 * Exercises the subsystem account screens through their JavaFX views and edit forms: account types
 * of subsystem 40, opening rules with their category/group pairs, and the accounts of extension
 * 41445. Before each test, setup removes types with ids 9000 to 9999 or names starting with
 * 'Тест', together with the rules of those ids. It then inserts type 9001 and clears the external
 * fields of accounts of types 12 and 13, so every test starts from the same rows. After each test
 * all windows and task contexts are closed. Tests check both table contents and database rows.
 */
package ru.dorrara.fxn3d.ssa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TitledPane;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.bicomp.control.fxcglistpane.FXCGListPane;
import ru.dorrara.bicomp.control.fxcglistpane.Pcg;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvCheckBox;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.lov.JInvEntityLov;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.rule.EditN3DRuleListController;
import ru.dorrara.tc.TaskContext;

/** The subsystem accounts screens: one test per job, and the system type rule. */
public class SsaTest extends FxTestSupport {

    @BeforeEach
    void testTypes() throws Exception {
        // Rules of test types are removed before the types they point to by account_type_id.
        query("delete from n3d_subsys_account_open where account_type_id between 9000 and 9999");
        query("delete from n3d_subsys_account_type where id between 9000 and 9999 or name like 'Тест%'");
        query("insert into n3d_subsys_account_type (subsys_code, location_id, id, name, account_type) values (40, null, 9001, 'Тестовый тип', 'X')");
        // Resets the fields that the accounts test fills, so its null check and saved-value checks
        // hold on every run.
        query("update n3d_subsys_account set ext_account = null, ext_currency = null, ext_name = null, deb_account = null, ext_bic = null, ext_bank_name = null"
                + " where extend_id = 41445 and account_type_id in (12, 13)");
    }

    /** The program exits: its sessions end (and commit, as at a normal disconnect). */
    @AfterEach
    void exit() throws Exception {
        closeWindows();
        TaskContext.closeAll();
    }

    static ViewAccountTypeController types() throws Exception {
        // Every type test opens the view with this one parameter map, so created types get
        // subsys_code 40, as createEditDeleteType checks.
        return open(ViewAccountTypeController.class, () -> AccountTypeMain.showViewAccountType(vc(), tc(), Map.of("subsys_code", 40L)));
    }

    static ViewAccountOpenController opens(TaskContext tc) throws Exception {
        // The task context is a parameter, so a test can choose the session of the rules view. The
        // view is bound to type 9001.
        return open(ViewAccountOpenController.class, () -> AccountOpenMain.showViewAccountOpen(vc(), tc, Map.of("account_type_id", 9001L)));
    }

    /** Presses the toolbar button with this tooltip. */
    public static void press(Object c, String tooltip) throws Exception {
        JInvToolBar bar = field(c, "toolBar");
        fxLater(() -> {
            for (Node n : bar.getItems()) {
                // Every button with a matching tooltip is fired, buttons without a tooltip are
                // skipped, and the call returns without waiting on the FX work.
                if (n instanceof ButtonBase && ((ButtonBase) n).getTooltip() != null && tooltip.equals(((ButtonBase) n).getTooltip().getText())) {
                    ((ButtonBase) n).fire();
                }
            }
        });
    }

    static <T> List<Long> ids(JInvTable<T> t, java.util.function.Function<T, Long> id) throws Exception {
        // Maps each table row to its id on the FX thread, in table order.
        return fxGet(() -> t.getItems().stream().map(id).collect(Collectors.toList()));
    }

    static <T> void select(JInvTable<T> t, java.util.function.Function<T, Long> id, long v) throws Exception {
        // Selects the row whose id equals v by finding its index. If no row has that id, indexOf
        // gives -1 and that index is what select receives.
        fx(() -> t.getSelectionModel().select(ids(t, id).indexOf(v)));
    }

    static long openRule(long type) throws Exception {
        // Inserts an opening rule with fixed field values, plus one cat_grp row that the export
        // test reads as category 2, group 1.
        long id = (Long) query("insert into n3d_subsys_account_open (account_type_id, cus_type, cus_res, account_mask, bs2, name) values (?, 'J', 'R', 1, 40702, 'Тестовое правило') returning id", type).get(0).get("id");
        query("insert into n3d_subsys_account_cat_grp values (?, 2, 1)", id);
        return id;
    }

    /** Adds a category/group pair in the pane as the user does: pick it, press the button. */
    static void addPair(FXCGListPane p, long cat, long grp) throws Exception {
        ComboBox<Pcg> choice = field(p, "choice");
        fx(() -> {
            // The combo is shown and hidden before its items are searched. The pair is then picked
            // by category and group number and added with the #$CG_ADD button. findFirst().get()
            // throws if no item matches.
            choice.show();
            choice.hide();
            choice.setValue(choice.getItems().stream().filter(c -> c.getIOBGCAT() == cat && c.getIOBGNUM() == grp).findFirst().get());
            ((Button) p.lookup("#$CG_ADD")).fire();
        });
    }

    @Test
    void typesOfSubsystemAndLocation() throws Exception {
        ViewAccountTypeController c = types();
        JInvTable<PAccountType> t = field(c, "SSA_ACCOUNT_TYPE");
        // With no location chosen, types -1, 1, 2 and the seeded 9001 must all be listed.
        assertTrue(ids(t, PAccountType::getID).containsAll(List.of(-1L, 1L, 2L, 9001L)));
        select(t, PAccountType::getID, 1L);
        // Selecting type 1 shows its condition text in LIST_WHERE.
        assertEquals("cus_type = 'J'", fxGet(() -> ((JInvTextArea) field(c, "LIST_WHERE")).getText()));
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "LOCATION_ID")).setValue(13L));
        // Location 13 narrows the list to exactly 11, 12 and 13, in that order.
        assertEquals(List.of(11L, 12L, 13L), ids(t, PAccountType::getID));
        fx(() -> ((JInvComboBox<Long, ?>) field(c, "LOCATION_ID")).setValue(-1L));
        // Back at location -1 with WITH_RULE ticked, type 1 stays while 2 and 9001 are filtered
        // out.
        fx(() -> ((JInvCheckBox) field(c, "WITH_RULE")).fire());
        List<Long> withRule = ids(t, PAccountType::getID);
        assertTrue(withRule.contains(1L) && !withRule.contains(2L) && !withRule.contains(9001L));
    }

    @Test
    void createEditDeleteType() throws Exception {
        ViewAccountTypeController c = types();
        JInvTable<PAccountType> t = field(c, "SSA_ACCOUNT_TYPE");
        action(t, ActionTypeEnum.CREATE);
        EditAccountTypeController e = waitForm(EditAccountTypeController.class);
        // The system flag is hidden in a normal run. systemTypesOnlyUnderDev8i sets fxn3d.db.alias
        // to dev8i and then uses the flag.
        assertFalse(fxGet(() -> ((JInvCheckBox) field(e, "SYSTEM_ACCOUNT_TYPE")).isVisible()));
        fx(() -> {
            ((JInvTextField) e.lookupNode("#NAME")).setText("Тест новый");
            ((JInvComboBox<String, ?>) field(e, "ACCOUNT_TYPE")).setValue("U");
        });
        ok(e);
        Map<String, Object> r = query("select id, subsys_code, location_id from n3d_subsys_account_type where name = 'Тест новый'").get(0);
        // A user-created type gets an id of at least 100, subsystem 40 from the view's parameters
        // and no location.
        assertTrue((Long) r.get("id") >= 100);
        assertEquals(40L, r.get("subsys_code"));
        assertNull(r.get("location_id"));
        // After OK the new row is selected and shows the label for account type U.
        assertEquals("Внешний счет", fxGet(() -> t.getSelectionModel().getSelectedItem().getACCOUNT_TYPE_NAME()));

        action(t, ActionTypeEnum.UPDATE);
        EditAccountTypeController u = waitForm(EditAccountTypeController.class);
        fx(() -> ((JInvTextField) u.lookupNode("#NAME")).setText("Тест изменен"));
        ok(u);
        assertEquals(1, query("select 1 from n3d_subsys_account_type where id = ? and name = 'Тест изменен'", r.get("id")).size());

        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditAccountTypeController.class));
        assertEquals(0, query("select 1 from n3d_subsys_account_type where id = ?", r.get("id")).size());
    }

    @Test
    void systemTypesOnlyUnderDev8i() throws Exception {
        ViewAccountTypeController c = types();
        JInvTable<PAccountType> t = field(c, "SSA_ACCOUNT_TYPE");
        // -1 is a system type: even VIEW is refused with an OK message.
        select(t, PAccountType::getID, -1L);
        action(t, ActionTypeEnum.VIEW);
        assertEquals("Системный тип счета изменять нельзя", answer(ButtonType.OK));

        // The alias is set inside try, so finally clears it even if a step fails and later tests
        // run without it.
        System.setProperty("fxn3d.db.alias", "dev8i");
        try {
            action(t, ActionTypeEnum.CREATE);
            EditAccountTypeController e = waitForm(EditAccountTypeController.class);
            fx(() -> {
                ((JInvCheckBox) field(e, "SYSTEM_ACCOUNT_TYPE")).setSelected(true);
                ((JInvTextField) e.lookupNode("#NAME")).setText("Тест системный");
                ((JInvComboBox<String, ?>) field(e, "ACCOUNT_TYPE")).setValue("X");
            });
            ok(e);
        } finally {
            System.clearProperty("fxn3d.db.alias");
        }
        // A system type created under this alias gets an id below -1.
        assertTrue((Long) query("select id from n3d_subsys_account_type where name = 'Тест системный'").get(0).get("id") < -1);
    }

    @Test
    void ruleListsOfTypeAndOpeningRule() throws Exception {
        ViewAccountTypeController c = types();
        select(field(c, "SSA_ACCOUNT_TYPE"), PAccountType::getID, 9001L);
        // The rule-list editor opened by this button is handled by chooseFirstRule. Afterwards the
        // type row must hold a rule_extend_id whose list contains rule 4001.
        press(c, "Список правил типа счета");
        chooseFirstRule();
        Long typeList = (Long) query("select rule_extend_id from n3d_subsys_account_type where id = 9001").get(0).get("rule_extend_id");
        assertNotNull(typeList);
        assertEquals(1, query("select 1 from n3d_rule_list where extend_id = ? and rule_id = 4001", typeList).size());

        // The same flow for an opening rule of type 9001: its rule_extend_id must be set
        // afterwards.
        long open = openRule(9001);
        ViewAccountOpenController o = opens(tc());
        press(o, "Список правил открытия счета");
        chooseFirstRule();
        assertNotNull(query("select rule_extend_id from n3d_subsys_account_open where id = ?", open).get(0).get("rule_extend_id"));
    }

    static void chooseFirstRule() throws Exception {
        // Waits for the rule-list editor, calls its private onSelect handler with a null event on
        // the FX thread, then confirms with OK. getDeclaredMethod needs onSelect declared on
        // EditN3DRuleListController itself.
        EditN3DRuleListController rl = waitForm(EditN3DRuleListController.class);
        Method select = EditN3DRuleListController.class.getDeclaredMethod("onSelect", ActionEvent.class);
        select.setAccessible(true);
        fx(() -> select.invoke(rl, (Object) null));
        ok(rl);
    }

    @Test
    void exportTypesAndOpeningRules() throws Exception {
        // The rule is created before the views open, so the rules view lists it when exporting.
        long open = openRule(9001);
        Path dir = Files.createTempDirectory("export");
        System.setProperty("fxn3d.export.dir", dir.toString());
        ViewAccountTypeController c = types();
        select(field(c, "SSA_ACCOUNT_TYPE"), PAccountType::getID, 9001L);
        press(c, "Выгрузить типы счетов в файл");
        ViewAccountOpenController o = opens(tc());
        press(o, "Выгрузить правила открытия в файл");
        Path types = dir.resolve("Export_Account_Type.inv"), opens = dir.resolve("Export_Account_Open.inv");
        // Both buttons were pressed without waiting, so the two files are polled together every 50
        // ms, for at most 100 tries.
        for (int i = 0; i < 100 && !(Files.exists(types) && Files.exists(opens)); i++) Thread.sleep(50);
        query("delete from n3d_subsys_account_open where id = ?", open);
        query("delete from n3d_subsys_account_type where id = 9001");
        // The types file runs before the rules file. Together they must restore type 9001 with its
        // name and subsystem, and the rule with its 2/1 pair.
        query(Files.readString(types));
        query(Files.readString(opens));
        assertEquals(1, query("select 1 from n3d_subsys_account_type where id = 9001 and name = 'Тестовый тип' and subsys_code = 40").size());
        assertEquals(1, query("select 1 from n3d_subsys_account_open o join n3d_subsys_account_cat_grp g on g.account_type_id = o.id"
                + " where o.id = ? and o.name = 'Тестовое правило' and g.cat_num = 2 and g.grp_num = 1", open).size());
    }

    @Test
    void openingRulesWithCategories() throws Exception {
        ViewAccountOpenController c = opens(tc());
        JInvTable<PAccountOpen> t = field(c, "ACCOUNT_OPEN");
        action(t, ActionTypeEnum.CREATE);
        EditAccountOpenController e = waitForm(EditAccountOpenController.class);
        // Opened from a view bound to type 9001, the editor fixes the type: its id field is
        // disabled and its name is filled in.
        assertTrue(fxGet(() -> ((JInvLongField) field(e, "ACCOUNT_TYPE_ID")).isDisabled()));
        assertEquals("Тестовый тип", fxGet(() -> ((JInvTextField) field(e, "ACCOUNT_TYPE_NAME")).getText()));
        // setValue only puts the number in BS2. checkValue runs the lookup that fills BS2_NAME,
        // which is checked below.
        fx(() -> {
            ((JInvComboBox<String, ?>) field(e, "CUS_TYPE")).setValue("J");
            ((JInvComboBox<String, ?>) field(e, "CUS_RES")).setValue("R");
            ((JInvComboBox<Long, ?>) field(e, "ACCOUNT_MASK")).setValue(1L);
            ((JInvLongField) field(e, "BS2")).setValue(40702L);
            ((JInvEntityLov<?, Long>) ((JInvLongField) field(e, "BS2")).getLOV()).checkValue(40702L);
            ((JInvTextField) e.lookupNode("#NAME")).setText("Тест открытие");
        });
        assertEquals("Негосударственные коммерческие организации", fxGet(() -> ((JInvTextField) field(e, "BS2_NAME")).getText()));
        addPair(field(e, "CAT_GRP"), 1, 1);
        ok(e);
        long id = (Long) query("select id from n3d_subsys_account_open where account_type_id = 9001 and name = 'Тест открытие' and cus_type = 'J' and bs2 = 40702").get(0).get("id");
        JInvTable<Pcg> pairs = field(c, "ACCOUNT_CAT_GRP");
        // The view's ACCOUNT_CAT_GRP table shows the pairs of the selected rule, formatted as
        // cat/grp for comparison.
        assertEquals(List.of("1/1"), fxGet(() -> pairs.getItems().stream().map(p -> p.getIOBGCAT() + "/" + p.getIOBGNUM()).collect(Collectors.toList())));

        action(t, ActionTypeEnum.UPDATE);
        EditAccountOpenController u = waitForm(EditAccountOpenController.class);
        FXCGListPane pane = field(u, "CAT_GRP");
        assertEquals(1, fxGet(() -> pane.getItems().size()));
        // Clearing the pane and adding 2/2 replaces the pair, so after OK only 2/2 remains.
        fx(() -> pane.getItems().clear());
        addPair(pane, 2, 2);
        ok(u);
        assertEquals(List.of("2/2"), fxGet(() -> pairs.getItems().stream().map(p -> p.getIOBGCAT() + "/" + p.getIOBGNUM()).collect(Collectors.toList())));

        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditAccountOpenController.class));
        assertEquals(0, query("select 1 from n3d_subsys_account_open where id = ?", id).size());
        // Deleting the rule must also remove its pairs from cat_grp.
        assertEquals(0, query("select 1 from n3d_subsys_account_cat_grp where account_type_id = ?", id).size());
    }

    ViewAccountController accounts(TaskContext tc) throws Exception {
        // Opens the accounts view for location 13 and extension 41445 in the given task context,
        // so two views in one test can share a session.
        return open(ViewAccountController.class, () -> AccountMain.showViewAccount(vc(), tc, Map.of("location_id", 13L, "extend_id", 41445L)));
    }

    @Test
    void accountsOfExtensionKeptOnOkRolledBackOnCancel() throws Exception {
        TaskContext tc = tc();
        ViewAccountController c = accounts(tc);
        JInvTable<PAccount> t = field(c, "SUBSYS_ACCOUNT");
        assertEquals("Открытие счетов", fxGet(c::getTitle));
        // By default only type 11 is listed. Ticking ONLY_FILL shows three types, including 12 and
        // 13, which are edited below.
        assertEquals(List.of(11L), ids(t, PAccount::getACCOUNT_TYPE_ID));
        fx(() -> ((JInvCheckBox) field(c, "ONLY_FILL")).fire());
        assertEquals(3, ids(t, PAccount::getACCOUNT_TYPE_ID).size());

        // Type 12 is edited and kept with OK in its editor, but the view is cancelled. After the
        // commit ext_account is still null, so cancelling the view drops the edits made inside it.
        editRetail(t);
        cancel(c);
        tc.commit();
        assertNull(query("select ext_account from n3d_subsys_account where account_type_id = 12 and extend_id = 41445").get(0).get("ext_account"));

        // A second view in the same context: edits of types 12 and 13, kept with OK in both
        // editors and in the view, must be saved.
        ViewAccountController c2 = accounts(tc);
        JInvTable<PAccount> t2 = field(c2, "SUBSYS_ACCOUNT");
        fx(() -> ((JInvCheckBox) field(c2, "ONLY_FILL")).fire());
        editRetail(t2);
        select(t2, PAccount::getACCOUNT_TYPE_ID, 13L);
        action(t2, ActionTypeEnum.UPDATE);
        EditAccountController u = waitForm(EditAccountController.class);
        assertFalse(fxGet(() -> ((TitledPane) field(u, "PANE_EXT")).isDisabled()));
        fx(() -> {
            ((JInvTextField) field(u, "ACCOUNT")).setText("30101810000000000593");
            ((JInvTextField) field(u, "CURRENCY")).setText("RUR");
            ((JInvTextField) field(u, "EXT_BIC")).setText("DEUTDEFFXXX");
            ((JInvEntityLov<?, String>) ((JInvTextField) field(u, "EXT_BIC")).getLOV()).checkValue("DEUTDEFFXXX");
        });
        assertEquals("Deutsche Bank AG", fxGet(() -> ((JInvTextField) field(u, "EXT_BANK_NAME")).getText()));
        ok(u);
        ok(c2);
        // Flattens the selected columns in row order: type 12's ext and deb accounts, then type
        // 13's account and bank name. The expected list relies on the two union all parts
        // returning in that order.
        assertEquals(List.of("40817810000000000001", "47422810000000000001", "30101810000000000593", "Deutsche Bank AG"),
                query("select ext_account, deb_account from n3d_subsys_account where account_type_id = 12 and extend_id = 41445"
                        + " union all select ext_account, ext_bank_name from n3d_subsys_account where account_type_id = 13 and extend_id = 41445")
                        .stream().flatMap(r -> r.values().stream()).collect(Collectors.toList()));
    }

    /** Fills the retail account of type 12 (R) in the editor and keeps it with OK. */
    static void editRetail(JInvTable<PAccount> t) throws Exception {
        select(t, PAccount::getACCOUNT_TYPE_ID, 12L);
        action(t, ActionTypeEnum.UPDATE);
        EditAccountController e = waitForm(EditAccountController.class);
        // For type 12 the retail pane is enabled. The ACCOUNT lookup fills the account name and
        // currency, and after OK the selected view row carries the new account.
        assertFalse(fxGet(() -> ((TitledPane) field(e, "PANE_RETAIL")).isDisabled()));
        fx(() -> {
            ((JInvTextField) field(e, "ACCOUNT")).setText("40817810000000000001");
            ((JInvEntityLov<?, String>) ((JInvTextField) field(e, "ACCOUNT")).getLOV()).checkValue("40817810000000000001");
            ((JInvTextField) field(e, "DEB_ACCOUNT")).setText("47422810000000000001");
        });
        assertEquals("Иванов Иван Иванович", fxGet(() -> ((JInvTextField) field(e, "ACCOUNT_NAME")).getText()));
        assertEquals("RUR", fxGet(() -> ((JInvTextField) field(e, "CURRENCY")).getText()));
        ok(e);
        assertEquals("40817810000000000001", fxGet(() -> t.getSelectionModel().getSelectedItem().getACCOUNT()));
    }
}
