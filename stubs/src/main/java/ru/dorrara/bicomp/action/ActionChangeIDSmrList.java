package ru.dorrara.bicomp.action;

import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import ru.dorrara.db.Sql;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/**
 * Stand-in for the maker's framework: changes the session's list of branches
 * (XXI_Context.IdSMRList(), the setting xxi.idsmr_list of the task context's session): a dialog
 * lists the branches of SMR with the current ones ticked; on OK the ticked ones become the list
 * and the post-callback runs.
 */
public class ActionChangeIDSmrList extends ActionBiComp<Object, Object> {

    public ActionChangeIDSmrList() {
        this(null);
    }

    public ActionChangeIDSmrList(Consumer<Object> post) {
        super(new IconDescriptorBuilder(FontAwesome.fa_sitemap, null).build(), "Сменить список филиалов", null);
        setActionPostCallback(post);
        setHotKey(new ArrayList<>(List.of(new KeyCodeCombination(KeyCode.F11))));
        setActionType(ActionFactory.ActionTypeEnum.REFRESH);
        setDefaultHandler(e -> change());
    }

    private void change() {
        try {
            Map<String, Object> r = Sql.exec(tc, "select array_agg(idsmr order by idsmr) codes,"
                    + " array_agg(idsmr || ' ' || coalesce(csmrname, '') order by idsmr) names,"
                    + " xxi_context.idsmrlist() list from smr", n -> null);
            String[] codes = strings(r.get("codes"));
            String[] names = strings(r.get("names"));
            List<String> current = Arrays.asList(strings(r.get("list")));
            List<CheckBox> boxes = new ArrayList<>();
            for (int i = 0; i < codes.length; i++) {
                CheckBox b = new CheckBox(names[i]);
                b.setUserData(codes[i]);
                b.setSelected(current.contains(codes[i]));
                boxes.add(b);
            }
            Dialog<ButtonType> d = new Dialog<>();
            d.setTitle("Список филиалов");
            d.setHeaderText("Филиалы, с которыми вы работаете");
            d.getDialogPane().setContent(new VBox(6, boxes.toArray(new CheckBox[0])));
            d.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
            Window w = Alerts.window(vc);
            if (w != null && w.isShowing()) {
                d.initOwner(w);
            }
            if (d.showAndWait().orElse(ButtonType.CANCEL) != ButtonType.OK) {
                return;
            }
            List<String> list = new ArrayList<>();
            boxes.stream().filter(CheckBox::isSelected).forEach(b -> list.add((String) b.getUserData()));
            Sql.exec(tc, "select set_config('xxi.idsmr_list', :list, false)", n -> String.join(",", list));
        } catch (SQLException ex) {
            Alerts.error(vc, ex.getMessage());
            return;
        }
        if (clbPost != null) {
            clbPost.accept(null);
        }
    }

    private static String[] strings(Object v) throws SQLException {
        if (v == null) {
            return new String[0];
        }
        Object[] a = (Object[]) ((Array) v).getArray();
        return Arrays.stream(a).map(String::valueOf).toArray(String[]::new);
    }
}
