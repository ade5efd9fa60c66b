package ru.dorrara.bicomp.util;

import ru.dorrara.fx.form.AbstractBaseController;

/** Stand-in for the maker's framework: the title of the window that holds a form. */
public final class RootWindowUtil {

    private RootWindowUtil() {
    }

    public static void setTitle(AbstractBaseController ctrl, String title) {
        ctrl.setTitle(title);
    }
}
