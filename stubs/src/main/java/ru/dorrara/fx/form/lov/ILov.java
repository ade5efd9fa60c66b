package ru.dorrara.fx.form.lov;

import java.util.function.BiConsumer;

import ru.dorrara.fx.form.ViewContext;

/** Stand-in for the maker's framework: a pick list of values of type K. */
public interface ILov<K> {

    void showChoiceList(ViewContext vc, String filterString, BiConsumer<Boolean, ILov<K>> clb);

    boolean isSmallLov();
}
