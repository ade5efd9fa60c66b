package ru.dorrara.fx.form;

import ru.dorrara.fx.form.AbstractBaseController.FormReturnEnum;

/** Stand-in for the maker's framework: called once when a launched form closes. */
@FunctionalInterface
public interface FormCallback<T> {
    void call(FormReturnEnum result, JInvFXFormController<T> ctl);
}
