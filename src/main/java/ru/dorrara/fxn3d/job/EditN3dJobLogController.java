/*
 * Edit form for a job log record; init adds nothing to the base form setup.
 */
package ru.dorrara.fxn3d.job;

import ru.dorrara.fx.form.JInvFXFormController;

/**
 * Контроллер формы редактирования лога задания.
 */
public class EditN3dJobLogController extends JInvFXFormController<PN3dJobLog> {

    @Override
    protected void init() throws Exception {
        super.init();

    }
}
