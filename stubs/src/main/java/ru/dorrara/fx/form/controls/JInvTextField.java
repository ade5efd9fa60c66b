package ru.dorrara.fx.form.controls;

import javafx.scene.control.TextField;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.lov.ILov;

/** Stand-in for the maker's framework: a text field, optionally with a pick list (property {@code lov}). */
public class JInvTextField extends TextField {

    private final AbstractBaseController[] owner = new AbstractBaseController[1];
    private final ILov<?>[] lov = new ILov<?>[1];

    public JInvTextField() {
        LovHost.install(this, owner, lov);
    }

    public AbstractBaseController getController() {
        return owner[0];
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

    public String getValue() {
        String s = getText();
        return s == null || s.isEmpty() ? null : s;
    }

    public void setValue(String v) {
        setText(v);
    }
}
