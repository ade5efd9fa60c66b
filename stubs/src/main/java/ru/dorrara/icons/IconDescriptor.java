package ru.dorrara.icons;

import javafx.scene.Node;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the maker's framework: which icon an action shows. */
public class IconDescriptor {

    private final Object iconID;

    IconDescriptor(Object iconID) {
        this.iconID = iconID;
    }

    public Object getIconID() {
        return iconID;
    }

    public Node createNode() {
        return iconID instanceof FontAwesome ? ((FontAwesome) iconID).createNode(16) : null;
    }
}
