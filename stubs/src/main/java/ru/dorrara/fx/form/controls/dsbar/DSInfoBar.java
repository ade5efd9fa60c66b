package ru.dorrara.fx.form.controls.dsbar;

import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import ru.dorrara.dataset.BaseDataSet;
import ru.dorrara.dataset.aggr.AggrFuncEnum;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.controls.table.toolbar.AggregatorType;

/** Stand-in for the maker's framework: the bar under a list that shows how many rows are marked. */
public class DSInfoBar extends HBox {

    private final Label label = new Label();
    private BaseDataSet<?> ds;
    private boolean countMarks;

    public DSInfoBar() {
        getChildren().add(label);
    }

    public void init(DSFXAdapter<?> adapter) {
        ds = (BaseDataSet<?>) adapter.getDataSet();
        ds.addMarkListener(this::recalculate);
    }

    public void addAggregator(String expr, AggrFuncEnum func, AggregatorType type, Object format, Object title) {
        countMarks = true;
        recalculate();
    }

    public void recalculate() {
        if (ds != null && countMarks) {
            long n = ds.getRows().stream().filter(ds::isMarked).count();
            label.setText("Отмечено: " + n);
        }
    }

    public String getText() {
        return label.getText();
    }
}
