/*
 * Builds a list-of-values picker over macro entities. newLOV creates the nested Lov bound to the
 * CODE column, orders choices by code, and filters them by the given location. A lambda answers
 * the query's named parameters. The nested class changes how a pick is applied: the choice list
 * opens unfiltered, and the picked row's code is appended to the text passed in rather than
 * replacing it.
 */
package ru.dorrara.fxn3d.lov;

import java.util.ResourceBundle;
import java.util.function.BiConsumer;

import ru.dorrara.bicomp.util.PojoUtil;
import ru.dorrara.dataset.ParametersByName;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.fx.form.lov.ILov;
import ru.dorrara.fx.form.lov.JInvEntityLov;

public class MacrosLOV{
    /**
     * Класс интерфейса списка параметров макроса
     */
    private static class Lov extends JInvEntityLov<PAbstractMacros, String>{
        public Lov(Class<? extends PAbstractMacros> entityClass, String valueColumnName) {
            // The raw Class cast lets a subclass token pass where the superclass expects exactly
            // PAbstractMacros.
            super((Class) entityClass, valueColumnName);
        }

        /**
         * override показ списка параметров макросов
         */
        @Override
        public void showChoiceList(ViewContext vc, String filterString, BiConsumer<Boolean, ILov<String>> clb){
            // Null is passed as the filter, so every macro for the location is listed. On success
            // the value becomes the passed text plus the chosen code: text "ab" and code "X1" give
            // "abX1", and null text gives "X1".
            super.showChoiceList(vc, null, (b,l)->{
                if(b) this.setValue((filterString==null ? ""  : filterString) + getEntityValue().getCODE());
            });
        }
    }

    /**
     * Интерфейс макросов N3D_MACROS
     */
    public static JInvEntityLov<PAbstractMacros, String> newLOV(String location) {
        // Defaults the entity class to PN3DMacros.
        return newLOV(PN3DMacros.class, location);
    }

    public static JInvEntityLov<PAbstractMacros, String> newLOV(Class<? extends PAbstractMacros> entityClass, String location) {
        Lov lov = new Lov(entityClass, "CODE");

        lov.setChoiceOrderBy("code");

        lov.setFilter("location=:location");

        // location feeds the :location filter. table_name comes from the entity class metadata,
        // which the :table_name bind in the NAME_ML column expression needs. Any other name yields
        // null.
        lov.setParameters((ParametersByName) n -> {
            switch(n) {
                case "location":
                    return location;

                case "table_name":
                    return PojoUtil.getEntityMetaData(lov.getEntityClass()).getTableName();

                default:
                    return null;
            }
        });

        lov.setResourceBundle(ResourceBundle.getBundle("ru/dorrara/fxn3d/lov/res/PMacros"));

        return lov;
    }

}
