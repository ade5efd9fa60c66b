/*
 * Maps rows of table ABB to a JPA entity with a column code, a group code, a name and a number,
 * all mapped on the getters.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.PABB")
@Table(name = "ABB")

public class PABB implements Serializable {
    /**
     * Field names match the column names exactly, and the annotations sit on the getters, so JPA
     * reads and writes the entity through its properties.
     */
    private String CABBCOL;     //Код колонки
    private String CABBABB;     //Код АБП
    private String CABBCOM;     //Наименование АБП
    private Long IABBNUM;

    @Id
    @Column(name = "CABBCOL", nullable = false, length = 0)
    public String getCABBCOL() {
        return CABBCOL;
    }

    public void setCABBCOL(String val) {
        CABBCOL = val;
    }

    /**
     * CABBCOL and CABBABB together are the identifier, as in the table: one code stands in
     * several groups.
     */
    @Id
    @Column(name = "CABBABB", nullable = false, length = 0)
    public String getCABBABB() {
        return CABBABB;
    }

    public void setCABBABB(String val) {
        CABBABB = val;
    }

    @Column(name = "CABBCOM", nullable = false, length = 50)
    public String getCABBCOM() {
        return CABBCOM;
    }

    public void setCABBCOM(String val) {
        CABBCOM = val;
    }

    @Column(name = "IABBNUM", nullable = false, length = 50)
    public Long getIABBNUM() {
        return IABBNUM;
    }

    public void setIABBNUM(Long val) {
        IABBNUM = val;
    }
}
