/*
 * Loads this package's resource bundle once, statically, and looks up action captions and messages
 * by key.
 */
package ru.dorrara.fxn3d.action;

import java.util.ResourceBundle;

import ru.dorrara.fx.form.AbstractBaseController;

class ActionBundle
{
    protected static final ResourceBundle BUNDLE = AbstractBaseController.getResourceBundle(ActionBundle.class);

    public static String getString(String key)
    {
        return BUNDLE.getString(key);
    }
}
