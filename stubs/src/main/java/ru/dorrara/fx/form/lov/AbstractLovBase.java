package ru.dorrara.fx.form.lov;

import javafx.scene.control.TextField;
import ru.dorrara.dataset.IParameters;
import ru.dorrara.fx.form.ControlValues;

/** Stand-in for the maker's framework: a pick list attached to a field; setValue puts the chosen value into it. */
public abstract class AbstractLovBase<K> implements ILov<K> {

    private String title;
    private IParameters parameters = n -> null;
    private K value;
    protected TextField field;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getParameters() {
        return parameters;
    }

    public void setParameters(IParameters parameters) {
        this.parameters = parameters;
    }

    public K getValue() {
        return value;
    }

    public void setValue(K value) {
        this.value = value;
        if (field != null) {
            ControlValues.set(field, value);
        }
    }

    /** The field this list fills. */
    public void attach(TextField field) {
        this.field = field;
    }

    public TextField getField() {
        return field;
    }

    /** The field's text changed by hand (the field lost focus). */
    public void textChanged(String text) {
    }

    @Override
    public boolean isSmallLov() {
        return false;
    }
}
