package ru.dorrara.fx.form.controls;

import java.util.EnumMap;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory.ActionTypeEnum;
import ru.dorrara.fx.form.Alerts;

/**
 * Stand-in for the maker's framework: a table over a data set (see DSFXAdapter) with the standard
 * actions: toolbar buttons, hot keys, and a double click (UPDATE, else VIEW).
 */
public class JInvTable<T> extends TableView<T> {

    private final AbstractBaseController controller = AbstractBaseController.loading();
    private final Map<ActionTypeEnum, EventHandler<ActionEvent>> actions = new EnumMap<>(ActionTypeEnum.class);
    private DSFXAdapter<T> adapter;

    public JInvTable() {
        setPlaceholder(new Label("Нет данных"));
        setOnKeyPressed(e -> {
            for (Map.Entry<ActionTypeEnum, EventHandler<ActionEvent>> a : actions.entrySet()) {
                for (KeyCombination k : a.getKey().getHotKey()) {
                    if (k.match(e)) {
                        fireAction(a.getKey());
                        e.consume();
                        return;
                    }
                }
            }
        });
        addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
            // A form that handles mouse presses itself decides what a double click does.
            if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2 && getSelectionModel().getSelectedItem() != null
                    && getOnMousePressed() == null) {
                if (!fireAction(ActionTypeEnum.UPDATE)) {
                    fireAction(ActionTypeEnum.VIEW);
                }
            }
        });
    }

    public AbstractBaseController getController() {
        return controller;
    }

    public void setToolBar(JInvToolBar toolBar) {
        toolBar.addTable(this);
    }

    public void setAction(ActionTypeEnum type, EventHandler<ActionEvent> handler) {
        actions.put(type, handler);
    }

    /** Runs the handler of a standard action; false when the table has none. */
    public boolean fireAction(ActionTypeEnum type) {
        EventHandler<ActionEvent> h = actions.get(type);
        if (h == null) {
            return false;
        }
        h.handle(new ActionEvent(this, this));
        return true;
    }

    public void executeQuery() {
        if (adapter == null) {
            return;
        }
        try {
            adapter.getDataSet().executeQuery(true);
        } catch (DataSetException e) {
            Alerts.error(controller, e.getMessage());
        }
    }

    public DSFXAdapter<T> getDataSetAdapter() {
        return adapter;
    }

    public void setDataSetAdapter(DSFXAdapter<T> adapter) {
        this.adapter = adapter;
    }
}
