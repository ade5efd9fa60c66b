package ru.dorrara.fxinvo.action;

import java.util.function.Consumer;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fxinvo.export.JInvFXInvoExport;
import ru.dorrara.fxinvo.export.PInvoExport;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;

/** Stand-in for the export application: the export button; its callback says what to export. */
public class ActionInvoExport extends ActionBiComp<PInvoExport, PInvoExport> {

    public ActionInvoExport() {
        this(null);
    }

    public ActionInvoExport(Consumer<PInvoExport> preCallback) {
        super(new IconDescriptorBuilder(FontAwesome.fa_upload, null).build(), "Выгрузить в файл", new PInvoExport());
        setActionPreCallback(preCallback);
        setHotKey(new java.util.ArrayList<>(java.util.List.of(new javafx.scene.input.KeyCodeCombination(javafx.scene.input.KeyCode.E,
                javafx.scene.input.KeyCombination.CONTROL_DOWN, javafx.scene.input.KeyCombination.SHIFT_DOWN))));
        setActionType(ru.dorrara.fx.form.ActionFactory.ActionTypeEnum.VIEW);
        setDefaultHandler(e -> {
            AbstractBaseController ctrl = vc != null ? vc.getController() : null;
            if (ctrl != null && actObj.getDataSet() != null) {
                JInvFXInvoExport.export(ctrl, actObj.getDataSet(), actObj.getExecName(), actObj.getFileNameSingle(), actObj.getFileNameMark());
            }
        });
    }
}
