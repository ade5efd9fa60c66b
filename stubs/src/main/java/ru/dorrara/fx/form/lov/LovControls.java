package ru.dorrara.fx.form.lov;

import java.util.List;
import java.util.function.Function;

import javafx.util.Pair;
import ru.dorrara.fx.form.controls.JInvTextField;

/** Stand-in for the maker's framework: keeps {@code bindControl} generic on a raw JInvEntityLov. */
public interface LovControls {

    List<Pair<JInvTextField, Function<Object, ?>>> boundControls();

    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> void bindControl(JInvTextField field, Function<E, ?> getter) {
        boundControls().add(new Pair(field, getter));
    }
}
