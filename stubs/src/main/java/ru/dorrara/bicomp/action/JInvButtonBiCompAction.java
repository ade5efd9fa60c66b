package ru.dorrara.bicomp.action;

import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.icons.IconDescriptor;

/**
 * Stand-in for the maker's framework: a toolbar button that runs an action in the context of its form;
 * the action's hot keys press it in its window.
 */
public class JInvButtonBiCompAction extends Button {

    private final AbstractBaseController owner = AbstractBaseController.loading();
    private final ActionBiComp<?, ?> action;

    public JInvButtonBiCompAction(ActionBiComp<?, ?> action) {
        this.action = action;
        if (action.getIcon() instanceof IconDescriptor) {
            setGraphic(((IconDescriptor) action.getIcon()).createNode());
        }
        if (action.getToolTip() != null) {
            setTooltip(new Tooltip(action.getToolTip()));
        }
        setFocusTraversable(false);
        sceneProperty().addListener((v, o, scene) -> {
            if (scene != null) {
                action.getHotKey().forEach(k -> scene.getAccelerators().put(k, this::fire));
            }
        });
        setOnAction(e -> {
            if (owner != null && action.getViewContext() == null) {
                action.setActionContext(owner);
            }
            action.handle(e);
        });
    }

    public ActionBiComp<?, ?> getAction() {
        return action;
    }
}
