package ru.dorrara.bicomp.control.fxcglistpane;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

/** Stand-in for the maker's framework: the chosen category/group pairs of a record. */
public class FXCGListPane extends VBox {

    private final ListView<Pcg> list = new ListView<>();

    public FXCGListPane() {
        list.setCellFactory(l -> new javafx.scene.control.ListCell<>() {
            @Override
            protected void updateItem(Pcg p, boolean empty) {
                super.updateItem(p, empty);
                setText(empty || p == null ? null : p.getIOBGCAT() + "/" + p.getIOBGNUM() + " " + p.getCOBCNAME() + " / " + p.getCOBGNAME());
            }
        });
        getChildren().add(list);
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
}
