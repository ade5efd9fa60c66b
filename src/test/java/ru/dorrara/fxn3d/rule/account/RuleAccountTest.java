/*
 * Drives the account type screens of rule type 87 and the account screens of rule extensions
 * against a database. Helpers open the account type view with a ParamMap, set text, and type into
 * pick-list fields by also calling the list's textChanged so lookups fill dependent fields; pick
 * selects a macro in an open choice window. Each test drives forms on the FX thread, answers
 * dialogs and checks saved rows with SQL, reusing RuleTest.select and RuleTest.click.
 */
package ru.dorrara.fxn3d.rule.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;
import ru.dorrara.bicomp.control.JInvTextFieldAccountNum;
import ru.dorrara.bicomp.control.JInvTextFieldBiComp;
import ru.dorrara.bicomp.control.fxcglistpane.FXCGListPane;
import ru.dorrara.bicomp.control.fxcglistpane.Pcg;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvRadioButton;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.lov.AbstractLovBase;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.fxn3d.action.ActionRuleAccount;
import ru.dorrara.fxn3d.action.PARuleAccount;
import ru.dorrara.fxn3d.lov.PN3DMacros;
import ru.dorrara.fxn3d.rule.EditN3DRuleListController;
import ru.dorrara.fxn3d.rule.JInvN3DRule;
import ru.dorrara.fxn3d.rule.RuleTest;

/** The rule account screens: one test per task they serve (account types, accounts of an extension). */
public class RuleAccountTest extends FxTestSupport {

    /**
     * Opens the account type view for type 32 and rule type 87; the extra entries are added
     * afterwards, so a key in extra replaces the default.
     */
    static ViewAccountTypeController types(Map<String, Object> extra) throws Exception {
        ParamMap p = new ParamMap().add("type_id", 32L).add("rule_type_id", 87L);
        p.putAll(extra);
        return open(ViewAccountTypeController.class, () -> AccountTypeMain.showViewAccountType(vc(), tc(), p));
    }

    static void text(Object c, String field, String value) throws Exception {
        fx(() -> ((JInvTextField) field(c, field)).setText(value));
    }

    /** Types a value into a field with a pick list and leaves the field. */
    static void typeIn(Object c, String field, String value) throws Exception {
        // Sets the text and also calls textChanged on the field's pick list, so its lookup runs
        // and fills dependent fields; JInvLongField and JInvTextField each have their own getLOV,
        // hence the branch.
        TextField f = field(c, field);
        fx(() -> {
            f.setText(value);
            ((AbstractLovBase<?>) (f instanceof JInvLongField ? ((JInvLongField) f).getLOV() : ((JInvTextField) f).getLOV())).textChanged(value);
        });
    }

    @Test
    void listsTheAccountTypesOfARuleType() throws Exception {
        // The account types must include both the debit and the credit account rules; selecting
        // type 1 fills the detail fields and its category/group table in order.
        ViewAccountTypeController c = types(Map.of());
        JInvTable<PAccountType> t = field(c, "ACCOUNT_TYPE");
        assertTrue(fxGet(() -> t.getItems().stream().map(PAccountType::getRULE_NAME).collect(Collectors.toList())).containsAll(List.of("Счет дебета", "Счет кредита")));
        RuleTest.select(t, 1L, r -> ((PAccountType) r).getID());
        settle();
        assertEquals("Р/с ЮЛ", fxGet(((JInvTextField) field(c, "SHORT_NAME"))::getText));
        assertEquals(List.of("Юридические лица", "Торговля"), fxGet(() -> ((JInvTable<PAccountTypeCatGrp>) field(c, "ACCOUNT_TYPE_CAT_GRP"))
                .getItems().stream().map(Pcg::getCOBGNAME).collect(Collectors.toList())));
    }

    @Test
    void createEditDeleteAnAccountType() throws Exception {
        // The macro class and location are passed so the NAME field's pick list offers macros.
        ViewAccountTypeController c = types(Map.of("macros_class", PN3DMacros.class, "macros_location", "N3D.ACC"));
        JInvTable<PAccountType> t = field(c, "ACCOUNT_TYPE");
        action(t, ActionTypeEnum.CREATE);
        EditAccountTypeController e = waitForm(EditAccountTypeController.class);
        // OK on an empty form is refused with a message naming rule_id.
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("rule_id"));
        fx(() -> {
            ((JInvComboBox<Long, ?>) field(e, "RULE_ID")).setValue(12L);
            ((JInvComboBox<Long, ?>) field(e, "ACCOUNT_MASK")).setValue(2L);
            // Adds category/group pair 2/2 to the pane; the check after the update finds it saved.
            Pcg cg = new Pcg();
            cg.setIOBGCAT(2L);
            cg.setIOBGNUM(2L);
            ((FXCGListPane) field(e, "CAT_GRP")).addItem(cg);
        });
        // Typing 40817 into BS2 must look it up and fill its name.
        typeIn(e, "BS2", "40817");
        assertEquals("Физические лица", fxGet(((JInvTextField) field(e, "BS2_NAME"))::getText));
        // a macro picked from the list is added to the typed name
        text(e, "NAME", "Счет ");
        JInvTextField name = field(e, "NAME");
        // The choice list opens later on the FX thread because it shows a window; pick waits for
        // that window.
        fxLater(() -> name.getLOV().showChoiceList(vc(), name.getText(), (b, l) -> { }));
        pick("&CUS_NAME");
        assertEquals("Счет &CUS_NAME", fxGet(name::getText));
        ok(e);
        Map<String, Object> row = query("select id, bs2, cus_type, account_mask from n3d_account_type where name = 'Счет &CUS_NAME'").get(0);
        // cus_type is saved as * and account_mask as the chosen 2.
        assertEquals(List.of(40817L, "*", 2L), List.of(row.get("bs2"), row.get("cus_type"), row.get("account_mask")));

        action(t, ActionTypeEnum.UPDATE);
        EditAccountTypeController u = waitForm(EditAccountTypeController.class);
        text(u, "SHORT_NAME", "Счет ФЛ");
        ok(u);
        assertEquals("Счет ФЛ", query("select short_name from n3d_account_type where id = ?", row.get("id")).get(0).get("short_name"));
        // Fill_Cat_Grp of the insert, committed with the update
        assertEquals(1, query("select 1 from n3d_account_type_cat_grp where account_type_id = ? and cat_num = 2 and grp_num = 2", row.get("id")).size());
        action(t, ActionTypeEnum.DELETE);
        ok(waitForm(EditAccountTypeController.class));
        assertEquals(0, query("select 1 from n3d_account_type where id = ?", row.get("id")).size());
    }

    /** Chooses the macro of the open pick list by its code and presses OK. */
    static void pick(String value) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, for a window whose user data is a
        // pick list; if none opened, the lookup below throws.
        for (int i = 0; i < 100 && !fxGet(() -> Window.getWindows().stream().anyMatch(w -> w.getUserData() instanceof AbstractLovBase)); i++) {
            Thread.sleep(50);
        }
        fx(() -> {
            Window w = Window.getWindows().stream().filter(x -> x.getUserData() instanceof AbstractLovBase).findFirst().get();
            // The choice table has id $CHOICE; the row whose macro code equals value is selected
            // and the OK button, if found, is fired.
            TableView<Object> tv = (TableView<Object>) w.getScene().lookup("#$CHOICE");
            tv.getSelectionModel().select(tv.getItems().stream().filter(r -> value.equals(((PN3DMacros) r).getCODE())).findFirst().get());
            w.getScene().getRoot().lookupAll(".button").stream().filter(n -> "OK".equals(((Button) n).getText())).findFirst().ifPresent(n -> ((Button) n).fire());
        });
    }

    @Test
    void editsTheRuleListOfAnAccountType() throws Exception {
        // An account type of rule 11 without an extension, to be given a rule list from the view's
        // Список правил button.
        long id = (Long) query("insert into n3d_account_type (rule_id, name) values (11, 'Для списка правил') returning id").get(0).get("id");
        ViewAccountTypeController c = types(Map.of());
        RuleTest.select(field(c, "ACCOUNT_TYPE"), id, r -> ((PAccountType) r).getID());
        RuleTest.click(c, "Список правил");
        EditN3DRuleListController l = waitForm(EditN3DRuleListController.class);
        assertEquals("Условия выбора типа счета", l.getTitle());
        RuleTest.click(l, ">");
        settle();
        ok(l);
        // OK on the list must write the new extension id to the account type row, with one rule
        // listed under it.
        Object ext = query("select rule_extend_id from n3d_account_type where id = ?", id).get(0).get("rule_extend_id");
        assertNotNull(ext);
        assertEquals(1, query("select 1 from n3d_rule_list where extend_id = ?", ext).size());
    }

    @Test
    void listsTheAccountsOfAnExtension() throws Exception {
        // Extension 1 of rule type 86 has accounts; selecting the row of type O fills its
        // counterparty bank name and BIC.
        ViewAccountController c = open(ViewAccountController.class, () -> JInvN3DRule.showRuleAccount(vc(), tc(), 86L, 1L, x -> { }));
        assertEquals("Счета расчетов", c.getTitle());
        JInvTable<PAccount> t = field(c, "RULE_ACCOUNT");
        RuleTest.select(t, "O", r -> ((PAccount) r).getACCOUNT_TYPE());
        settle();
        assertEquals("ПАО Сбербанк", fxGet(((JInvTextField) field(c, "COR_BANK_NAME"))::getText));
        assertEquals("044525225", fxGet(((JInvTextFieldBiComp) field(c, "COR_BIC"))::getText));
    }

    @Test
    void createsAccountsOfANewExtension() throws Exception {
        Long[] got = new Long[1];
        // A null extension opens an empty list; the callback later gets the extension created by
        // the first saved account.
        ViewAccountController c = open(ViewAccountController.class, () -> JInvN3DRule.showRuleAccount(vc(), tc(), 86L, null, x -> got[0] = x));
        JInvTable<PAccount> t = field(c, "RULE_ACCOUNT");
        assertTrue(t.getItems().isEmpty());
        action(t, ActionTypeEnum.CREATE);
        EditAccountController e = waitForm(EditAccountController.class);
        ok(e);
        assertTrue(answer(ButtonType.OK).contains("rule_id"));
        // Typing the account number looks it up and fills its currency.
        fx(() -> ((JInvComboBox<Long, ?>) field(e, "RULE_ID")).setValue(21L));
        typeIn(e, "ACCOUNT", "40702840800000000012");
        assertEquals("USD", fxGet(((JInvTextField) field(e, "CURRENCY"))::getText));
        ok(e);
        // The first save created the extension; the second account below must be stored under the
        // same one.
        Long ext = (Long) query("select extend_id from v_n3d_rule_account where account = '40702840800000000012' and rule_name = 'Счет входящих платежей'").get(0).get("extend_id");

        action(t, ActionTypeEnum.CREATE);
        EditAccountController o = waitForm(EditAccountController.class);
        // An account of type O with counterparty account, currency, name and BIC; the BIC lookup
        // fills the bank name.
        fx(() -> {
            ((JInvComboBox<Long, ?>) field(o, "RULE_ID")).setValue(22L);
            ((JInvRadioButton) field(o, "ACCOUNT_TYPE_O")).setSelected(true);
            ((JInvTextFieldAccountNum) field(o, "COR_ACCOUNT")).setText("40702810100000000777");
            ((JInvTextField) field(o, "CURRENCY")).setText("RUR");
        });
        text(o, "COR_NAME", "ООО «Луч»");
        typeIn(o, "COR_BIC", "044525187");
        assertEquals("Банк ВТБ (ПАО)", fxGet(((JInvTextField) field(o, "COR_BANK_NAME"))::getText));
        ok(o);
        // Each row's values are read in the order of the select, bank name then account name.
        assertEquals(List.of("Банк ВТБ (ПАО)", "ООО «Луч»"), query("select cor_bank_name, account_name from v_n3d_rule_account where extend_id = ? and account_type = 'O'", ext)
                .stream().flatMap(r -> r.values().stream()).collect(Collectors.toList()));
        assertEquals(2, t.getItems().size());
        // OK on the view passes the extension id to the callback.
        RuleTest.click(c, "OK");
        settle();
        assertEquals(ext, got[0]);

        // the same form through ActionRuleAccount: the caller gets the extension of its object
        ActionRuleAccount a = new ActionRuleAccount(p -> p.setRuleTypeId(86L), p -> got[0] = -p.getExtendId());
        a.setActionContext(vc(), tc());
        ViewAccountController v = open(ViewAccountController.class, a::handle);
        action(field(v, "RULE_ACCOUNT"), ActionTypeEnum.CREATE);
        EditAccountController n = waitForm(EditAccountController.class);
        fx(() -> ((JInvComboBox<Long, ?>) field(n, "RULE_ID")).setValue(21L));
        typeIn(n, "ACCOUNT", "40702810500000000011");
        ok(n);
        ok(v);
        // The action object must carry the same extension id the post callback saw.
        PARuleAccount p = a.getActionObject();
        assertEquals(-p.getExtendId(), got[0]);
    }
}
