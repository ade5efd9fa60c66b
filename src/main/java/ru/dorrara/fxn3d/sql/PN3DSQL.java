package ru.dorrara.fxn3d.sql;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.IDMarkable;
import ru.dorrara.db.entity.DBReturningValue;

/**
 * A stored SQL script belonging to a group, with its text and a markable row ID.
 */
@Entity(name = "ru.dorrara.fxn3d.sql.PN3DSQL")
@Table(name = "N3D_SQL")
public class PN3DSQL extends IDMarkable implements Serializable {

    private final static long serialVersionUID = 17102017135016l;

    private Long ID;
    private Long GROUP_ID;
    private String NAME;
    private String SQL_TEXT;

    @Id()
    @Column(name = "ID", length = 0, nullable = false)
    @DBReturningValue(insert = true, update = false)
    public Long getID() {
        return ID;
    }

    public void setID(Long val) {
        ID = val;
    }

    @Column(name = "GROUP_ID", nullable = false, length = 30)
    public Long getGROUP_ID() {
        return GROUP_ID;
    }

    public void setGROUP_ID(Long val) {
        GROUP_ID = val;
    }

    @Column(name = "NAME", length = 500)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        NAME = val;
    }

    @Column(name = "SQL_TEXT")
    public String getSQL_TEXT() {
        return SQL_TEXT;
    }

    public void setSQL_TEXT(String val) {
        SQL_TEXT = val;
    }

    @Transient
    @Override
    public Long getMarkLongID() {
        return getID();
    }

    @Override
    public boolean isMark() {
        return super.isMark();
    }

}
