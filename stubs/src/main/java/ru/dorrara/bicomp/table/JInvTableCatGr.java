package ru.dorrara.bicomp.table;

import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;

/**
 * Stand-in for the maker's framework: a table of category/group pairs; its columns (the pair's
 * numbers and names, properties of Pcg) come with it.
 */
public class JInvTableCatGr<T> extends JInvTable<T> {

    public JInvTableCatGr() {
        getColumns().add(column("IOBGCAT", "Кат.", 50));
        getColumns().add(column("COBCNAME", "Категория", 140));
        getColumns().add(column("IOBGNUM", "Гр.", 50));
        getColumns().add(column("COBGNAME", "Группа", 140));
    }

    private static <T> JInvTableColumn<T, Object> column(String property, String text, double width) {
        JInvTableColumn<T, Object> c = new JInvTableColumn<>();
        c.setProperty(property);
        c.setText(text);
        c.setPrefWidth(width);
        return c;
    }
}
