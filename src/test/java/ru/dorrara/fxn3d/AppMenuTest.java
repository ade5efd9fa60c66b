/*
 * Opens the application menu and finds its window by a ListView scene root. It then selects each
 * of the 11 rows in turn and presses Enter, records the simple class name of the form that row
 * opens, and closes that form before moving to the next row. The test requires three named
 * controllers among the results, and all 11 names must differ, so each entry leads to a distinct
 * form.
 */
package ru.dorrara.fxn3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.event.Event;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.AbstractBaseController;

class AppMenuTest extends FxTestSupport {

    /** Every entry of the menu opens its form, by Enter on the selected row. */
    @Test
    void everyMenuEntryOpensItsForm() throws Exception {
        fx(() -> App.showMenu(vc(), tc(), new HashMap<>()));
        ListView<?> menu = fxGet(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getScene().getRoot() instanceof ListView) {
                    return (ListView<?>) w.getScene().getRoot();
                }
            }
            return null;
        });
        assertEquals(11, (int) fxGet(() -> menu.getItems().size()));
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            int row = i;
            // Queued rather than run through fx, so the test thread does not wait on the key
            // handler and goes straight to polling with waitForm.
            fxLater(() -> {
                menu.getSelectionModel().clearAndSelect(row);
                Event.fireEvent(menu, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            });
            AbstractBaseController form = waitForm(AbstractBaseController.class);
            opened.add(form.getClass().getSimpleName());
            fx(() -> form.getStage().close());
        }
        assertTrue(opened.contains("ViewIconsController") && opened.contains("ViewN3dJobController")
                && opened.contains("ExplainPlanController"), opened.toString());
        assertEquals(11, opened.stream().distinct().count(), opened.toString());
    }
}
