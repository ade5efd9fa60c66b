/*
 * Edit form for one PNotation row. On init it sets the text area's editor extension type from the
 * extension_type init parameter. On OK it gives a row lacking an extend id a new one before the
 * base class completes the save.
 */
package ru.dorrara.fxn3d.notation;

import javafx.fxml.FXML;

import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.app.service.exteditor.ExtensionType;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fxn3d.N3D_Pkg;

public class EditNotationController extends JInvFXFormController<PNotation> {

    @FXML JInvTextArea NOTATION;

    @Override
    @SuppressWarnings("unchecked")
    protected void init() throws Exception {
        super.init(); 
        // ExtensionType.valueOf throws on a missing or unknown name; ViewNotationController
        // supplies name() of the owner's type.
        NOTATION.setExtensionType(ExtensionType.valueOf((String)getInitParameter("extension_type")));
    }

    @Override
    protected void afterInit() throws AppException {
        super.afterInit();    
    }

    @Override
    protected boolean onOK() {
        // Only a row with a null EXTEND_ID gets one from N3D_Pkg.Add_Extend_Id; an existing id is
        // kept.
        if(getDataObject().getEXTEND_ID() == null)
            getFXEntity().setValue("EXTEND_ID", N3D_Pkg.Add_Extend_Id(this));
        return super.onOK();
    }

}
