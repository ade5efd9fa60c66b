/*
 * Edit form for a rule type, with NAME and SQL_DATA controls bound by FXML. The Parse button runs
 * the SQL text through N3D_Pkg.parseSQL, and OK checks it again with N3D_Pkg.parsingSQL before the
 * base controller saves.
 */
package ru.dorrara.fxn3d.rule;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;

import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.N3D_Pkg;

    public class EditN3DRuleTypeController extends JInvFXFormController<PN3DRuleType> {
        
        @FXML JInvTextField NAME;
        @FXML JInvTextArea SQL_DATA;
        
        @Override
        protected void init() throws Exception {
            super.init();   // Сначала всегда вызываем базовый контроллер
        }
        
        @FXML
        private void onParse(ActionEvent event) {
            N3D_Pkg.parseSQL(this, SQL_DATA.getText());
        }
        
        @Override
        protected boolean onOK(){
        
            // A non-null message means parsing failed, so the user is asked whether to skip the
            // error. Answering no returns false and keeps the form open, while yes or a clean
            // parse goes on to the base onOK.
            String errorMessage = N3D_Pkg.parsingSQL(this, SQL_DATA.getText());
            
            if (errorMessage != null && !Alerts.yesNo(this
                , getBundleString("MESSAGE.PARSE_ERROR")
                , getBundleString("MESSAGE.SKIP")
                ,  errorMessage
            ))
                return false;
      
            return super.onOK();
        }
    }
