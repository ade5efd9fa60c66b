/*
 * Supplies table cells with a Colorizer built from the PTestPalette row behind each cell, and
 * turns colour strings back into JavaFX Color constant names. One shared instance is attached to
 * columns through the setupFor overloads. apply then parses the row's four colour strings and
 * collects its style flags. The name lookup fills a static map from Color's constants on first
 * use.
 */
package ru.dorrara.fxn3d.test.palette;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.paint.Color;

import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.renderer.Colorizer;
import ru.dorrara.fx.form.controls.renderer.IColoredCell;
import ru.dorrara.utils.S;

public class TestColorizer implements Function<IColoredCell<PTestPalette>, Colorizer> {

    /**
     * Filled lazily by getColorName and keyed by Color.toString, e.g. 0xff0000ff to RED.
     */
    private static final Map<String, String> colors = new HashMap<>();

    public static String getColorName(Color color) {
        // An empty map triggers the fill; a field that cannot be read is logged and skipped.
        if (colors.isEmpty()) {
            Class clz = Color.class;
            Field[] fields = clz.getDeclaredFields();

            for (Field r : fields) {
                if (r.getType().getSimpleName().equals("Color")) {
                    try {
                        colors.put(r.get(clz).toString(), r.getName());
                    } catch (IllegalArgumentException | IllegalAccessException ex) {
                        Logger.getLogger(TestColorizer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        // Returns null for a colour equal to no constant, such as a custom hex shade.
        return colors.get(color.toString());
    }

    public static String getColorName(String color) {
        // Color.web accepts names and hex forms, so "red" and "#ff0000" both give RED; an
        // unparseable string throws IllegalArgumentException.
        return getColorName(Color.web(color));
    }

    public static void setupFor(
            JInvTableColumn<? extends PTestPalette, ?>... columns
    ) {
        for (int i = 0; i < columns.length; i++) {
            setupFor(columns[i]);
        }
    }

    public static void setupFor(
            JInvTableColumn<? extends PTestPalette, ?> column
    ) {
        column.addColor(getInstance());
    }

    public static void setupFor(
            JInvTable... table
    ) {
        for (int i = 0; i < table.length; i++) {
            table[i].getColumns().forEach((c) -> {
                // The cast is unchecked, so every column of the given tables must be a
                // PTestPalette column.
                setupFor((JInvTableColumn<? extends PTestPalette, ?>) c);
            });
        }
    }

    private TestColorizer() {
    }

    private Color toColor(String color) {
        return S.isNullOrEmpty(color) ? null : Color.web(color);
    }

    @Override
    public Colorizer apply(IColoredCell<PTestPalette> cc) {

        PTestPalette p = cc.getPojo();

        // A cell with no row behind it gets no Colorizer.
        if (p != null) {
            Color primaryBackgroundColor = toColor(p.getPRIMARY_BACKGROUND_COLOR());
            Color primaryTextColor = toColor(p.getPRIMARY_TEXT_COLOR());
            Color secondaryBackgroundColor = toColor(p.getSECONDARY_BACKGROUND_COLOR());
            Color secondaryTextColor = toColor(p.getSECONDARY_TEXT_COLOR());

            List<Colorizer.TextStyle> textStyle = new ArrayList<>();

            if (p.getBOLD_BOOL()) {
                textStyle.add(Colorizer.TextStyle.BOLD);
            }
            if (p.getITALIC_BOOL()) {
                textStyle.add(Colorizer.TextStyle.ITALIC);
            }
            if (p.getUNDERLINE_BOOL()) {
                textStyle.add(Colorizer.TextStyle.UNDERLINE);
            }

            // The array keeps the order bold, italic, underline and is empty when no flag is set.
            Colorizer.TextStyle[] t = new Colorizer.TextStyle[textStyle.size()];
            textStyle.toArray(t);

            return new Colorizer(primaryBackgroundColor, primaryTextColor, secondaryBackgroundColor, secondaryTextColor, t);
        }

        return null;
    }

    public static TestColorizer getInstance() {
        return TestColorizerHolder.INSTANCE;
    }

    /**
     * The instance is created when getInstance first touches this holder, with JVM class
     * initialization guarding creation.
     */
    private static class TestColorizerHolder {

        private static final TestColorizer INSTANCE = new TestColorizer();
    }

}
