/*
 * Cell colour rule for tables of PN3DRule. One shared instance is attached to columns, and for
 * each cell it returns the Colorizer built with Color.BLUE when the row's rule has a negative ID,
 * or null otherwise. The setupFor overloads attach it to given columns or to every column of given
 * tables.
 */
package ru.dorrara.fxn3d.rule;

import java.util.function.Function;

import javafx.scene.paint.Color;

import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.renderer.Colorizer;
import ru.dorrara.fx.form.controls.renderer.IColoredCell;

    /**
     * Раскраска правил (системные правила выделяются цветом)
     */
    public class RuleColorizer
        implements Function<IColoredCell<PN3DRule>, Colorizer> {
        
        /**
         * Иницализация всех колонок в JInvTableColumn<? extends PN3DRule, ?> 
         * @param columns
         */
        public static void setupFor(JInvTableColumn<? extends PN3DRule, ?> ... columns) {
            for (int i = 0; i< columns.length; i++)
                setupFor(columns[i]);
        }
        
        /**
         * Иницализация для колонки таблицы
         * @param column 
         */
        public static void setupFor(JInvTableColumn<? extends PN3DRule, ?> column){
            column.addColor(RuleColorizer.getInstance());
        }
        
        /**
         * Иницализация для таблицы
         * @param table
         */
        public static void setupFor(JInvTable... table) {
            for (int i = 0; i< table.length; i++) {
                table[i].getColumns().forEach((c) -> {
                    // The raw cast accepts any column, but apply reads every row as PN3DRule, so
                    // the tables passed in must hold rules.
                    setupFor((JInvTableColumn) c);
                });    
            }
        }
        
        /**
         * Built once, since there is only one instance, and returned for every matching cell in
         * all tables.
         */
        private final Colorizer system = new Colorizer(null, Color.BLUE);

        /**
         * Получатель реализации факатори паттерн
         * @return
         */
        public static RuleColorizer getInstance() {
            return RuleColorizerHolder.INSTANCE;
        }
        
        /**
         * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
         * class initialization makes that creation thread-safe.
         */
        private static class RuleColorizerHolder 
        {
                private static final RuleColorizer INSTANCE = new RuleColorizer();
        }
        
        /**
         * Private, so getInstance is the only way to obtain one.
         */
        private RuleColorizer(){
        }
        
        @Override
        public Colorizer apply(IColoredCell<PN3DRule> cc) {
            PN3DRule rule = cc.getPojo();
            // For example, ID -5 gets the blue colorizer, while ID 7 or an empty row gets null and
            // keeps the default look.
            if (rule!=null && rule.getID()<0) //специальные правила 
                return system;
            else
                return null;
        }
    }
