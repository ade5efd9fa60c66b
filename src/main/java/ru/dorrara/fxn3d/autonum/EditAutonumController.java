/*
 * Edit dialog for one PAutonum row that, on OK, saves the edited fields through the Set_Seq_Num
 * call.
 */
package ru.dorrara.fxn3d.autonum;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;

public class EditAutonumController extends JInvFXFormController<PAutonum> {

    public EditAutonumController() {
    }

    @Override
    protected void init() throws Exception {
        super.init();
    }

    @Override
    protected boolean onOK() {
        // Runs before the parameter map is built, so the map is filled from the entity after the
        // form's edits are committed.
        getFXEntity().commit();
        try {
            new ParamMap().putPojo(getFXEntity().getBaseEntity()).exec(this, "Set_Seq_Num");
        } catch (SQLExpressionException ex) {
            Logger.getLogger(EditAutonumController.class.getName()).log(Level.SEVERE, null, ex);
            Alerts.error(this, ex.getMessage());
            // After logging the error and showing its message, returning false reports the failed
            // save to the form.
            return false;
        }
        return true;
    }

}
