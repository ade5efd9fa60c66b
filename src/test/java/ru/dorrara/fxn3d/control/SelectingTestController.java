package ru.dorrara.fxn3d.control;

import java.util.function.Consumer;

import javafx.fxml.FXML;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.controls.JInvTable;

/** A test screen: items to choose from and chosen items, moved by the buttons of Selecting
 * (SEL) and of TableDragAndDrop (DND). */
public class SelectingTestController extends JInvFXBrowserController {

    @FXML
    JInvTable<PSelItem> SEL_FROM;
    @FXML
    JInvTable<PSelItem> SEL_TO;
    @FXML
    JInvTable<PSelItem> DND_FROM;
    @FXML
    JInvTable<PSelItem> DND_TO;
    /** Fills the extra columns of a drag and drop move, when set. */
    static Consumer<ParamMap> extra;

    XXIDataSet<PSelItem> table(JInvTable<PSelItem> t, String where) {
        XXIDataSet<PSelItem> ds = new XXIDataSet<>();
        ds.setTaskContext(getTaskContext());
        ds.setRowClass(PSelItem.class);
        ds.setWherePredicat(where);
        ds.setOrderBy("id");
        DSFXAdapter.bind(ds, t, null, false);
        t.executeQuery();
        return ds;
    }

    @Override
    protected void init() throws Exception {
        table(SEL_FROM, "selected='N'");
        table(SEL_TO, "selected='Y'");
        Selecting.init(this, "SEL");
        table(DND_FROM, "selected='N'");
        table(DND_TO, "selected='Y'");
        TableDragAndDrop.init(this, true, "DND", a -> {
        }, true, m -> {
            if (extra != null) {
                extra.accept(m);
            }
        });
    }
}
