package ru.dorrara.fxn3d.action;

import java.net.URL;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.Event;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.rule.EditN3DRuleListController;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.meta.EntityMetadataFactory;

/**
 * Пользовательское действие для редактирования списка правил
 */
public class ActionRuleList extends ActionBiComp<PARuleList, PARuleList> {

    /**
     * Resolved relative to this class's package. It holds the definition executed as
     * "Set_Rule_Extend_Id".
     */
    protected static final URL PLSQL_DEF = ActionRuleList.class.getResource("plsql/def.xml"); //МЕТАДАННЫЕ функций
    private XXIDataSet dataSet;
    private String fieldExtendId;
    
    /**
     * Конструктор без параметров, действие по умолчанию
     */
    public ActionRuleList() {
        super(new IconDescriptorBuilder(FontAwesome.fa_sliders, null).build(), ActionBundle.getString("ActionRuleList"), new PARuleList());
        super.setDefaultHandler(event -> defaultHandler(event));
    }

    /**
     * Конструктор с параметрами
     *
     * @param preCallback предобработчик callback метода
     */
    public ActionRuleList(Consumer<PARuleList> preCallback) {
        this();
        setActionPreCallback(preCallback);
    }

    /**
     * Конструктор с параметрами
     *
     * @param preCallback предобработчик callback метода
     * @param postCallback завершающий обработчик callback метода
     */
    public ActionRuleList(Consumer<PARuleList> preCallback, Consumer<PARuleList> postCallback) {
        this();
        setActionPreCallback(preCallback);
        setActionPostCallback(postCallback);
    }

    public ActionRuleList(Long typeId, XXIDataSet dataSet) {
        // Defaults the extend-id column to RULE_EXTEND_ID.
        this(typeId, dataSet, "RULE_EXTEND_ID");
    }
    
    public ActionRuleList(Long typeId, XXIDataSet dataSet, String fieldExtendId) {
        this();
        this.dataSet = dataSet;
        // Upper-cased because it is used both as an entity property name and as the
        // field_extend_id SQL parameter. A null name fails here with NullPointerException.
        this.fieldExtendId = fieldExtendId.toUpperCase();
        actObj.setTypeId(typeId);
    }
    
    /**
     * Открытие формы списка правил; новый extend_id сохраняется в текущей
     * записи набора данных
     *
     * @param event при каком событии вызываем диалоговое окно
     */
    private void defaultHandler(Event event) {
        
        if (dataSet != null) {
            // With a data set bound, an empty set has no current row, so the form is not opened.
            if (dataSet.isEmpty()) {
                return;
            }
            // The current row's extend id is read through entity metadata. The property must hold
            // a Long.
            actObj.setExtendId((Long)EntityMetadataFactory.getEntityMetaData(dataSet.getRowClass()).getProperty(fieldExtendId).invokeGetter(dataSet.getCurrentRow()));
        }
        
        new FXFormLauncher(tc, vc, EditN3DRuleListController.class)
            .callback((ok, dctl) -> {
                // A new id is taken only when the form returned OK, reported an extend_id, and the
                // action had none yet. An existing link is never replaced here.
                if (ok == AbstractBaseController.FormReturnEnum.RET_OK && dctl.getInitParameter("extend_id") != null
                    && actObj.getExtendId() == null) {
                    actObj.setExtendId((Long) dctl.getInitParameter("extend_id"));
                    
                    // The order is: persist through PL/SQL, then mirror the id into the in-memory
                    // row, then commit. If exec throws, the row stays unchanged, the work is rolled
                    // back, the error is shown and the action object drops the id.
                    if (dataSet != null) {
                        try {
                            new ParamMap()
                                .add("table_name", EntityMetadataFactory.getEntityMetaData(dataSet.getRowClass()).getTableName())
                                .add("field_extend_id", fieldExtendId)
                                .add("id", (Long) EntityMetadataFactory.getEntityMetaData(dataSet.getRowClass()).getProperty("ID").invokeGetter(dataSet.getCurrentRow()))
                                .add("extend_id", actObj.getExtendId())
                                .exec(tc, PLSQL_DEF, "Set_Rule_Extend_Id");
                            EntityMetadataFactory.getEntityMetaData(dataSet.getRowClass()).getProperty(fieldExtendId).invokeSetter(dataSet.getCurrentRow(), actObj.getExtendId());
                            tc.commit();
                        } catch (SQLExpressionException ex) {
                            Logger.getLogger(ActionRuleList.class.getName()).log(Level.SEVERE, null, ex);
                            tc.rollback();
                            actObj.setExtendId(null);
                            Alerts.error(vc, ex.getMessage());
                        }
                        
                    }
                    // The post callback runs after the link, so it sees the id only once stored.
                    if (clbPost != null) {
                        clbPost.accept(actObj);
                    }
                    
                }
            })
            .initProperties(new ParamMap().add("type_id", actObj.getTypeId()).add("extend_id", actObj.getExtendId()))
            .modal(true)
            .show();
    }

}
