package ru.dorrara.fxn3d.sql;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import ru.dorrara.db.entity.DBReturningValue;

/**
 * One input parameter of a script; the run form builds one input per row.
 */
@Entity(name = "ru.dorrara.fxn3d.sql.PN3DSQLParameter")
@Table(name = "N3D_SQL_PARAMETER")
public class PN3DSQLParameter implements Serializable {

    private final static long serialVersionUID = 25102018075810l;

    private Long ID;
    private Long SQL_ID;
    private Long NUM;
    private String CODE;
    private String NAME;
    private String DATA_TYPE;
    private Long SCALE;

    @Id
    @DBReturningValue
    @Column(name = "ID", nullable = false, length = 12)
    public Long getID() {
        return ID;
    }
    public void setID(Long val) {
        ID = val;
    }

    @Column(name = "SQL_ID", nullable = false, length = 12)
    public Long getSQL_ID() {
        return SQL_ID;
    }
    public void setSQL_ID(Long val) {
        SQL_ID = val;
    }

    /**
     * NUM sets the order of the inputs in the run form.
     */
    @Column(name = "NUM", nullable = false, length = 10)
    public Long getNUM() {
        return NUM;
    }
    public void setNUM(Long val) {
        NUM = val;
    }

    @Column(name = "CODE", nullable = false, length = 30)
    public String getCODE() {
        return CODE;
    }
    public void setCODE(String val) {
        CODE = val;
    }

    @Column(name = "NAME", length = 500)
    public String getNAME() {
        return NAME;
    }
    public void setNAME(String val) {
        NAME = val;
    }

    /**
     * One letter: "C" text, "N" number, "D" date; any other value gets a label but no input and is
     * never sent.
     */
    @Column(name = "DATA_TYPE", nullable = false, length = 1)
    public String getDATA_TYPE() {
        return DATA_TYPE;
    }
    public void setDATA_TYPE(String val) {
        DATA_TYPE = val;
    }

    /**
     * Used only for "N" as the number of fraction digits; null means 0.
     */
    @Column(name = "SCALE", length = 0)
    public Long getSCALE() {
        return SCALE;
    }
    public void setSCALE(Long val) {
        SCALE = val;
    }

}
