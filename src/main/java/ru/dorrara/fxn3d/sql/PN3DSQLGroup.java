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
 * A named group of scripts; marking is keyed by the row ID.
 */
@Entity(name = "ru.dorrara.fxn3d.sql.PN3DSQLGroup")
@Table(name = "N3D_SQL_GROUP")
public class PN3DSQLGroup extends IDMarkable implements Serializable {

    private final static long serialVersionUID = 17102017152146l;

    private Long ID;
    private String NAME;

    @Id()
    @Column(name = "ID", nullable = false, length = 12)
    @DBReturningValue(insert = true, update = false)
    public Long getID() {
        return ID;
    }

    public void setID(Long val) {
        ID = val;
    }

    @Column(name = "NAME", length = 500)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        NAME = val;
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
