package ru.dorrara.fxn3d.action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.stage.FileChooser;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFileChooser;
import ru.dorrara.fx.form.action.JInvParallelAction;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.U;

/**
 * Пользовательское действие для загрузки XML-файла
 */
public class ActionLoadXML extends ActionBiComp<PLoadXML, PLoadXML> {

    /**
     * May be null. When set, it is called once per read chunk with the tags completed in that
     * chunk.
     */
    private Consumer<PLoadXML> clbSave;

    /**
     * Конструктор без параметров, действие по умолчанию
     */
    public ActionLoadXML() {
        super(new IconDescriptorBuilder(FontAwesome.fa_upload, null).build(), ActionBundle.getString("ActionLoadXML"), new PLoadXML());
        // F6 with no modifiers triggers the load.
        super.setHotKey(Arrays.asList(new KeyCodeCombination(KeyCode.F6)));
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    /**
     * Конструктор с параметрами
     *
     * @param preCallback предобработчик callback метода
     * @param saveCallback обработчик сохранения прочитанных узлов
     * @param postCallback завершающий обработчик callback метода
     */
    public ActionLoadXML(Consumer<PLoadXML> preCallback, Consumer<PLoadXML> saveCallback, Consumer<PLoadXML> postCallback) {
        this();
        setActionPreCallback(preCallback);
        setActionSaveCallback(saveCallback);
        setActionPostCallback(postCallback);
    }
    
    /**
     * Конструктор с параметрами
     *
     * @param saveCallback обработчик сохранения прочитанных узлов
     * @param postCallback завершающий обработчик callback метода
     */
    public ActionLoadXML(Consumer<PLoadXML> saveCallback, Consumer<PLoadXML> postCallback) {
        this();
        setActionSaveCallback(saveCallback);
        setActionPostCallback(postCallback);
    }
    
    /**
     * Static factory with the class's name. It passes straight through to the three-argument
     * constructor.
     */
    public static ActionLoadXML ActionLoadXML(Consumer<PLoadXML> preCallback, Consumer<PLoadXML> saveCallback, Consumer<PLoadXML> postCallback) {
        return new ActionLoadXML(preCallback, saveCallback, postCallback);
    }
    
    public static ActionLoadXML ActionLoadXML(Consumer<PLoadXML> saveCallback, Consumer<PLoadXML> postCallback) {
        return ActionLoadXML(null, saveCallback, postCallback );
    }
    
    /**
     * Устанавливаем свой обработчик сохранения
     *
     * @param saveCallback обработчик сохранения прочитанных узлов
     */
    private ActionLoadXML setActionSaveCallback(Consumer<PLoadXML> saveCallback) {
        this.clbSave = saveCallback;
        return this;
    }

    /**
     * Выбор файла XML и запуск его загрузки
     *
     * @param event при каком событии вызываем диалоговое окно
     */
    private void defaultHandler(Event event) {
        // A file name already set on the action object skips the chooser. If the user cancels the
        // chooser, the name stays null and nothing is loaded.
        if (actObj.getFileName() == null) {
            File file = JInvFileChooser.showOpenDialog(vc.getStage(), new FileChooser.ExtensionFilter("XML (*.xml)", "*.xml"),
                new FileChooser.ExtensionFilter("All Files (*.*)", "*.*"));
            if (file != null) {
                actObj.setFileName(file.getAbsolutePath());
            }
        }
        if (actObj.getFileName() != null) {
            SimpleStringProperty msg
                = new SimpleStringProperty(ActionBundle.getString("ActionLoadXML.Message"));

            // Parsing runs through JInvParallelAction. The post step is handed back to the FX
            // thread inside doLoadXML.
            new JInvParallelAction(e -> doLoadXML(), vc.getController(), msg).handle();
        }
    }

    /**
     * Обработчик PARSE файла XML
     */
    private void doLoadXML() {
        BufferedReader reader = null;
        try {
            char[] buf = new char[20000];
            // Decodes with the action object's charset, or UTF-8 (the XML default) when none is set.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(actObj.getFileName()), U.nvl(actObj.getCharSet(), StandardCharsets.UTF_8)));
            String buffer = "";
            int length;
            if (actObj.getRow() == null) {
                actObj.setRow(new ArrayList<>());
            }
            while ((length = reader.read(buf)) != -1) {
                // Only the first length chars of buf are new. The rest still holds the previous
                // read, e.g. a final read of 500 leaves buf[500..] stale.
                buffer += (new String(buf)).substring(0, length);
                // Rows are reset per chunk, so each save callback sees only the tags found since
                // the previous chunk.
                actObj.clearRow();
                String node;
                while (true) {
                    node = null;
                    // Takes the text from the first "<" to the first ">" after it and drops
                    // everything up to that ">". Text between tags is discarded. For "<a>x<b" the node is "<a>"
                    // and "x<b" stays buffered; it has no ">" yet, so it joins the next chunk.
                    int start = buffer.indexOf("<");
                    if (start >= 0) {
                        int end = buffer.indexOf(">", start);
                        if (end >= 0) {
                            node = buffer.substring(start, end + 1);
                            buffer = buffer.substring(end + 1);
                        }
                    }
                    // No complete tag is left, so this chunk's rows go to the save callback and
                    // reading continues.
                    if (node == null) {
                        if (clbSave != null) {
                            clbSave.accept(actObj);
                        }
                        break;
                    } else {
                        actObj.addRow(node);
                    }
                }
            }
            // The post step runs on the FX thread, and only after the whole file was read without
            // an exception.
            Platform.runLater(this::doPost);
        } catch (FileNotFoundException ex) {
            // Read failures are logged and shown to the user, and the post callback is not run.
            Logger.getLogger(ActionLoadXML.class.getName()).log(Level.SEVERE, null, ex);
            Platform.runLater(() -> Alerts.error(vc, ex.getMessage()));
        } catch (IOException ex) {
            Logger.getLogger(ActionLoadXML.class.getName()).log(Level.SEVERE, null, ex);
            Platform.runLater(() -> Alerts.error(vc, ex.getMessage()));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ActionLoadXML.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Выполнение завершающей операции
     */
    private void doPost() {
        if (clbPost != null) {
            clbPost.accept(actObj);
        }
    }
}
