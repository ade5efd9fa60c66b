package ru.dorrara.fx.form.controls;

import javafx.scene.control.TextField;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.lov.ILov;

/** Stand-in for the maker's framework: a whole-number field, optionally with a pick list. */
public class JInvLongField extends TextField {

    private final AbstractBaseController[] owner = new AbstractBaseController[1];
    private final ILov<?>[] lov = new ILov<?>[1];

    public JInvLongField() {
        // Not a TextFormatter: a text field with one consumes Escape, which must cancel the form.
        textProperty().addListener((v, o, n) -> {
            if (n != null && !n.matches("-?\\d*")) {
                setText(o);
            }
        });
        LovHost.install(this, owner, lov);
    }

    public Long getValue() {
        String s = getText();
        return s == null || s.isEmpty() || s.equals("-") ? null : Long.valueOf(s);
    }

    public void setValue(Long v) {
        setText(v == null ? "" : v.toString());
    }

    public ILov<?> getLOV() {
        return lov[0];
    }

    public void setLOV(ILov<?> l) {
        lov[0] = l;
        LovHost.attach(this, l);
    }

    public void setLOV(ILov<?> l, boolean checkOnExit) {
        setLOV(l);
    }

    public ILov<?> getLov() {
        return getLOV();
    }

    public void setLov(ILov<?> l) {
        setLOV(l);
    }
}
