package ru.dorrara.fxn3d.sql;

import ru.dorrara.fx.form.JInvFXFormController;

/**
 * Edit form for a script group; it adds nothing to the base form setup.
 */
public class EditGroupController extends JInvFXFormController<PN3DSQLGroup> {

	@Override
	protected void init() throws Exception {
		super.init();
	}

}
