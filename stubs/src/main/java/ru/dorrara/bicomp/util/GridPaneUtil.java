package ru.dorrara.bicomp.util;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.DoubleBinding;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;

/** Stand-in for the maker's framework: the width a grid column has on screen. */
public final class GridPaneUtil {

    private GridPaneUtil() {
    }

    public static DoubleBinding columnWidthProperty(GridPane grid, int column) {
        return Bindings.createDoubleBinding(() -> {
            double w = 0;
            for (Node n : grid.getChildren()) {
                Integer c = GridPane.getColumnIndex(n);
                if ((c == null ? 0 : c) == column) {
                    w = Math.max(w, n.getBoundsInParent().getWidth());
                }
            }
            return w;
        }, grid.widthProperty(), grid.getChildren());
    }
}
