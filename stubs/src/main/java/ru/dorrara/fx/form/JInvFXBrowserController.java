package ru.dorrara.fx.form;

/** Stand-in for the maker's framework: a list form; its OK (when it has one) saves nothing by itself. */
public class JInvFXBrowserController extends JInvFXFormController<Object> {

    @Override
    void bindForm() {
    }

    @Override
    protected boolean onOK() {
        return true;
    }
}
