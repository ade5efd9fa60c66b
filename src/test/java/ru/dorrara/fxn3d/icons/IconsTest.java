/*
 * Opens the icons viewer before each test and checks its three parts. The first is the icon
 * buttons, grouped into toolbars by first letter, with a filter and copy of the name to the
 * clipboard. The second is the tables of action types and of the actions of the chosen
 * application. The third is the exit button. Every check reads the live controls of a fresh
 * viewer.
 */
package ru.dorrara.fxn3d.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.VBox;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLabel;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fxn3d.FxTestSupport;
import ru.dorrara.icons.enums.FontAwesome;

/** The icons viewer: icons by letter, filter, copy a name; the actions of the applications; exit. */
public class IconsTest extends FxTestSupport {

    ViewIconsController c;

    @BeforeEach
    void openViewer() throws Exception {
        c = open(ViewIconsController.class, () -> IconsMain.showViewIcons(vc(), tc(), Collections.EMPTY_MAP));
    }

    /**
     * Flattens the items of every ToolBar in vBox into their Buttons and drops the other items, so
     * the count covers icon buttons only. The cast expects every child of vBox to be a ToolBar.
     */
    List<Button> buttons() throws Exception {
        VBox box = field(c, "vBox");
        return fxGet(() -> box.getChildren().stream().flatMap(b -> ((ToolBar) b).getItems().stream())
                .filter(n -> n instanceof Button).map(n -> (Button) n).collect(Collectors.toList()));
    }

    @Test
    void showsEveryIconByLetterFiltersAndCopiesAName() throws Exception {
        // every icon but "empty", those whose name goes on with a letter (fa_500px has no group)
        assertEquals(Arrays.stream(FontAwesome.values()).filter(i -> i != FontAwesome.empty && Character.isLetter(i.name().charAt(3))).count(),
                buttons().size());
        VBox box = field(c, "vBox");
        // Item 0 of the first toolbar is skipped, and item 1 is the first icon of the "a" group.
        Node first = fxGet(() -> ((ToolBar) box.getChildren().get(0)).getItems().get(1));
        assertTrue(fxGet(() -> ((Button) first).getTooltip().getText().startsWith("fa_a")));

        // The upper-case filter "BANK" still finds fa_bank, and it is the only button left.
        fx(() -> ((JInvTextField) field(c, "FILTER")).setText("BANK"));
        List<Button> found = buttons();
        assertEquals(List.of("fa_bank"), fxGet(() -> found.stream().map(b -> b.getTooltip().getText()).collect(Collectors.toList())));
        // Firing an icon button copies its name to the system clipboard and shows a message naming
        // it.
        fx(() -> found.get(0).fire());
        assertEquals("Скопировано : fa_bank", fxGet(() -> ((JInvLabel) field(c, "lbMESSAGE")).getText()));
        assertEquals("fa_bank", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    void listsActionTypesAndTheActionsOfTheChosenApplication() throws Exception {
        JInvTable<PTable> types = field(c, "ACTION_TYPE");
        // There is one row per ActionTypeEnum constant, and the first row is CREATE with its
        // caption, icon and hotkey.
        assertEquals(ActionFactory.ActionTypeEnum.values().length, fxGet(() -> types.getItems().size()));
        PTable create = fxGet(() -> types.getItems().get(0));
        assertEquals(List.of("CREATE", "Создать", "fa_plus", "[Insert]"), List.of(create.getNAME(), create.getNOTATION(), create.getICON(), create.getHOTKEY()));

        JInvComboBox jar = field(c, "JAR");
        JInvTable<PTable> actions = field(c, "ACTION");
        // The JAR combo holds the application keys "1" to "5", and its converter shows each key as
        // a name with the module in brackets.
        assertEquals(List.of("1", "2", "3", "4", "5"), fxGet(() -> List.copyOf(jar.getItems())));
        assertEquals("Платежные документы (fxpdoc)", fxGet(() -> jar.getConverter().toString("2")));
        // Each pair gives an application key and its expected action count: 5 for "1", 19 for "2"
        // and 3 for "5". Every action listed must have an icon and a tooltip.
        for (String[] app : new String[][]{{"1", "5"}, {"2", "19"}, {"5", "3"}}) {
            fx(() -> jar.setValue(app[0]));
            assertEquals(Integer.parseInt(app[1]), fxGet(() -> actions.getItems().size()));
            assertTrue(fxGet(() -> actions.getItems().stream().allMatch(a -> a.getICON() != null && a.getTOOLTIP() != null)));
        }
        // The loop ends on application "5", so this row belongs to it.
        PTable invoice = fxGet(() -> actions.getItems().get(1));
        assertEquals(List.of("ActionInvoice", "CREATE", "[Ctrl+Alt+N]"), List.of(invoice.getNAME(), invoice.getNOTATION(), invoice.getHOTKEY()));
    }

    @Test
    void closesWithTheExitButton() throws Exception {
        fx(() -> {
            // The exit button is found by its text among all .button nodes. The cast expects every
            // such node to be a Button, and firing it closes the stage.
            for (Node n : c.getStage().getScene().getRoot().lookupAll(".button")) {
                if ("Выход".equals(((Button) n).getText())) ((Button) n).fire();
            }
        });
        assertFalse(fxGet(() -> c.getStage().isShowing()));
    }
}
