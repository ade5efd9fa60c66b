/*
 * Holds the parameters of the ActionSSA action: single and multiple extend and location ids, a
 * where string and the form mode. Fields are plain references with no checks. ActionSSA reads the
 * form mode to open its dialog and writes extendId back when the dialog returns.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

import ru.dorrara.fx.form.AbstractBaseController;

public class PASSA implements Serializable {

    private Long extendId;
    private Long[] extendsId;
    private Long locationId;
    private Long[] locationsId;
    private String where;
    /**
     * Defaults to VM_EDIT, so a fresh PASSA opens its form in edit mode unless setFormMode is
     * called.
     */
    private AbstractBaseController.FormModeEnum formMode = AbstractBaseController.FormModeEnum.VM_EDIT;

    @Column(name = "ExtendId")
    public Long getExtendId() {
        return extendId;
    }

    public void setExtendId(Long val) {
        extendId = val;
    }

    @Column(name = "ExtendsId")
    public Long[] getExtendsId() {
        return extendsId;
    }

    /**
     * Stores the varargs array as given. Calling with no arguments stores an empty array, not
     * null.
     */
    public void setExtendsId(Long... longs) {
        extendsId = longs;
    }

    @Column(name = "LocationId")
    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long val) {
        locationId = val;
    }

    @Column(name = "LocationsId")
    public Long[] getLocationsId() {
        return locationsId;
    }

    public void setLocationsId(Long... longs) {
        locationsId = longs;
    }

    @Column(name = "Where")
    public String getWhere() {
        return where;
    }

    public void setWhere(String val) {
        where = val;
    }

    @Column(name = "FormMode")
    public void setFormMode(AbstractBaseController.FormModeEnum val) {
        formMode = val;
    }

    public AbstractBaseController.FormModeEnum getFormMode() {
        return formMode;
    }

}
