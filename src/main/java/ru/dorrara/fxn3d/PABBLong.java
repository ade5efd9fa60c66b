/*
 * Maps the same ABB table as PABB, but reads CABBABB as a Long and makes it the only identifier,
 * leaving CABBCOL as a plain column.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.PABBLong")
@Table(name = "ABB")

public class PABBLong implements Serializable {
    private String CABBCOL;     //Код колонки
    private Long CABBABB;     //Код АБП
    private String CABBCOM;     //Наименование АБП
    private Long IABBNUM;

    @Column(name = "CABBCOL", nullable = false, length = 0)
    public String getCABBCOL() {
        return CABBCOL;
    }

    public void setCABBCOL(String val) {
        CABBCOL = val;
    }

    /**
     * Identity rests on CABBABB alone, so within one persistence context, rows that share a
     * CABBABB value resolve to the same entity instance.
     */
    @Id
    @Column(name = "CABBABB", nullable = false, length = 0)
    public Long getCABBABB() {
        return CABBABB;
    }

    public void setCABBABB(Long val) {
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
