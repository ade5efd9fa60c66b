package ru.dorrara.fxinvo.action;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.ActionFactory;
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
        setHotKey(new ArrayList<>(List.of(new KeyCodeCombination(KeyCode.E, KeyCombination.CONTROL_DOWN, KeyCombination.SHIFT_DOWN))));
        setActionType(ActionFactory.ActionTypeEnum.VIEW);
        setDefaultHandler(e -> {
            AbstractBaseController ctrl = vc != null ? vc.getController() : null;
            if (ctrl != null && actObj.getDataSet() != null) {
                JInvFXInvoExport.export(ctrl, actObj.getDataSet(), actObj.getExecName(), actObj.getFileNameSingle(), actObj.getFileNameMark());
            }
        });
    }
}
