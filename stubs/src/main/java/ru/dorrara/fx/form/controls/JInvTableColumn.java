package ru.dorrara.fx.form.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javafx.scene.control.TableColumn;
import ru.dorrara.fx.form.controls.renderer.Colorizer;
import ru.dorrara.fx.form.controls.renderer.IColoredCell;
import ru.dorrara.fx.form.controls.renderer.JInvTableCell;

/**
 * Stand-in for the maker's framework: a column that shows the row property named by its
 * {@code property} attribute, or else by its id (fx:id).
 */
public class JInvTableColumn<S, T> extends TableColumn<S, T> {

    private String property;
    private final List<Function<?, ?>> colorizers = new ArrayList<>();
    private BiConsumer<JInvTableCell<S, T>, T> cellRenderer;

    public JInvTableColumn() {
        setCellFactory(c -> new JInvTableCell<>(this));
    }

    public String getProperty() {
        return property != null ? property : getId();
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void addColor(Function<? extends IColoredCell<? super S>, ? extends Colorizer> colorizer) {
        colorizers.add(colorizer);
    }

    public List<Function<?, ?>> getColorizers() {
        return colorizers;
    }

    public void setCellRenderer(BiConsumer<JInvTableCell<S, T>, T> renderer) {
        this.cellRenderer = renderer;
    }

    public BiConsumer<JInvTableCell<S, T>, T> getCellRenderer() {
        return cellRenderer;
    }
}
