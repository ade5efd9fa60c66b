/*
 * Edit form for a single PABB record; its init only runs the base form setup.
 */
package ru.dorrara.fxn3d.abb;

import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fxn3d.PABB;

public class EditABBController extends JInvFXFormController<PABB>
{
    @Override
    protected void init() throws Exception
    {
        super.init();
    }
}
