/*
 * Maps table BA2 to an entity holding a plan number, a column number and a column name, mapped on
 * the getters.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.PBA2")
@Table(name = "BA2")

public class PBA2 implements Serializable {
    private static final long serialVersionUID = 11_01_2018_16_40_08L;

    private Long IBA2PLANNUM;     //Номер плана
    private Long IBA2NUM;         //Номер столбца
    private String CBA2NAME;      //Наименование столбца

    @Column(name = "IBA2PLANNUM", length = 0)
    public Long getIBA2PLANNUM() {
        return IBA2PLANNUM;
    }
    public void setIBA2PLANNUM(Long val) {
        IBA2PLANNUM = val;
    }

    /**
     * Only IBA2NUM is the identifier; IBA2PLANNUM plays no part in identity, so a lookup by id
     * uses the column number alone.
     */
    @Id
    @Column(name = "IBA2NUM", length = 5)
    public Long getIBA2NUM() {
        return IBA2NUM;
    }
    public void setIBA2NUM(Long val) {
        IBA2NUM = val;
    }

    @Column(name = "CBA2NAME", length = 70)
    public String getCBA2NAME() {
        return CBA2NAME;
    }
    public void setCBA2NAME(String val) {
        CBA2NAME = val;
    }
}
