/*
 * Form controller for PTRNType records that adds nothing to the base initialization.
 */
package ru.dorrara.fxn3d.trn;

import ru.dorrara.fx.form.JInvFXFormController;

public class EditTypeController extends JInvFXFormController<PTRNType>
{
    @Override
    protected void init() throws Exception
    {
        super.init();
    }
}
