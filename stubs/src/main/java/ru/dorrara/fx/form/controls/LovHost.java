package ru.dorrara.fx.form.controls;

import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.lov.AbstractLovBase;
import ru.dorrara.fx.form.lov.ILov;

/**
 * Stand-in for the maker's framework: a text field with a pick list. F9 or a double click opens the
 * list; a value typed by hand is looked up when the field loses focus.
 */
final class LovHost {

    private LovHost() {
    }

    static void install(TextField field, AbstractBaseController[] owner, ILov<?>[] lov) {
        owner[0] = AbstractBaseController.loading();
        field.setOnKeyPressed(e -> {
            if (lov[0] != null && e.getCode() == KeyCode.F9 && field.isEditable() && !field.isDisabled()) {
                open(field, owner[0], lov[0]);
                e.consume();
            }
        });
        field.setOnMouseClicked(e -> {
            if (lov[0] != null && e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2 && field.isEditable() && !field.isDisabled()) {
                open(field, owner[0], lov[0]);
            }
        });
        field.focusedProperty().addListener((v, o, n) -> {
            if (!n && lov[0] instanceof AbstractLovBase && field.isEditable()) {
                ((AbstractLovBase<?>) lov[0]).textChanged(field.getText());
            }
        });
    }

    static void attach(TextField field, ILov<?> lov) {
        if (lov instanceof AbstractLovBase) {
            ((AbstractLovBase<?>) lov).attach(field);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void open(TextField field, AbstractBaseController owner, ILov lov) {
        lov.showChoiceList(owner != null ? owner.getViewContext() : null, field.getText(), (b, l) -> {
        });
    }
}
