package ru.dorrara.fx.form;

import java.sql.SQLException;

import javax.persistence.Table;

import ru.dorrara.db.EntityWriter;
import ru.dorrara.utils.U;

/**
 * Stand-in for the maker's framework: an edit form over a data object. After init the object's
 * properties show in the controls of the same fx:id (read-only in VM_SHOW and VM_DEL). The base
 * onOK copies the controls into the object and, for an entity with @Table, writes it by the form
 * mode and commits; a database error rolls back, is shown, and keeps the form open.
 */
public class JInvFXFormController<T> extends AbstractBaseController {

    T dataObject;
    FormModeEnum formMode = FormModeEnum.VM_NONE;
    private FXEntity<T> fxEntity;
    private ValidMan validMan;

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
                    EntityWriter.update(getTaskContext(), e);
                    break;
                default:
                    EntityWriter.delete(getTaskContext(), e);
            }
            getTaskContext().commit();
            return true;
        } catch (SQLException | RuntimeException ex) {
            getTaskContext().rollback();
            Alerts.error(this, message(ex));
            return false;
        }
    }
}
