package ru.dorrara.fxn3d.job;

import ru.dorrara.fx.form.JInvFXFormController;

/**
 * Контроллер формы редактирования буферного пула задания.
 */
public class EditN3dJobDetailController extends JInvFXFormController<PN3dJobDetail> {

    @Override
    protected void init() throws Exception {
        // Only the base setup runs; there are no extra controls or lookups.
        super.init();
    }
}
