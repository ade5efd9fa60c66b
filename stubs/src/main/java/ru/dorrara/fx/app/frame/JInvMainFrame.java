package ru.dorrara.fx.app.frame;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import ru.dorrara.tc.TaskContext;

/** Stand-in for the maker's framework: the settings pane of the desktop (database and external editor settings). */
public final class JInvMainFrame {

    private JInvMainFrame() {
    }

    public static void showSettingsPane() {
        GridPane g = new GridPane();
        g.setHgap(10);
        g.setVgap(6);
        g.setPadding(new Insets(12));
        String[][] rows = {
            {"fxn3d.db.url", "jdbc:postgresql://localhost:5432/fxn3d"},
            {"fxn3d.db.user", "fxn3d"},
            {"fxn3d.db.alias", "fxn3d"},
            {"fxn3d.editor", ""},
            {"fxn3d.export.dir", ""}};
        for (int i = 0; i < rows.length; i++) {
            g.add(new Label(rows[i][0]), 0, i);
            g.add(new Label(TaskContext.setting(rows[i][0], rows[i][1])), 1, i);
        }
        Stage s = new Stage();
        s.setTitle("Настройки");
        s.setScene(new Scene(g));
        s.show();
    }
}
