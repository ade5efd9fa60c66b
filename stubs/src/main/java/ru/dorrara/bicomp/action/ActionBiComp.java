package ru.dorrara.bicomp.action;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCodeCombination;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: an action with an icon, tooltip, hot keys and an action
 * object. handle() runs the pre-callback with the action object, then the default handler.
 */
public abstract class ActionBiComp<A, R> {

    protected ViewContext vc;
    protected TaskContext tc;
    protected A actObj;
    protected Consumer<R> clbPost = r -> {
    };
    private Consumer<A> clbPre;
    private EventHandler<Event> defaultHandler;
    private final Object icon;
    private final String toolTip;
    private List<KeyCodeCombination> hotKey = new ArrayList<>();
    private ActionFactory.ActionTypeEnum actionType;

    public ActionBiComp(Object icon, String toolTip, A actionObject) {
        this.icon = icon;
        this.toolTip = toolTip;
        this.actObj = actionObject;
    }

    public ActionBiComp(Object icon, String toolTip, A actionObject, boolean parallel) {
        this(icon, toolTip, actionObject);
    }

    public void setDefaultHandler(EventHandler<Event> handler) {
        this.defaultHandler = handler;
    }

    public void setActionPreCallback(Consumer<A> clb) {
        this.clbPre = clb;
    }

    public void setActionPostCallback(Consumer<R> clb) {
        this.clbPost = clb != null ? clb : r -> {
        };
    }

    public void setActionContext(ViewContext vc, TaskContext tc) {
        this.vc = vc;
        this.tc = tc;
    }

    public void setActionContext(AbstractBaseController ctrl) {
        setActionContext(ctrl.getViewContext(), ctrl.getTaskContext());
    }

    public ViewContext getViewContext() {
        return vc;
    }

    public A getActionObject() {
        return actObj;
    }

    public Object getIcon() {
        return icon;
    }

    public String getToolTip() {
        return toolTip;
    }

    public List<KeyCodeCombination> getHotKey() {
        return hotKey;
    }

    public void setHotKey(List<KeyCodeCombination> hotKey) {
        this.hotKey = hotKey;
    }

    public ActionFactory.ActionTypeEnum getActionType() {
        return actionType;
    }

    public void setActionType(ActionFactory.ActionTypeEnum actionType) {
        this.actionType = actionType;
    }

    public void handle() {
        handle(null);
    }

    public void handle(Event e) {
        try {
            if (clbPre != null) {
                clbPre.accept(actObj);
            }
            if (defaultHandler != null) {
                defaultHandler.handle(e);
            }
        } catch (StopExecuteActionBiCompException stop) {
            // stopped by a callback
        }
    }
}
