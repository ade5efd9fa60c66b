/*
 * Maps table ACM to an entity with a numeric code as the identifier and a name, mapped on the
 * getters.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.PACM")
@Table(name = "ACM")

public class PACM implements Serializable {
    private static final long serialVersionUID = 11_01_2018_16_47_12L;

    private Long IACMCODE;
    // Код аналитического класса
    private String CACMNAME;
    // Наименование аналитического класса

    @Id
    @Column(name = "IACMCODE", nullable = false, length = 3)
    public Long getIACMCODE() {
        return IACMCODE;
    }
    public void setIACMCODE(Long val) {
        IACMCODE = val;
    }

    /**
     * Declared as not null with length 100, which JPA schema generation would use for the name
     * column.
     */
    @Column(name = "CACMNAME", nullable = false, length = 100)
    public String getCACMNAME() {
        return CACMNAME;
    }
    public void setCACMNAME(String val) {
        CACMNAME = val;
    }
}
