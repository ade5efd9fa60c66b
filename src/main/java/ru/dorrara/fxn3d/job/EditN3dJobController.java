/*
 * Edit form for a job that narrows its interval and action pickers to rules of the job's own
 * subsystem and location. super.init runs first, then each picker gets a filter built from the
 * job's SUBSYS_CODE and LOCATION_ID.
 */
package ru.dorrara.fxn3d.job;

import javafx.fxml.FXML;

import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.lov.JInvEntityLov;

/**
 * Контроллер формы редактирования заданий.
 */
public class EditN3dJobController extends JInvFXFormController<PN3dJob> {

    @FXML JInvLongField LOCATION_ID;
    @FXML JInvLongField INTERVAL_ID;
    @FXML JInvLongField ACTION_ID;
    @FXML JInvTextField INTERVAL_NAME;
    @FXML JInvTextField ACTION_NAME;

    @Override
    protected void init() throws Exception {
        super.init();

        //lov INTERVAL_ID
        final JInvEntityLov<PIntID_LOV, Long> intervalLov = new JInvEntityLov<>(PIntID_LOV.class, "ID");
        intervalLov.setTaskContext(getTaskContext());
        // The values are pasted into the SQL text. With LOCATION_ID 7 the clause reads "(7 is null
        // and location_id is null) or location_id=7", so only location 7 matches. With null it
        // reads "null is null and location_id is null", so only rules with no location match. A
        // null SUBSYS_CODE gives "subsys_code = null", which matches no row.
        intervalLov.setFilter("status = 'I'  and subsys_code = "+getDataObject().getSUBSYS_CODE()+" and ( ( "+getDataObject().getLOCATION_ID()+" is null and location_id is null)           or          location_id="+getDataObject().getLOCATION_ID()+"     )");
        intervalLov.bindControl(INTERVAL_NAME, PIntID_LOV::getNAME); //Связать поля
        INTERVAL_ID.setLOV(intervalLov, true); //Связать правило с полем

        //lov ACTION_ID
        final JInvEntityLov<PIntID_LOV, Long> actionLov = new JInvEntityLov<>(PIntID_LOV.class, "ID");
        actionLov.setTaskContext(getTaskContext());
        // Same filter as the interval picker, with status 'A' in place of 'I'.
        actionLov.setFilter("status = 'A'  and subsys_code = "+getDataObject().getSUBSYS_CODE()+" and ( ( "+getDataObject().getLOCATION_ID()+" is null and location_id is null)           or          location_id="+getDataObject().getLOCATION_ID()+"     )");
        actionLov.bindControl(ACTION_NAME, PIntID_LOV::getNAME); //Связать поля
        ACTION_ID.setLOV(actionLov, true); //Связать правило с полем

    }
}
