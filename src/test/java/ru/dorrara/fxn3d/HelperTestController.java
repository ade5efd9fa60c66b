package ru.dorrara.fxn3d;

import javafx.fxml.FXML;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.controls.JInvComboBox;

/** A test screen for the shared combo helpers: a subsystem and a location combo, a combo of
 * numeric ABB codes and a combo of rules. */
public class HelperTestController extends JInvFXBrowserController {

    @FXML
    JInvComboBox<Long, String> SUBSYS;
    @FXML
    JInvComboBox<Long, String> LOCATION;
    @FXML
    JInvComboBox<Long, String> ABB_LONG;
    @FXML
    JInvComboBox<Long, String> RULE;

    @Override
    protected void init() throws Exception {
        JInvN3DControl.initComboSubsys(SUBSYS, LOCATION, 0L);
        JInvN3DControl.initComboABBLong(ABB_LONG, "TEST.LONG");
        JInvN3DControl.initComboRule(RULE, -777L, -1L);
    }
}
