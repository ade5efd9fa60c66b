/*
 * Form controller that picks an interval rule type and an action rule type and saves the pair
 * through a database call. init fills both pickers from the PRuleType_LOV query and copies
 * starting values from the init parameters. onOK gathers the chosen IDs with the location and
 * subsystem from the init parameters and runs saveRuleTypes.
 */
package ru.dorrara.fxn3d.job;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvLongField;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.lov.JInvEntityLov;

/**
 * Контроллер формы редактирования связи периодичности срабатывания и действия.
 */
public class EditCfgController extends JInvFXFormController {

    /**
     * Filled by the FXML loader from controls whose fx:id matches the field name.
     */
    @FXML JInvLongField LOCATION_ID;
    @FXML JInvLongField INTERVAL_ID;
    @FXML JInvLongField ACTION_ID;
    @FXML JInvTextField INTERVAL_NAME;
    @FXML JInvTextField ACTION_NAME;


    @Override
    protected void init() throws Exception {

        setTitle(getBundleString("EDIT.TITLE"));

        final JInvEntityLov<PRuleType_LOV, Long> intervalLov = new JInvEntityLov<>(PRuleType_LOV.class, "RULE_TYPE_ID");
        intervalLov.setTaskContext(getTaskContext());
        // The query's columns are rule type ID, rule type name, location ID, location name,
        // subsystem code and subsystem name, so "5,3,1" orders choices by subsystem code, then
        // location ID, then rule type ID.
        intervalLov.setChoiceOrderBy("5,3,1");
        intervalLov.bindControl(INTERVAL_NAME, PRuleType_LOV::getRULE_TYPE_NAME); //Связать поля
        intervalLov.setSkipFilterString(true);  //Указывает на то, что из строки фильтра удалять введие пользователем данные
        INTERVAL_ID.setLOV(intervalLov, true); //Связать правило с полем

        // Built like the interval picker over the same query with no filter, so both lists offer
        // the same rule types.
        final JInvEntityLov<PRuleType_LOV, Long> actionLov = new JInvEntityLov<>(PRuleType_LOV.class, "RULE_TYPE_ID");
        actionLov.setTaskContext(getTaskContext());
        actionLov.setChoiceOrderBy("5,3,1");
        actionLov.bindControl(ACTION_NAME, PRuleType_LOV::getRULE_TYPE_NAME); //Связать поля
        actionLov.setSkipFilterString(true);  //Указывает на то, что из строки фильтра удалять введие пользователем данные
        ACTION_ID.setLOV(actionLov, true); //Связать правило с полем

        // Each init parameter must be null or of the cast type, Long or String; any other type
        // throws ClassCastException here.
        INTERVAL_ID.setValue((Long) getInitParameter("interval_id"));
        INTERVAL_NAME.setText((String) getInitParameter("interval_name"));
        ACTION_ID.setValue((Long) getInitParameter("action_id"));
        ACTION_NAME.setText((String) getInitParameter("action_name"));
    }


    @Override
    protected boolean onOK() {

        ParamMap pm = new ParamMap();

        try {
            // location_id and subsys come from the init parameters, not from the form, so the
            // caller decides them.
            pm.put("location_id", (Long)getInitParameter("location_id"));
            pm.put("interval_id",INTERVAL_ID.getValue());
            pm.put("action_id",ACTION_ID.getValue());
            pm.put("subsys", (Long)getInitParameter("subsys"));

            // A failed save is shown and the form stays open.
            pm.exec(this, "saveRuleTypes");
        } catch (SQLExpressionException ex) {
            Logger.getLogger(EditCfgController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.error(this, ex.getMessage());
            return false;
        }
        return true;
    }
}
