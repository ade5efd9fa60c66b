package ru.dorrara.bicomp.util;

import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.scene.control.TableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/** Stand-in for the maker's framework: dragging a table's current row onto another table. */
public final class JInvTableDragAndDropHelper {

    private static Object dragged;

    private JInvTableDragAndDropHelper() {
    }

    public static class CurrentRowDragDetectedHandler implements EventHandler<MouseEvent> {
        @Override
        public void handle(MouseEvent e) {
            TableView<?> t = (TableView<?>) e.getSource();
            dragged = t.getSelectionModel().getSelectedItem();
            if (dragged != null) {
                Dragboard db = t.startDragAndDrop(TransferMode.MOVE);
                ClipboardContent c = new ClipboardContent();
                c.putString(dragged.getClass().getName());
                db.setContent(c);
                e.consume();
            }
        }
    }

    public static class DragOverHandler implements EventHandler<DragEvent> {
        private final Class<?> rowClass;

        public DragOverHandler(Class<?> rowClass) {
            this.rowClass = rowClass;
        }

        @Override
        public void handle(DragEvent e) {
            if (rowClass.isInstance(dragged) && e.getGestureSource() != e.getSource()) {
                e.acceptTransferModes(TransferMode.MOVE);
            }
            e.consume();
        }
    }

    public static class DragDroppedHandler implements EventHandler<DragEvent> {
        private final Class<?> rowClass;
        private final Consumer<Object> onDrop;

        public DragDroppedHandler(Class<?> rowClass, Consumer<Object> onDrop) {
            this.rowClass = rowClass;
            this.onDrop = onDrop;
        }

        @Override
        public void handle(DragEvent e) {
            boolean ok = rowClass.isInstance(dragged) && e.getGestureSource() != e.getSource();
            if (ok) {
                onDrop.accept(dragged);
            }
            e.setDropCompleted(ok);
            e.consume();
        }
    }
}
