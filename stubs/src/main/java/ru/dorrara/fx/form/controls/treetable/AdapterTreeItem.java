package ru.dorrara.fx.form.controls.treetable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeItem;

/** Stand-in for the maker's framework: builds a tree from flat rows by id and parent id. */
public class AdapterTreeItem<T extends ITreeElem, K> {

    /** A hidden root whose children are the rows without a (known) parent. */
    public TreeItem<T> getRootItem(List<T> flat) {
        TreeItem<T> root = new TreeItem<>();
        Map<Long, TreeItem<T>> byId = new HashMap<>();
        for (T e : flat) {
            byId.put(e.getId(), new TreeItem<>(e));
        }
        for (T e : flat) {
            TreeItem<T> parent = e.getParentId() != null ? byId.get(e.getParentId()) : null;
            (parent != null ? parent : root).getChildren().add(byId.get(e.getId()));
        }
        return root;
    }
}
