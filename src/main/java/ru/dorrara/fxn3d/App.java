/*
 * Starts the JavaFX application and shows a launcher window that lists the program's screens,
 * sorted by their localized titles. showMainWindow opens this menu with the primary view context
 * and the common task context. Double-clicking an item, or pressing Enter on it, calls that item's
 * entry point with a new TaskContext and the same parameter map. The titles come from the "bndl"
 * resource bundle, and getCommonResourceBundle returns that bundle as well.
 */
package ru.dorrara.fxn3d;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;

import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.TextFieldListCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Pair;

import ru.dorrara.annotation.IgnoreStartMethod;
import ru.dorrara.annotation.StartClass;
import ru.dorrara.bicomp.stringconverter.PairKeyStringConverter;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.app.frame.JInvMainFrame;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fxn3d.abb.ABBMain;
import ru.dorrara.fxn3d.explainplan.ExplainPlanMain;
import ru.dorrara.fxn3d.icons.IconsMain;
import ru.dorrara.fxn3d.job.PN3dJobMain;
import ru.dorrara.fxn3d.pref.PrefMain;
import ru.dorrara.fxn3d.pref.PrefValueMain;
import ru.dorrara.fxn3d.pref.UPSMain;
import ru.dorrara.fxn3d.rule.PN3DRuleTypeMain;
import ru.dorrara.fxn3d.sql.SQLMain;
import ru.dorrara.fxn3d.test.palette.TestPaletteMain;
import ru.dorrara.fxn3d.trn.TRNMain;
import ru.dorrara.tc.TaskContext;

@StartClass(description = "Общие объекты")
public class App extends BaseApp {

    @Override
    public String getAppID() {
        // Application identifier returned to BaseApp.
        return "FXN3D";
    }

    @Override
    public void showMainWindow() {
        showMenu(getPrimaryViewContext(), getCommonTaskContext(), new HashMap<>());
    }

    @IgnoreStartMethod
    public static void showSettingsPane(ViewContext vc, TaskContext tc, Map<String, Object> p) {
        JInvMainFrame.showSettingsPane();
    }

    /**
     * Shared signature for screen launchers, so that static methods such as
     * IconsMain::showViewIcons can be stored as menu actions by method reference.
     */
    @FunctionalInterface
    interface IEntryPoint {

        void call(ViewContext vc, TaskContext tc, Map<String, Object> p);
    }

    @IgnoreStartMethod
    public static void showMenu(ViewContext vc, TaskContext tc, Map<String, Object> param) {

        // Entries are ordered only by their display title, using String.compareTo, which compares
        // code units rather than using locale collation. The TreeSet treats titles that compare
        // equal as duplicates, so if two bundle keys resolve to the same text, the later add is
        // dropped and only one entry appears.
        SortedSet<Pair<String, IEntryPoint>> menuEntries = new TreeSet<>((Pair<String, IEntryPoint> o1, Pair<String, IEntryPoint> o2) -> {
            return o1.getKey().compareTo(o2.getKey());
        });

        ResourceBundle bundle = ResourceBundle.getBundle("bndl");

        menuEntries.add(new Pair<>(bundle.getString("MENU.ICONS"), IconsMain::showViewIcons));
        menuEntries.add(new Pair<>(bundle.getString("MENU.TRN"), TRNMain::showViewTRNType));
        menuEntries.add(new Pair<>(bundle.getString("MENU.RULE"), PN3DRuleTypeMain::showViewN3DRuleType));
        menuEntries.add(new Pair<>(bundle.getString("MENU.SQL"), SQLMain::showViewSQL));
        menuEntries.add(new Pair<>(bundle.getString("MENU.UPS"), UPSMain::showViewUPS));
        menuEntries.add(new Pair<>(bundle.getString("MENU.PREF"), PrefMain::showViewPref));
        menuEntries.add(new Pair<>(bundle.getString("MENU.PREF_VALUE"), PrefValueMain::showViewPrefValue));
        menuEntries.add(new Pair<>(bundle.getString("MENU.EXPLAIN_PLAN"), ExplainPlanMain::showExplainPlan));
        menuEntries.add(new Pair<>(bundle.getString("MENU.ABB"), ABBMain::showViewABB));
        menuEntries.add(new Pair<>(bundle.getString("MENU.TEST_PALETTE"), TestPaletteMain::showViewTestPalette));
        menuEntries.add(new Pair<>(bundle.getString("MENU.JOB"), PN3dJobMain::showViewN3dJob));

        // The list is copied once from the sorted set, so its order follows the title order.
        final ListView<Pair<String, IEntryPoint>> listView = new ListView<>(FXCollections.observableArrayList(menuEntries));
        listView.setOnMouseClicked((MouseEvent mouseEvent) -> {
            if (mouseEvent.getClickCount() == 2) {
                Pair<String, IEntryPoint> pair = listView.getSelectionModel().getSelectedItem();
                // Each opened screen gets its own new TaskContext instead of the tc passed to
                // showMenu.
                pair.getValue().call(vc, new TaskContext(), param);
            }
        });

        listView.setOnKeyPressed((KeyEvent keyEvent) -> {
            if (keyEvent.getCode().equals(KeyCode.ENTER)) {
                Pair<String, IEntryPoint> pair = listView.getSelectionModel().getSelectedItem();
                pair.getValue().call(vc, new TaskContext(), param);
            }
        });

        listView.setCellFactory(TextFieldListCell.forListView(new PairKeyStringConverter<>()));

        Stage stage = new Stage();
        stage.setTitle(bundle.getString("TITLE"));

        Scene scene = new Scene(listView, 600, 300);
        // Focus and the first selection are set as the stage shows, so Enter opens the top entry
        // without a click first.
        stage.setOnShowing((WindowEvent be) -> {
            listView.requestFocus();
            listView.getSelectionModel().selectFirst();
        });
        stage.setScene(scene);
        stage.show();
    }

    @Override
    public ResourceBundle getCommonResourceBundle() {
        return ResourceBundle.getBundle("bndl");
    }

    public static void main(String[] args) {
        // Any Throwable that escapes the JavaFX launch lifecycle is printed rather than
        // propagated.
        try {
            launch(args);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
