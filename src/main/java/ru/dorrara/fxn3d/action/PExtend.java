/*
 * Carries an extend id, its extension type and a tooltip text as a plain serializable bean with
 * column-annotated getters. There are no checks or defaults, so every field stays null until its
 * setter is called.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

import ru.dorrara.fx.app.service.exteditor.ExtensionType;

public class PExtend implements Serializable {

    private Long extendId;
    private ExtensionType extensionType;
    private String toolTip;

    @Column(name = "ExtendId")
    public Long getExtendId() {
        return extendId;
    }

    public void setExtendId(Long val) {
        extendId = val;
    }

    @Column(name = "ExtensionType")
    public ExtensionType getExtensionType() {
        return extensionType;
    }

    public void setExtensionType(ExtensionType val) {
        extensionType = val;
    }

    @Column(name = "ToolTip")
    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String val) {
        toolTip = val;
    }

}
