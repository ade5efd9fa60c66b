package ru.dorrara.fx.form;

import java.util.LinkedHashMap;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.EntityMetadataFactory.Prop;

/**
 * Stand-in for the maker's framework: an edit form's data object and the controls that show its
 * properties (a control whose fx:id is the property's name).
 */
public class FXEntity<T> {

    private final JInvFXFormController<T> form;
    private final Map<Prop<?>, Node> bound = new LinkedHashMap<>();

    FXEntity(JInvFXFormController<T> form) {
        this.form = form;
    }

    public T getBaseEntity() {
        return form.getDataObject();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void bind(boolean readOnly) {
        T e = getBaseEntity();
        if (e == null) {
            return;
        }
        for (Prop p : EntityMetadataFactory.meta(e.getClass()).props()) {
            Object o = form.getNamespace().get(p.name);
            if (o instanceof Node && ControlValues.isValueControl(o)) {
                bound.put(p, (Node) o);
                ControlValues.set((Node) o, p.invokeGetter(e));
                if (readOnly) {
                    ControlValues.readOnly((Node) o);
                }
            }
        }
    }

    /** Copies the controls' values into the data object. */
    public void commit() {
        T e = getBaseEntity();
        bound.forEach((p, n) -> {
            if (!(n instanceof Label) && p.setter != null) {
                p.invokeSetter(e, ControlValues.get(n, p.getType()));
            }
        });
    }

    /** Sets a property of the data object and shows it in its control. */
    public void setValue(String property, Object value) {
        T e = getBaseEntity();
        Prop<?> p = (Prop<?>) EntityMetadataFactory.meta(e.getClass()).getProperty(property);
        p.invokeSetter(e, value);
        Node n = bound.get(p);
        if (n != null) {
            ControlValues.set(n, p.invokeGetter(e));
        }
    }
}
