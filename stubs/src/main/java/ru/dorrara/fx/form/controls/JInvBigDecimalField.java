package ru.dorrara.fx.form.controls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javafx.scene.control.TextField;

/** Stand-in for the maker's framework: a decimal field ("1 234,56" with groups shown). */
public class JInvBigDecimalField extends TextField {

    private int fractionDigits = 2;
    private boolean showGroups;

    public JInvBigDecimalField() {
        focusedProperty().addListener((v, o, n) -> {
            if (!n) {
                setValue(getValue());
            }
        });
    }

    public BigDecimal getValue() {
        String s = getText() == null ? "" : getText().replace('\u00a0', ' ').replace(" ", "").replace(',', '.');
        if (s.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setValue(BigDecimal v) {
        if (v == null) {
            setText("");
            return;
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator(' ');
        DecimalFormat f = new DecimalFormat(showGroups ? "#,##0" : "0", symbols);
        f.setMinimumFractionDigits(fractionDigits);
        f.setMaximumFractionDigits(fractionDigits);
        f.setRoundingMode(RoundingMode.HALF_UP);
        setText(f.format(v));
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public boolean isShowGroups() {
        return showGroups;
    }

    public void setFractionDigits(int digits) {
        this.fractionDigits = digits;
    }

    public void setShowGroups(boolean showGroups) {
        this.showGroups = showGroups;
    }
}
