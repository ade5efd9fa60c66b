/*
 * Static helpers that fill JInvComboBox controls from database data sets, and that wire buttons
 * moving rows between a pair of tables. Each combo initializer asks the combo's own controller to
 * populate an SQLDataSet of a row type, giving it a where clause, an ordering column and bound
 * parameters. It then wraps the result in a DataSetStringConverter that maps a key column to a
 * display column, and adds the converter's keys as the combo items. The subsystem combo is linked
 * to a location combo, so every subsystem change reloads the locations. Load errors are logged
 * rather than thrown, and the control is returned for chaining.
 */
package ru.dorrara.fxn3d;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import ru.dorrara.bicomp.stringconverter.DataSetStringConverter;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.bicomp.util.PojoUtil;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.controls.JInvButton;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.utils.S;

public class JInvN3DControl {

    /**
     * Resource bundle for this class; it supplies the "UNDEFINED" placeholder text used by the
     * location and rule combos.
     */
    protected static final ResourceBundle BUNDLE = AbstractBaseController.getResourceBundle(JInvN3DControl.class);

    /**
     * Функция получения строкового значения из файла ресурсов
     *
     * @param key Код
     * @return Строковое значение
     */
    public static String getBundleString(String key) {
        // A missing key surfaces as ResourceBundle's MissingResourceException.
        return BUNDLE.getString(key);
    }

//**********    Работа с ABB Списками ***************************    
    /**
     * Инициализация ComboBox с предопределенным списком ABB
     *
     * @param control
     * @param col
     * @return
     */
    public static JInvComboBox<String, String> initComboABB(JInvComboBox<String, String> control, String col) {
        // Delegates with no extra filter, so only the column code restricts the rows.
        return initComboABB(control, col, null);
    }

    /**
     * Инициализация ComboBox с предопределенным списком ABB
     *
     * @param control
     * @param col
     * @param where
     * @return
     */
    public static JInvComboBox<String, String> initComboABB(JInvComboBox<String, String> control, String col, String where) {

        try {
            // The where clause is "cABBcol=:col", optionally followed by " and (where)". For
            // example, col "STATUS" with where "iABBnum>0" gives "cABBcol=:col and (iABBnum>0)"
            // with :col bound to "STATUS". The parentheses stop an OR in the caller's condition
            // from escaping the column filter. Rows are ordered by iABBnum.
            SQLDataSet<PABB> ds = control.getController().populateDataSet(PABB.class,
                    null,
                    "cABBcol=:col" + (where == null ? "" : " and (" + where + ")"),
                    "iABBnum", new ParamMap().add("col", col),
                    2);

            // Item keys come from CABBABB and the shown text comes from CABBCOM.
            DataSetStringConverter<PABB, String> sc = new DataSetStringConverter<>(ds, PABB::getCABBABB, PABB::getCABBCOM);
            control.setConverter(sc);
            // Items are appended to whatever the combo already holds; this method does not clear
            // the list first.
            control.getItems().addAll(sc.keySet());
        } catch (DataSetException ex) {
            // On a load failure the control is returned without a new converter or items.
            Logger.getLogger(JInvN3DControl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return control;
    }

    /**
     * Инициализация ComboBox с предопределенным списком ABB(CABBABB Long)
     *
     * @param comboBox
     * @param col
     * @return
     */
    public static JInvComboBox<Long, String> initComboABBLong(JInvComboBox<Long, String> comboBox, String col) {
        return initComboABBLong(comboBox, col, null);
    }

    /**
     * Инициализация ComboBox с предопределенным списком ABB
     *
     * @param comboBox
     * @param col
     * @param where
     * @return
     */
    public static JInvComboBox<Long, String> initComboABBLong(JInvComboBox<Long, String> comboBox, String col, String where) {

        try {
            // Same query as the String variant, but rows are read as PABBLong, so the keys are
            // Long values.
            SQLDataSet<PABBLong> ds = comboBox.getController().populateDataSet(PABBLong.class,
                    null,
                    "cABBcol=:col" + (where == null ? "" : " and (" + where + ")"),
                    "iABBnum",
                    new ParamMap().add("col", col),
                    2);

            DataSetStringConverter<PABBLong, Long> sc = new DataSetStringConverter<>(ds, PABBLong::getCABBABB, PABBLong::getCABBCOM);
            comboBox.setConverter(sc);
            comboBox.getItems().addAll(sc.keySet());
        } catch (DataSetException ex) {
            Logger.getLogger(JInvN3DControl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return comboBox;
    }

    @Deprecated
    public static void initComboABB(AbstractBaseController fxctrl, JInvComboBox comboBox, String col) {
        // The fxctrl argument is ignored; the combo's own controller runs the query.
        initComboABB(comboBox, col);
    }

    @Deprecated
    public static void initComboABB(AbstractBaseController fxctrl, JInvComboBox comboBox, String col, String where) {
        initComboABB(comboBox, col, where);
    }

    @Deprecated
    public static void initComboABBLong(AbstractBaseController fxctrl, JInvComboBox comboBox, String col) {
        initComboABBLong(comboBox, col);
    }

    @Deprecated
    public static void initComboABBLong(AbstractBaseController fxctrl, JInvComboBox comboBox, String col, String where) {
        initComboABBLong(comboBox, col, where);
    }

    //****  Работа с ISSC Списоком систем    ****    
    /**
     * Инициализация ComboBox с предопределенным списком подсистем и
     * произведением которых пользуется подсистема
     *
     * @param controlSubsys
     * @param controlLocation
     * @return
     *
     */
    public static JInvComboBox<Long, String> initComboSubsys(JInvComboBox<Long, String> controlSubsys,
            JInvComboBox<Long, String> controlLocation) {
        return initComboSubsys(controlSubsys, controlLocation, null);
    }

    /**
     * Инициализация ComboBox с предопределенным списком подсистем и
     * произведением которых пользуется подсистема
     *
     * @param controlSubsys
     * @param controlLocation
     * @param undefinedLocationId Идентификатор "Не определено"
     * @return
     *
     */
    public static JInvComboBox<Long, String> initComboSubsys(JInvComboBox<Long, String> controlSubsys,
            JInvComboBox<Long, String> controlLocation, Long undefinedLocationId) {
        // Null where clauses and empty ParamMaps mean neither combo gets an extra filter.
        return initComboSubsys(controlSubsys,
                null, new ParamMap(),
                controlLocation, null, new ParamMap(),
                undefinedLocationId);
    }

    /**
     * Инициализация ControlSubsys с предопределенным списком подсистем и
     * произведением которых пользуется подсистема
     *
     * @param controlSubsys
     * @param whereSubsys
     * @param paramSubsys
     * @param controlLocation
     * @param whereLocation
     * @param paramLocation
     */
    public static JInvComboBox<Long, String> initComboSubsys(JInvComboBox<Long, String> controlSubsys, String whereSubsys, ParamMap paramSubsys, JInvComboBox<Long, String> controlLocation, String whereLocation, ParamMap paramLocation) {
        return initComboSubsys(controlSubsys, whereSubsys, paramSubsys, controlLocation, whereLocation, paramLocation, null);
    }

    /**
     * Инициализация ControlSubsys с предопределенным списком подсистем и
     * произведением которых пользуется подсистема
     *
     * @param controlSubsys
     * @param whereSubsys
     * @param paramSubsys
     * @param controlLocation
     * @param whereLocation
     * @param paramLocation
     * @param undefinedLocationId Идентификатор "Не определено"
     */
    public static JInvComboBox<Long, String> initComboSubsys(
            JInvComboBox<Long, String> controlSubsys, String whereSubsys, ParamMap paramSubsys,
            JInvComboBox<Long, String> controlLocation, String whereLocation, ParamMap paramLocation, Long undefinedLocationId) {
        try {
            // whereSubsys is passed through as given, with no added condition, and the rows are
            // ordered by iSSCcode.
            SQLDataSet<PSSC> dsSSC = controlSubsys.getController().populateDataSet(PSSC.class,
                    null,
                    whereSubsys,
                    "iSSCcode", paramSubsys,
                    2);
            // Keys are ISSCCODE subsystem codes and the shown text is SUBSYS_NAME.
            DataSetStringConverter<PSSC, Long> scSSC = new DataSetStringConverter<>(dsSSC, PSSC::getISSCCODE, PSSC::getSUBSYS_NAME);
            controlSubsys.setConverter(scSSC);
            controlSubsys.getItems().addAll(scSSC.keySet());

            // The listener is added only after the subsystem list loads. Every value change,
            // including a change to null, reloads the location combo for newValue. The same
            // paramLocation map is handed in on every change, and subsys_code is added to it each
            // time.
            controlSubsys.valueProperty().addListener(
                    (ObservableValue<? extends Long> observable, Long oldValue, Long newValue) -> {
                        // Процедура обновления второго combo
                        initComboLocation(controlLocation, whereLocation, paramLocation, newValue, undefinedLocationId);
                    });
        } catch (DataSetException ex) {
            Logger.getLogger(JInvN3DControl.class.getName()).log(Level.SEVERE, null, ex);
        }

        return controlSubsys;
    }

    /**
     * Заполнение ComboBox списком расположений подсистемы
     *
     * @param control
     * @param subsysCode
     * @return
     */
    public static JInvComboBox<Long, String> initComboLocation(JInvComboBox control, Long subsysCode) {
        // No extra filter, no caller parameters and no "undefined" placeholder.
        return initComboLocation(control, null, null, subsysCode, null);
    }

    /**
     * Заполнение ComboBox списком расположений подсистемы
     *
     * @param control
     * @param where
     * @param param
     * @param subsysCode
     * @return
     */
    public static JInvComboBox<Long, String> initComboLocation(JInvComboBox control, String where, ParamMap param, Long subsysCode) {
        return initComboLocation(control, where, param, subsysCode, null);
    }

    /**
     * Заполнение ComboBox списком расположений подсистемы
     *
     * @param control
     * @param where
     * @param param
     * @param subsysCode
     * @param undefinedLocationId Идентификатор "Не определено"
     * @return
     */
    public static JInvComboBox<Long, String> initComboLocation(JInvComboBox<Long, String> control, String where, ParamMap param, Long subsysCode, Long undefinedLocationId) {
        // A null location combo is allowed: the call does nothing, so a subsystem combo can be
        // wired without a location combo.
        if (control == null) {
            return null;
        }
        try {
            // A null param gets a fresh map; otherwise the caller's map is modified by adding
            // subsys_code.
            if (param == null) {
                param = new ParamMap();
            }

            param.add("subsys_code", subsysCode);

            // Locations are filtered by subsys_code, plus any extra condition in parentheses, and
            // ordered by id.
            SQLDataSet<PSubsysLocation> ds = control.getController().populateDataSet(PSubsysLocation.class,
                    null,
                    "subsys_code=:subsys_code" + (where == null ? "" : " and (" + where + ")"),
                    "id", param,
                    2);

            // With an id supplied, a placeholder row carrying the bundle's "UNDEFINED" text is
            // inserted first, so it heads the list above the loaded locations.
            if (undefinedLocationId != null) {
                PSubsysLocation locationUndefined = new PSubsysLocation();
                locationUndefined.setID(undefinedLocationId);
                locationUndefined.setNAME(getBundleString("UNDEFINED"));
                ds.insertRow(locationUndefined, IDataSet.InsertRowModeEnum.FIRST, true);
            }

            // Keys are location IDs and the shown text is LOCATION_NAME.
            DataSetStringConverter<PSubsysLocation, Long> sc = new DataSetStringConverter<>(ds, PSubsysLocation::getID, PSubsysLocation::getLOCATION_NAME);
            control.setConverter(sc);
            // The items are cleared before adding because this method runs again on every
            // subsystem change; without clearing, each change would pile the old locations under
            // the new ones.
            control.getItems().clear();
            control.getItems().addAll(sc.keySet());
        } catch (DataSetException ex) {
            Logger.getLogger(JInvN3DControl.class.getName()).log(Level.SEVERE, null, ex);
        }

        return control;
    }

    @Deprecated
    public static void initComboSubsys(AbstractBaseController fxctrl, JInvComboBox controlSubsys, JInvComboBox controlLocation) {
        initComboSubsys(controlSubsys, controlLocation);
    }

    @Deprecated
    public static void initComboSubsys(AbstractBaseController fxctrl, JInvComboBox controlSubsys, JInvComboBox controlLocation, Long undefinedLocationId) {
        // The fxctrl argument is ignored; both combos are set up unfiltered, with the given
        // placeholder id.
        initComboSubsys(controlSubsys,
                null, new ParamMap(),
                controlLocation, null, new ParamMap(),
                undefinedLocationId);
    }

    @Deprecated
    public static void initComboSubsys(AbstractBaseController fxctrl,
            JInvComboBox controlSubsys, String whereSubsys, ParamMap paramSubsys,
            JInvComboBox controlLocation, String whereLocation, ParamMap paramLocation) {
        initComboSubsys(controlSubsys, whereSubsys, paramSubsys, controlLocation, whereLocation, paramLocation);
    }

    @Deprecated
    public static void initComboSubsys(AbstractBaseController fxctrl,
            JInvComboBox controlSubsys, String whereSubsys, ParamMap paramSubsys,
            JInvComboBox controlLocation, String whereLocation, ParamMap paramLocation, Long undefinedLocationId) {
        initComboSubsys(controlSubsys, whereSubsys, paramSubsys, controlLocation, whereLocation, paramLocation, undefinedLocationId);
    }

    @Deprecated
    public static void initComboLocation(AbstractBaseController fxctrl, JInvComboBox control, Long subsysCode) {
        // Loads locations with no filter and no placeholder; fxctrl is unused.
        initComboLocation(control, null, null, subsysCode);
    }

    @Deprecated
    public static void initComboLocation(AbstractBaseController fxctrl, JInvComboBox control, String where, ParamMap param, Long subsysCode) {
        initComboLocation(control, where, param, subsysCode);
    }

    @Deprecated
    public static void initComboLocation(AbstractBaseController fxctrl, JInvComboBox control, String where, ParamMap param, Long subsysCode, Long undefinedLocationId) {
        initComboLocation(control, where, param, subsysCode, undefinedLocationId);
    }

    // ******* ComboTypeRule ****************
    /**
     * Заполнение коллекции пар по ComboBox-у Правил
     *
     * @param control
     * @param typeId
     * @return
     * @throws DataSetException
     */
    public static JInvComboBox<Long, String> initComboRule(JInvComboBox control, Long typeId) throws DataSetException {
        // Delegates with no placeholder row.
        return initComboRule(control, typeId, null);
    }

    /**
     * Заполнение коллекции пар по ComboBox-у Правил
     *
     * @param control
     * @param typeId
     * @param undefined
     * @return
     * @throws DataSetException
     */
    public static JInvComboBox<Long, String> initComboRule(JInvComboBox control, Long typeId, Long undefined) throws DataSetException {
        return initComboRule(control, typeId, undefined, null);
    }

    /**
     * Заполнение коллекции пар по ComboBox-у Правил с фильтрацией
     *
     * @param control
     * @param typeId
     * @param undefined
     * @param where Условие фильтрации
     * @return
     * @throws DataSetException
     */
    public static JInvComboBox<Long, String> initComboRule(JInvComboBox control, Long typeId, Long undefined, String where) throws DataSetException {
        // The placeholder text defaults to the bundle's "UNDEFINED" string.
        return initComboRule(control, typeId, undefined, where, getBundleString("UNDEFINED"));
    }

    /**
     * Заполнение коллекции пар по ComboBox-у Правил
     *
     * @param control
     * @param typeId
     * @param undefined
     * @param where Условие фильтрации
     * @param undefinedName Значение "Не определено"
     * @return
     */
    public static JInvComboBox<Long, String> initComboRule(JInvComboBox control, Long typeId, Long undefined, String where, String undefinedName) {

        try {
            // Rules are filtered by type_id and ordered by name. Unlike the ABB and location
            // helpers, this one uses S.isNullOrEmpty, so both null and "" leave only
            // "type_id=:type_id".
            SQLDataSet<PN3DRule> ds = control.getController().populateDataSet(PN3DRule.class,
                    null,
                    "type_id=:type_id" + (S.isNullOrEmpty(where) ? "" : " and (" + where + ")"),
                    "name",
                    new ParamMap().add("type_id", typeId),
                    2);

            // When an id is given, a placeholder rule with that id and undefinedName is put at the
            // top of the list.
            if (undefined != null) {
                PN3DRule ruleUndefined = new PN3DRule();
                ruleUndefined.setID(undefined);
                ruleUndefined.setNAME(undefinedName);
                ds.insertRow(ruleUndefined, IDataSet.InsertRowModeEnum.FIRST, true);
            }
            // Keys are rule IDs and the shown text is NAME. Items are appended, not replaced.
            DataSetStringConverter<PN3DRule, Long> sc = new DataSetStringConverter<>(ds, PN3DRule::getID, PN3DRule::getNAME);
            control.setConverter(sc);
            control.getItems().addAll(sc.keySet());

        } catch (DataSetException ex) {
            // The DataSetException is caught here, so it never reaches callers through this
            // overload.
            Logger.getLogger(JInvN3DControl.class.getName()).log(Level.SEVERE, null, ex);
        }
        return control;
    }

    @Deprecated
    public static void initRuleCombo(AbstractBaseController fxctrl, JInvComboBox combo, Long typeId) throws DataSetException {
        // fxctrl is unused; the rule combo is built without a placeholder.
        initComboRule(combo, typeId, null);
    }

    @Deprecated
    public static void initRuleCombo(AbstractBaseController fxctrl, JInvComboBox combo, Long typeId, Long undefined) throws DataSetException {
        initComboRule(combo, typeId, undefined, null);
    }

    @Deprecated
    public static void initRuleCombo(AbstractBaseController fxctrl, JInvComboBox combo, Long typeId, Long undefined, String where) throws DataSetException {
        initComboRule(combo, typeId, undefined, where, getBundleString("UNDEFINED"));
    }

    @Deprecated
    public static void initRuleCombo(AbstractBaseController fxctrl, JInvComboBox combo, Long typeId, Long undefined, String where, String undefinedName) throws DataSetException {
        initComboRule(combo, typeId, undefined, where, undefinedName);
    }

    /**
     * Настройка кнопок переноса строк между таблицами &lt;table&gt;_FROM и
     * &lt;table&gt;_TO
     *
     * @param controller
     * @param table
     */
    @Deprecated
    public static void initSelecting(AbstractBaseController controller, String table) {

        // The tables are found by the ids "#<table>_FROM" and "#<table>_TO", and the buttons by
        // "#<table>$SELECT_SINGLE" and similar ids. For example, table "ITEMS" looks up
        // "#ITEMS_FROM", "#ITEMS_TO" and "#ITEMS$SELECT_SINGLE".
        JInvTable tableFrom = controller.lookupNode("#" + table + "_FROM");

        JInvTable tableTo = controller.lookupNode("#" + table + "_TO");

        IDataSet dsFrom = tableFrom.getDataSetAdapter().getDataSet();

        IDataSet dsTo = tableTo.getDataSetAdapter().getDataSet();

        ((JInvButton) controller.lookupNode("#" + table + "$SELECT_SINGLE")).setText(">");
        ((JInvButton) controller.lookupNode("#" + table + "$UNSELECT_SINGLE")).setText("<");
        ((JInvButton) controller.lookupNode("#" + table + "$SELECT_ALL")).setText(">>");
        ((JInvButton) controller.lookupNode("#" + table + "$UNSELECT_ALL")).setText("<<");

        ((JInvButton) controller.lookupNode("#" + table + "$SELECT_SINGLE")).setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Nothing is moved when the source table has no rows.
                if (dsFrom.isEmpty()) {
                    return;
                }
                try {
                    Object from = dsFrom.getCurrentRow();
                    // The target row is created by reflection through the row class's no-argument
                    // constructor. A failure there is logged, and neither table changes.
                    Object to = dsTo.getRowClass().newInstance();

                    // The database statement table+"_SELECT_SINGLE" runs with the current row's
                    // fields as parameters and is committed before any local change. If it throws,
                    // the row stays in the source. If it succeeds, the fields are copied into the
                    // new row, which is inserted after the current target row and removed from the
                    // source.
                    new ParamMap()
                            .putPojo(dsFrom.getCurrentRow())
                            .exec(controller, table + "_SELECT_SINGLE");

                    controller.getTaskContext().commit();
                    PojoUtil.copyTo(from, to);
                    dsTo.insertRow(to, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    dsFrom.removeCurrentRow();

                } catch (InstantiationException | IllegalAccessException | SQLExpressionException ex) {
                    Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

        ((JInvButton) controller.lookupNode("#" + table + "$UNSELECT_SINGLE")).setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (dsTo.isEmpty()) {
                    return;
                }
                try {
                    // Mirror of the single select: "<table>_UNSELECT_SINGLE" runs and is
                    // committed, then the current target row is copied into a new source-class row
                    // and moved back to the source table.
                    Object from = dsFrom.getRowClass().newInstance();
                    Object to = dsTo.getCurrentRow();

                    new ParamMap()
                            .putPojo(dsTo.getCurrentRow())
                            .exec(controller, table + "_UNSELECT_SINGLE");
                    controller.getTaskContext().commit();
                    PojoUtil.copyTo(to, from);
                    dsFrom.insertRow(from, IDataSet.InsertRowModeEnum.AFTER_CURRENT, true);
                    dsTo.removeCurrentRow();

                } catch (InstantiationException | IllegalAccessException | SQLExpressionException ex) {
                    Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });

        ((JInvButton) controller.lookupNode("#" + table + "$SELECT_ALL")).setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // This handler only re-runs the source data set's query with executeQuery(true);
                // it does no per-row transfer or commit itself.
                if (dsFrom.isEmpty()) {
                    return;
                }
                try {
                    dsFrom.executeQuery(true);
                } catch (DataSetException ex) {
                    Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
        ((JInvButton) controller.lookupNode("#" + table + "$UNSELECT_ALL")).setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Likewise, this handler only re-queries the target data set, and does nothing
                // when the target is empty.
                if (dsTo.isEmpty()) {
                    return;
                }
                try {
                    dsTo.executeQuery(true);
                } catch (DataSetException ex) {
                    Logger.getLogger(controller.getName()).log(Level.SEVERE, null, ex);
                }

            }
        });
    }

}
