/*
 * Serializable holder of a titled text for an editor action, with a display style and a form mode.
 * Each getter is mapped to a column by @Column, and the two enum fields start with defaults, so a
 * new instance needs only its title and text.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

import ru.dorrara.fx.form.AbstractBaseController;

/**
 * Text handed to ActionEditor. mode starts as VM_EDIT and style as TEXT; CODE shows the text in a
 * fixed-width font.
 */
public class PEditor implements Serializable {

    public enum TextStyleEnum {
        TEXT, CODE
    }

    private String title;
    private String text;
    private TextStyleEnum style = TextStyleEnum.TEXT;
    private AbstractBaseController.FormModeEnum mode = AbstractBaseController.FormModeEnum.VM_EDIT;

    @Column(name = "Title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String val) {
        title = val;
    }

    @Column(name = "Text")
    public String getText() {
        return text;
    }

    public void setText(String val) {
        text = val;
    }

    @Column(name = "Style")
    public TextStyleEnum getStyle() {
        return style;
    }

    public void setStyle(TextStyleEnum val) {
        style = val;
    }

    @Column(name = "Mode")
    public AbstractBaseController.FormModeEnum getMode() {
        return mode;
    }

    public void setMode(AbstractBaseController.FormModeEnum val) {
        mode = val;
    }

}
