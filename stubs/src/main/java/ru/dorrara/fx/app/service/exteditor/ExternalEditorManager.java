package ru.dorrara.fx.app.service.exteditor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: edits a text in an outside program, named by the setting
 * fxn3d.editor (environment FXN3D_EDITOR), run on a temporary file of the text; the file's text
 * when the program ends is the result. Without the setting the user is told how to set it.
 */
public final class ExternalEditorManager {

    private static final ExternalEditorManager INSTANCE = new ExternalEditorManager();

    private ExternalEditorManager() {
    }

    public static ExternalEditorManager INSTANCE() {
        return INSTANCE;
    }

    public boolean checkExistencePathToEditor(ViewContext vc, ExtensionType type) {
        if (TaskContext.setting("fxn3d.editor", null) != null) {
            return true;
        }
        Alerts.info(vc, "Внешний редактор не задан. Укажите программу редактора в настройке fxn3d.editor "
                + "(java -Dfxn3d.editor=/usr/bin/gedit) или в переменной окружения FXN3D_EDITOR.");
        return false;
    }

    public Object editInExternalEditor(String text, ExtensionType type) throws IOException, InterruptedException {
        File f = File.createTempFile("fxn3d", "." + type.name().toLowerCase());
        try {
            Files.write(f.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            new ProcessBuilder(TaskContext.setting("fxn3d.editor", null), f.getAbsolutePath()).inheritIO().start().waitFor();
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } finally {
            f.delete();
        }
    }
}
