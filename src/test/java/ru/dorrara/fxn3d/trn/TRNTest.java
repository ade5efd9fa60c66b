/*
 * Tests the posting type list and its rules table against seeded rows. Each test first removes
 * types whose code starts with TEST together with their rules, then inserts TEST1 with no location
 * and two rules, and TEST2 with location 35. Tests open the view, pick rows with select(), start
 * forms through table actions or toolbar buttons found by tooltip, fill the edit forms, and then
 * compare both the table contents and the stored columns. The helpers select, press and button
 * find rows and controls by their text, so they depend on the exact captions the forms use.
 */
package ru.dorrara.fxn3d.trn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.lov.AbstractLovBase;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.rule.EditN3DRuleListController;
import ru.dorrara.fxn3d.rule.ViewN3DRuleTypeController;

/** Posting types and their posting rules (trn/). */
public class TRNTest extends FxTestSupport {

    ViewTRNController c;
    JInvTable<PTRNType> types;
    JInvTable<PVN3DTRNCfg> rules;
    /**
     * Id of TEST1, returned by the insert and used to scope rule queries.
     */
    long typeId;

    /**
     * Parameters are type_id, num and purpose; the other columns are fixed, so both seeded rules
     * share bo1 2, the debit account id -68 with its account number, and the same currency and sum
     * ids.
     */
    static final String RULE = "insert into v_n3d_trn_cfg (type_id, num, bo1, bo2, date_reg_id, deb_acc_id, deb_acc, deb_cur_id,"
            + " deb_sum_id, cre_acc_id, cre_cur_id, cre_sum_id, purpose) values (?, ?, 2, 1, -3101, -68, '20202810000000000001', -71, -3301, -68, -71, -3301, ?)";

    @BeforeEach
    void data() throws Exception {
        // Rules of the test types are deleted first, then the types they point to by type_id.
        query("delete from n3d_trn_cfg where type_id in (select id from n3d_trn_type where code like 'TEST%')");
        query("delete from n3d_trn_type where code like 'TEST%'");
        // TEST1 has no location_id; the returned id is read from the first row's "id" column as a
        // Long.
        typeId = (Long) query("insert into n3d_trn_type (code, name, subsys_code) values ('TEST1', 'Без расположения', 1) returning id").get(0).get("id");
        query("insert into n3d_trn_type (code, name, location_id, subsys_code) values ('TEST2', 'Платежи клиентов', 35, 1)");
        // The rule with num 2 is inserted before num 1, so a list showing 'Первое' first proves it
        // is ordered by num and not by insertion order.
        query(RULE, typeId, 2, "Второе");
        query(RULE, typeId, 1, "Первое");
    }

    void openSubsystem1() throws Exception {
        // Opened for subsystem 1 with location -1; the first test shows this lists only TEST1, the
        // type without a location, and not TEST2 at location 35.
        c = open(ViewTRNController.class, () -> TRNMain.showViewTRNType(vc(), tc(), new ParamMap().add("subsys_code", 1L).add("location_id", -1L)));
        types = field(c, "N3D_TRN_TYPE");
        rules = field(c, "V_N3D_TRN_CFG");
        select(types, "TEST1");
    }

    /**
     * Matches CODE on type rows and PURPOSE on any other row, which is cast to a rule row, so only
     * these two tables may be passed. Every matching index is selected in turn, and settle() runs
     * after the FX work.
     */
    static void select(JInvTable<?> t, Object key) throws Exception {
        fx(() -> {
            for (int i = 0; i < t.getItems().size(); i++) {
                Object r = t.getItems().get(i);
                if (key.equals(r instanceof PTRNType ? ((PTRNType) r).getCODE() : ((PVN3DTRNCfg) r).getPURPOSE())) {
                    t.getSelectionModel().select(i);
                }
            }
        });
        settle();
    }

    List<String> codes() throws Exception {
        // Keeps only TEST codes, so types from other data in the table don't change the result.
        return fxGet(() -> types.getItems().stream().map(PTRNType::getCODE).filter(s -> s.startsWith("TEST")).collect(Collectors.toList()));
    }

    List<String> purposes() throws Exception {
        // Not filtered: the result is every rule the table currently shows, in table order.
        return fxGet(() -> rules.getItems().stream().map(PVN3DTRNCfg::getPURPOSE).collect(Collectors.toList()));
    }

    /**
     * Fires every button on the named toolbar whose tooltip matches exactly. Callers then wait for
     * the outcome themselves, through waitForm or by polling for a file.
     */
    static void press(Object ctrl, String bar, String tooltip) throws Exception {
        JInvToolBar b = field(ctrl, bar);
        fxLater(() -> {
            for (Node n : b.getItems()) {
                if (n instanceof ButtonBase && ((Control) n).getTooltip() != null && tooltip.equals(((Control) n).getTooltip().getText())) {
                    ((ButtonBase) n).fire();
                }
            }
        });
    }

    /**
     * Depth-first search through the children of p; returns the first Button whose text equals
     * text, or null when there is none.
     */
    static Button button(Parent p, String text) {
        for (Node n : p.getChildrenUnmodifiable()) {
            Button b = n instanceof Button && text.equals(((Button) n).getText()) ? (Button) n : n instanceof Parent ? button((Parent) n, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    void listsTypesOfLocationAndRulesByNumber() throws Exception {
        openSubsystem1();
        assertEquals(List.of("TEST1"), codes());
        // Shows the rules sorted by num: 'Первое' (num 1) before 'Второе' (num 2).
        assertEquals(List.of("Первое", "Второе"), purposes());
        // Selecting a rule fills the detail fields from its columns: bo1 2 gives its name, and
        // account id -68 with the stored account number gives both the account-rule caption and
        // the account as the preview.
        select(rules, "Второе");
        assertEquals("Безналичные расчёты", fxGet(() -> ((JInvTextField) field(c, "BO1_NAME")).getText()));
        assertEquals("Счет задан в правиле", fxGet(() -> ((JInvTextField) field(c, "DEB_ACC_NAME")).getText()));
        assertEquals("20202810000000000001", fxGet(() -> ((JInvTextField) field(c, "DEB_ACC_PREVIEW")).getText()));
        // Changing the location combo to 35 reloads the types, so only TEST2 is left.
        fx(() -> ((JInvComboBox) field(c, "LOCATION_ID")).setValue(35L));
        assertEquals(List.of("TEST2"), codes());
    }

    @Test
    void createsTypeBeforeSubsystemIsChosenThenEditsAndDeletesIt() throws Exception {
        // Opened without subsys_code, so a new type starts with no subsystem.
        c = open(ViewTRNController.class, () -> TRNMain.showViewTRNType(vc(), tc(), new ParamMap().add("location_id", -1L)));
        types = field(c, "N3D_TRN_TYPE");
        action(types, ActionTypeEnum.CREATE);
        EditTypeController empty = waitForm(EditTypeController.class);
        // OK on the empty form fails, and the alert answered with OK mentions a not-null
        // violation; the form stays open and is cancelled next.
        ok(empty);
        assertTrue(answer(ButtonType.OK).contains("not-null"));
        cancel(empty);
        action(types, ActionTypeEnum.CREATE);
        EditTypeController e = waitForm(EditTypeController.class);
        // The list was opened with location -1, and the new type gets a null location rather than
        // -1.
        assertNull(fxGet(() -> e.getDataObject().getLOCATION_ID()));
        fx(() -> {
            ((TextField) e.lookupNode("#SUBSYS_CODE")).setText("1");
            ((JInvTextField) e.lookupNode("#CODE")).setText("TEST3");
            ((JInvTextField) e.lookupNode("#NAME")).setText("Новый тип");
        });
        ok(e);
        assertEquals(List.of("TEST3"), codes());
        // Compares with the first table item's ID; only TEST3 is shown at this point.
        assertEquals(1, query("select 1 from n3d_trn_type where code = 'TEST3' and subsys_code = 1 and location_id is null and id = ?",
                fxGet(() -> types.getItems().get(0).getID())).size());

        action(types, ActionTypeEnum.UPDATE);
        EditTypeController u = waitForm(EditTypeController.class);
        fx(() -> ((JInvTextField) u.lookupNode("#NAME")).setText("Измененный тип"));
        ok(u);
        action(types, ActionTypeEnum.UPDATE);
        EditTypeController esc = waitForm(EditTypeController.class);
        // Escape pressed in a field closes the form with nothing saved, so the name stays the one
        // from the earlier update.
        fx(() -> esc.lookupNode("#SUBSYS_CODE").fireEvent(new javafx.scene.input.KeyEvent(javafx.scene.input.KeyEvent.KEY_PRESSED, "", "", javafx.scene.input.KeyCode.ESCAPE, false, false, false, false)));
        assertFalse(esc.getStage().isShowing());
        assertEquals("Измененный тип", query("select name from n3d_trn_type where code = 'TEST3'").get(0).get("name"));

        action(types, ActionTypeEnum.DELETE);
        ok(waitForm(EditTypeController.class));
        assertTrue(query("select 1 from n3d_trn_type where code = 'TEST3'").isEmpty());
        assertEquals(List.of(), codes());
    }

    @Test
    void createsRuleByItsCombosThenEditsAndDeletesIt() throws Exception {
        openSubsystem1();
        action(rules, ActionTypeEnum.CREATE);
        EditCfgController e = waitForm(EditCfgController.class);
        // Before any rule is chosen, the debit account and credit sum inputs are disabled.
        assertTrue(fxGet(() -> e.DEB_ACC.isDisabled() && e.CRE_SUM.isDisabled()));
        fx(() -> {
            ((TextField) e.lookupNode("#NUM")).setText("3");
            e.BO1.setText("2");
            ((AbstractLovBase<?>) e.BO1.getLOV()).textChanged("2");
            e.BO2.setText("2");
            ((AbstractLovBase<?>) e.BO2.getLOV()).textChanged("2");
            e.DATE_REG_ID.setValue(-3101L);
            e.DEB_ACC_ID.setValue(-68L);
            // DEB_SUM_ID -69 is the code that makes the debit sum a value typed in the rule, which
            // is why DEB_SUM is filled below and stored as 100.5.
            e.DEB_SUM_ID.setValue(-69L);
            e.CRE_ACC_ID.setValue(-316L);
            e.CRE_CUR_ID.setValue(-70L);
            e.CRE_SUM_ID.setValue(-3301L);
            e.DEB_NAME_ID.setValue(-74L);
        });
        assertEquals("Мемориальный ордер", fxGet(() -> e.BO2_NAME.getText()));
        // account typed in the rule: its currency is the account's, fixed
        assertTrue(fxGet(() -> !e.DEB_ACC.isDisabled() && e.DEB_CUR_ID.isDisabled() && e.DEB_CUR.isDisabled()));
        // With debit account rule -68 the currency code is forced to -71 and its fields are
        // locked.
        assertEquals(-71L, fxGet(() -> e.DEB_CUR_ID.getValue()));
        // account value typed in the rule: the value field instead of the account field
        assertTrue(fxGet(() -> !e.CRE_ACC.isVisible() && e.CRE_ACC_VALUE.isVisible() && !e.CRE_CUR.isDisabled() && e.CRE_SUM.isDisabled()));
        fx(() -> {
            e.DEB_ACC.setText("20202978000000000001");
            ((AbstractLovBase<?>) e.DEB_ACC.getLOV()).textChanged("20202978000000000001");
        });
        // Looking up the typed account fills the debit currency from that account: EUR here.
        assertEquals("EUR", fxGet(() -> e.DEB_CUR.getText()));
        fx(() -> {
            e.DEB_SUM.setText("100.5");
            e.CRE_ACC_VALUE.setText("706*");
            e.CRE_CUR.setText("RUR");
            e.DEB_NAME.setText("ООО Плательщик");
            ((JInvTextField) e.lookupNode("#PURPOSE")).setText("Третье");
            ((javafx.scene.control.CheckBox) e.lookupNode("#RESTRICT_DELETE_BOOL")).setSelected(true);
        });
        ok(e);
        // The new rule with num 3 is listed after the two seeded ones.
        assertEquals(List.of("Первое", "Второе", "Третье"), query("select purpose from n3d_trn_cfg where type_id = ? order by num", typeId)
                .stream().map(r -> r.get("purpose")).collect(Collectors.toList()));
        assertEquals(1, query("select 1 from n3d_trn_cfg where purpose = 'Третье' and num = 3 and bo1 = 2 and bo2 = 2 and date_reg_id = -3101"
                + " and deb_acc_id = -68 and deb_acc = '20202978000000000001' and deb_cur_id = -71 and deb_cur = 'EUR' and deb_sum = 100.5"
                + " and cre_acc_id = -316 and cre_acc is null and cre_acc_value = '706*' and cre_cur_id = -70 and cre_cur = 'RUR'"
                + " and cre_sum_id = -3301 and cre_sum is null and restrict_delete = 'Y' and deb_name = 'ООО Плательщик'").size());
        // After OK the saved rule is the selected row and carries its new id and the derived
        // preview and currency name.
        PVN3DTRNCfg made = fxGet(() -> rules.getSelectionModel().getSelectedItem());
        assertEquals("Третье", made.getPURPOSE());
        assertNotNull(made.getID());
        assertEquals("706*", made.getCRE_ACC_PREVIEW());
        assertEquals("Валюта счета", made.getDEB_CUR_NAME());

        action(rules, ActionTypeEnum.UPDATE);
        EditCfgController u = waitForm(EditCfgController.class);
        assertFalse(fxGet(() -> u.CRE_ACC.isVisible()));
        // Switching the credit sum rule to -69 lets a sum be typed, and 7 is then stored with it.
        fx(() -> u.CRE_SUM_ID.setValue(-69L));
        fx(() -> u.CRE_SUM.setText("7"));
        ok(u);
        assertEquals(1, query("select 1 from n3d_trn_cfg where id = ? and cre_sum_id = -69 and cre_sum = 7", made.getID()).size());

        action(rules, ActionTypeEnum.DELETE);
        ok(waitForm(EditCfgController.class));
        assertTrue(query("select 1 from n3d_trn_cfg where id = ?", made.getID()).isEmpty());
        assertEquals(List.of("Первое", "Второе"), purposes());
    }

    @Test
    void clearingTheAccountOrCurrencyRuleResetsItsFields() throws Exception {
        openSubsystem1();
        action(rules, ActionTypeEnum.CREATE);
        EditCfgController e = waitForm(EditCfgController.class);
        // Sets the rules that open the debit account and credit currency, and types a currency.
        fx(() -> {
            e.DEB_ACC_ID.setValue(-68L);
            e.CRE_CUR_ID.setValue(-70L);
            e.CRE_CUR.setText("RUR");
        });
        fx(() -> {
            e.DEB_ACC_ID.setValue(null);
            e.CRE_CUR_ID.setValue(null);
        });
        // Clearing the rules sets the fields back: the debit currency rule is open again, the
        // debit account is locked, and the credit currency is locked with its text reset to null.
        assertTrue(fxGet(() -> !e.DEB_CUR_ID.isDisabled() && e.DEB_ACC.isDisabled() && e.CRE_CUR.isDisabled() && e.CRE_CUR.getText() == null));
    }

    @Test
    void keepsTheRulesExtendedListAfterARollback() throws Exception {
        openSubsystem1();
        select(rules, "Первое");
        press(c, "toolBarCfg", "Дополнительные правила проводки");
        EditN3DRuleListController l = waitForm(EditN3DRuleListController.class);
        // Fires the first button labelled '>' found anywhere in the list dialog's scene, then
        // confirms the dialog.
        fx(() -> button(l.getStage().getScene().getRoot(), ">").fire());
        ok(l);
        settle();
        Long extendId = fxGet(() -> rules.getSelectionModel().getSelectedItem().getRULE_EXTEND_ID());
        assertNotNull(extendId);
        // Rolls back the view's task context; the checks below show the extended-rule link and its
        // list row stay stored after this rollback.
        fx(() -> c.getTaskContext().rollback());
        assertEquals(extendId, query("select rule_extend_id from n3d_trn_cfg where purpose = 'Первое'").get(0).get("rule_extend_id"));
        // Exactly one of the rule ids -3901 and -3902 is in the extended list.
        assertEquals(1, query("select 1 from n3d_rule_list where extend_id = ? and rule_id in (-3901, -3902)", extendId).size());
    }

    @Test
    void opensRuleTypesOfSubsystem1Location35() throws Exception {
        openSubsystem1();
        press(c, "toolBarType", "Типы правил");
        ViewN3DRuleTypeController r = waitForm(ViewN3DRuleTypeController.class);
        // The rule-type form is opened with subsystem 1 and location 35, although the list was
        // opened with location -1 and TEST1 has no location.
        assertEquals(1L, (Long) r.getInitParameter("subsys_code"));
        assertEquals(35L, (Long) r.getInitParameter("location_id"));
    }

    @Test
    void exportsTypeAndRuleAsSqlThatRecreatesThem() throws Exception {
        Path dir = Files.createTempDirectory("export");
        // The export directory is taken from this system property, so the files land in a fresh
        // temporary directory.
        System.setProperty("fxn3d.export.dir", dir.toString());
        openSubsystem1();
        press(c, "toolBarType", "Выгрузить тип проводки");
        // A type export is named N3D_TRN_ plus the code; a rule export adds its num in brackets,
        // so 'Второе' (num 2) gives N3D_TRN_TEST1(2).inv.
        Path type = dir.resolve("N3D_TRN_TEST1.inv");
        // Waits up to 100 times at 50 ms, about 5 seconds, for the file to appear.
        for (int i = 0; i < 100 && !Files.exists(type); i++) Thread.sleep(50);
        select(rules, "Второе");
        press(c, "toolBarCfg", "Выгрузить правило проводки");
        Path rule = dir.resolve("N3D_TRN_TEST1(2).inv");
        for (int i = 0; i < 100 && !Files.exists(rule); i++) Thread.sleep(50);

        query("delete from n3d_trn_cfg where type_id = ?", typeId);
        query("delete from n3d_trn_type where id = ?", typeId);
        // Running the type file on its own recreates TEST1 with its name, subsystem, null location
        // and both rules in num order.
        query(Files.readString(type));
        assertEquals(List.of("Первое", "Второе"), query("select c.purpose from n3d_trn_cfg c join n3d_trn_type t on t.id = c.type_id"
                + " where t.code = 'TEST1' and t.subsys_code = 1 and t.location_id is null and t.name = 'Без расположения' order by c.num")
                .stream().map(r -> r.get("purpose")).collect(Collectors.toList()));

        // Spoils rule 2 so the next step can show that the rule file restores its purpose and
        // account.
        query("update n3d_trn_cfg set purpose = 'Испорчено', deb_acc = null where num = 2 and type_id = (select id from n3d_trn_type where code = 'TEST1')");
        query(Files.readString(rule));
        assertEquals(List.of("20202810000000000001"), query("select deb_acc from n3d_trn_cfg where purpose = 'Второе'")
                .stream().map(r -> r.get("deb_acc")).collect(Collectors.toList()));
    }
}
