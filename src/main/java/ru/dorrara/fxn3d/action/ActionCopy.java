/*
 * Copy action, bound to Alt+C, that fills its PCopyPaste object with row ids from its XXIDataSet
 * after a yes/no confirmation. If any rows are marked, it takes the mark id of each marked row.
 * Otherwise, if the set is not empty, it takes only the current row's first id property. The id
 * list is cleared only after the user confirms, so answering no keeps the previous ids.
 */
package ru.dorrara.fxn3d.action;

import java.util.Arrays;
import java.util.Iterator;

import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.IEntityMetaData;
import ru.dorrara.meta.IEntityProperty;

public class ActionCopy<T> extends ActionBiComp<PCopyPaste, PCopyPaste>
{
    public ActionCopy()
    {
        super(new IconDescriptorBuilder(FontAwesome.fa_copy, null).build(), ActionBundle.getString("ActionCopy.Hint"), new PCopyPaste());
        super.setHotKey(Arrays.asList(new KeyCodeCombination(KeyCode.C, KeyCombination.ALT_DOWN)));
        super.setDefaultHandler(e -> defaultHandler(e));
    }

    public ActionCopy(XXIDataSet ds)
    {
        this();
        actObj.setDataSet(ds);
    }

    private void defaultHandler(Event e)
    {
        if (actObj.getDataSet().hasMarkedRows())
        {
            //По отмеченным записям
            if (Alerts.yesNo(e, ActionBundle.getString("ActionCopy.Alert_Mark")))
            {
                actObj.clearId();
                // The predicate keeps only rows whose mark flag is set, and each id comes from
                // getMarkLongID.
                Iterator i = actObj.getDataSet().getMarkedRowIterator(s -> ((IDMarkable) s).isMark());
                while (i.hasNext()) actObj.addId(((IDMarkable) i.next()).getMarkLongID());
            }
        } else if (!actObj.getDataSet().isEmpty())
        {
            //По текущей записи
            if (Alerts.yesNo(e, ActionBundle.getString("ActionCopy.Alert_Single")))
            {
                actObj.clearId();
                IEntityMetaData<T> entityMetaData = EntityMetadataFactory.getEntityMetaData(actObj.getDataSet().getRowClass());
                // Reads the first entry of the row class's id list through metadata and casts the
                // value to Long.
                actObj.addId((Long) ((IEntityProperty) entityMetaData.getIDList().get(0)).invokeGetter(actObj.getDataSet().getCurrentRow()));
            }
        }
    }
}
