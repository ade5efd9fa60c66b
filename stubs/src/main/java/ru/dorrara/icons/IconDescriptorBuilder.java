package ru.dorrara.icons;

import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the maker's framework: builds an IconDescriptor of a Font Awesome icon. */
public class IconDescriptorBuilder {

    private final FontAwesome icon;

    public IconDescriptorBuilder(FontAwesome icon, Object color) {
        this.icon = icon;
    }

    public IconDescriptor build() {
        return new IconDescriptor(icon);
    }
}
