package ru.dorrara.bicomp.stringconverter;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.scene.control.ComboBox;
import ru.dorrara.fx.form.AbstractBaseController;

/** Stand-in for the maker's framework: fills a combo with the codes of the owner's bundle keys {@code <prefix>.<code>}, shown by their texts. */
public final class BundleStringConverter {

    private BundleStringConverter() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void setupFor(Class<?> owner, String prefix, ComboBox combo) {
        ResourceBundle rb = AbstractBaseController.getResourceBundle(owner);
        Map<String, String> m = new TreeMap<>();
        for (String k : rb.keySet()) {
            if (k.startsWith(prefix + ".")) {
                m.put(k.substring(prefix.length() + 1), rb.getString(k));
            }
        }
        combo.setConverter(new MapStringConverter<>(m));
        combo.getItems().setAll(m.keySet());
    }
}
