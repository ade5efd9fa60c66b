package ru.dorrara.fx.form.controls.renderer;

import javafx.scene.paint.Color;

/**
 * Stand-in for the maker's framework: colours and text styles of a table cell; the primary
 * colours are used for unselected rows, the secondary ones (when given) for the selected row.
 */
public class Colorizer {

    public enum TextStyle {
        BOLD("-fx-font-weight: bold;"), ITALIC("-fx-font-style: italic;"), UNDERLINE("-fx-underline: true;");

        private final String css;

        TextStyle(String css) {
            this.css = css;
        }

        @Override
        public String toString() {
            return css;
        }
    }

    private final Color background;
    private final Color text;
    private final Color secondaryBackground;
    private final Color secondaryText;
    private final TextStyle[] styles;

    public Colorizer(Color background, Color text) {
        this(background, text, null, null);
    }

    public Colorizer(Color background, Color text, Color secondaryBackground, Color secondaryText, TextStyle... styles) {
        this.background = background;
        this.text = text;
        this.secondaryBackground = secondaryBackground;
        this.secondaryText = secondaryText;
        this.styles = styles;
    }

    public static String css(Color c) {
        return String.format("rgba(%d,%d,%d,%s)", Math.round(c.getRed() * 255), Math.round(c.getGreen() * 255),
                Math.round(c.getBlue() * 255), c.getOpacity());
    }

    /** The cell style. */
    public String getStyle(boolean selected) {
        StringBuilder s = new StringBuilder();
        Color bg = selected && secondaryBackground != null ? secondaryBackground : selected ? null : background;
        Color fg = selected && secondaryText != null ? secondaryText : text;
        if (bg != null) {
            s.append("-fx-background-color: ").append(css(bg)).append(';');
        }
        if (fg != null) {
            s.append("-fx-text-fill: ").append(css(fg)).append(';');
        }
        if (styles != null) {
            for (TextStyle t : styles) {
                if (t != null) {
                    s.append(t);
                }
            }
        }
        return s.toString();
    }
}
