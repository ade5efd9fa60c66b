package ru.dorrara.fx.form;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Table;

import ru.dorrara.db.EntityWriter;
import ru.dorrara.meta.EntityMetadataFactory;
import ru.dorrara.meta.EntityMetadataFactory.Prop;
import ru.dorrara.utils.U;

/**
 * Stand-in for the maker's framework: an edit form over a data object. After init the object's
 * properties show in the controls of the same fx:id (read-only in VM_SHOW and VM_DEL). The base
 * onOK copies the controls into the object and, for an entity with @Table, writes it by the form
 * mode and commits; a database error undoes only the failed statement, is shown, and keeps the form
 * open. Closed without OK after a refused write, the object gets back the values it opened with.
 */
public class JInvFXFormController<T> extends AbstractBaseController {

    T dataObject;
    FormModeEnum formMode = FormModeEnum.VM_NONE;
    private FXEntity<T> fxEntity;
    private ValidMan validMan;
    private final Map<String, Object> opened = new HashMap<>();
    private boolean refused;

    public T getDataObject() {
        return dataObject;
    }

    public FormModeEnum getFormMode() {
        return formMode;
    }

    public FXEntity<T> getFXEntity() {
        if (fxEntity == null) {
            fxEntity = new FXEntity<>(this);
        }
        return fxEntity;
    }

    public ValidMan getValidMan() {
        if (validMan == null) {
            validMan = new ValidMan();
        }
        return validMan;
    }

    @Override
    void bindForm() {
        getFXEntity().bind(U.in(formMode, FormModeEnum.VM_SHOW, FormModeEnum.VM_DEL));
        if (dataObject != null) {
            for (Prop<?> p : EntityMetadataFactory.meta(dataObject.getClass()).props()) {
                if (!p.trans && p.setter != null) {
                    opened.put(p.name, p.invokeGetter(dataObject));
                }
            }
        }
    }

    @Override
    public void closeNow(FormReturnEnum result) {
        if (refused && result != FormReturnEnum.RET_OK) {
            for (Prop<?> p : EntityMetadataFactory.meta(dataObject.getClass()).props()) {
                if (opened.containsKey(p.name)) {
                    p.invokeSetter(dataObject, opened.get(p.name));
                }
            }
        }
        super.closeNow(result);
    }

    @Override
    protected boolean onOK() {
        getFXEntity().commit();
        T e = getDataObject();
        if (e == null || !e.getClass().isAnnotationPresent(Table.class)
                || !U.in(formMode, FormModeEnum.VM_INS, FormModeEnum.VM_EDIT, FormModeEnum.VM_DEL)) {
            return true;
        }
        try {
            switch (formMode) {
                case VM_INS:
                    EntityWriter.insert(getTaskContext(), e);
                    break;
                case VM_EDIT:
                    EntityWriter.update(getTaskContext(), e, opened);
                    break;
                default:
                    EntityWriter.delete(getTaskContext(), e, opened);
            }
            getTaskContext().commit();
            return true;
        } catch (SQLException | RuntimeException ex) {
            refused = true;
            Alerts.error(this, message(ex));
            return false;
        }
    }
}
