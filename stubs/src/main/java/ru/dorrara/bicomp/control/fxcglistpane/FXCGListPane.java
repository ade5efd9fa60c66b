package ru.dorrara.bicomp.control.fxcglistpane;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import ru.dorrara.db.Sql;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;

/**
 * Stand-in for the maker's framework: the chosen category/group pairs of a record. A pair is added
 * from the bank system's groups (OBG of the categories OBC), read in the form's session when the
 * list is first opened, and removed with the button.
 */
public class FXCGListPane extends VBox {

    private static final String PAIRS = "select iobgcat, iobgnum, cobcname, cobgname from obc, obg"
            + " where iobcnum = iobgcat order by iobgcat, iobgnum";

    private final AbstractBaseController controller = AbstractBaseController.loading();
    private final ListView<Pcg> list = new ListView<>();
    private final ComboBox<Pcg> choice = new ComboBox<>();

    public FXCGListPane() {
        super(4);
        list.setCellFactory(l -> new PcgCell());
        choice.setCellFactory(l -> new PcgCell());
        choice.setButtonCell(new PcgCell());
        choice.setMaxWidth(Double.MAX_VALUE);
        choice.setPromptText("Категория / группа");
        choice.setOnShowing(e -> loadChoice());
        Button add = new Button("Добавить");
        add.setId("$CG_ADD");
        add.setOnAction(e -> {
            Pcg p = choice.getValue();
            if (p != null && list.getItems().stream().noneMatch(q -> same(p, q))) {
                list.getItems().add(p);
            }
        });
        Button remove = new Button("Удалить");
        remove.setId("$CG_REMOVE");
        remove.setOnAction(e -> list.getItems().remove(list.getSelectionModel().getSelectedItem()));
        HBox bar = new HBox(4, choice, add, remove);
        HBox.setHgrow(choice, Priority.ALWAYS);
        VBox.setVgrow(list, Priority.ALWAYS);
        getChildren().addAll(list, bar);
    }

    private static boolean same(Pcg a, Pcg b) {
        return Objects.equals(a.getIOBGCAT(), b.getIOBGCAT()) && Objects.equals(a.getIOBGNUM(), b.getIOBGNUM());
    }

    private void loadChoice() {
        if (choice.getItems().isEmpty() && controller != null) {
            try {
                choice.getItems().setAll(Sql.query(controller.getTaskContext(), Pcg.class, PAIRS, n -> null));
            } catch (SQLException e) {
                Alerts.error(controller, e.getMessage());
            }
        }
    }

    public void addItem(Pcg item) {
        list.getItems().add(item);
    }

    public List<Pcg> getItems() {
        return list.getItems();
    }

    public List<Long> getListOBCNUM() {
        return list.getItems().stream().map(Pcg::getIOBGCAT).collect(Collectors.toList());
    }

    public List<Long> getListOBGNUM() {
        return list.getItems().stream().map(Pcg::getIOBGNUM).collect(Collectors.toList());
    }

    private static final class PcgCell extends ListCell<Pcg> {
        @Override
        protected void updateItem(Pcg p, boolean empty) {
            super.updateItem(p, empty);
            setText(empty || p == null ? null : p.getIOBGCAT() + "/" + p.getIOBGNUM() + " " + p.getCOBCNAME() + " / " + p.getCOBGNAME());
        }
    }
}
