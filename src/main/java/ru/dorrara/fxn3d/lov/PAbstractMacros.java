/*
 * Maps a macros row with code, name, multilingual name and location columns through annotated
 * getters. Concrete subclasses bind it to a table.
 */
package ru.dorrara.fxn3d.lov;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;

/**
 * Абстрактный класс, реализующий интерфейс таблицы макросов
 */
public abstract class PAbstractMacros implements Serializable{
    private static final long serialVersionUID = 27092018151126L;

    private String
        CODE,
        NAME,
        NAME_ML,
        LOCATION;

    /**
     * CODE is the key, at most 30 characters.
     */
    @Id
    @Column(name = "CODE", length = 30)
    public String getCODE() {
        return CODE;
    }

    public void setCODE(String val) {
        CODE = val;
    }

    @Column(name = "NAME", length = 2000)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        NAME = val;
    }

    /**
     * NAME_ML is computed in the database by ML2.Get_Text. Its key is the :table_name parameter,
     * location and code joined by dots, with name as the second argument. Any query over this
     * entity must supply table_name, as MacrosLOV does.
     */
    @Column(name = "NAME_ML", columnDefinition = "ML2.Get_Text(:table_name||'.'||location||'.'||code" +
        ",name)")
    public String getNAME_ML() {
        return NAME_ML;
    }

    public void setNAME_ML(String val) {
        NAME_ML = val;
    }

    @Column(name = "LOCATION")
    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String val) {
        LOCATION = val;
    }

    
}
