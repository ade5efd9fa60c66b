/*
 * Maps table SSC of subsystems to an entity with a numeric code as the identifier, a name and a
 * derived display label.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity(name = "ru.dorrara.fxn3d.PSSC")
@Table(name = "SSC")

public class PSSC implements Serializable {
    private Long ISSCCODE;      //Номер подсистемы
    private String CSSCNAME;    //Наименование подсистемы

    @Id
    @Column(name = "ISSCCODE", nullable = false, length = 3)
    public Long getISSCCODE() {
        return ISSCCODE;
    }

    public void setISSCCODE(Long val) {
        ISSCCODE = val;
    }

    @Column(name = "CSSCNAME", length = 64)
    public String getCSSCNAME() {
        return CSSCNAME;
    }

    public void setCSSCNAME(String val) {
        CSSCNAME = val;
    }

    /**
     * Вычисляемое поле: код и наименование подсистемы
     */
    @Transient
    @Column(name = "SUBSYS_NAME", length = 100)
    public String getSUBSYS_NAME() {
        // Rebuilt on each call from the two fields; e.g. code 5 and name Budget give "5. Budget",
        // and a null part shows as "null". Transient means JPA neither loads nor stores it,
        // despite the Column annotation.
        return getISSCCODE() + ". " + getCSSCNAME();
    }

    public void setSUBSYS_NAME(String val) {
        // значение вычисляется, установка не требуется
    }
}
