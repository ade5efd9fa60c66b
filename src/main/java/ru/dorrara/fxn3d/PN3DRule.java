/*
 * Maps table N3D_RULE to a rule entity with a type, name, SQL text, notation, status and active
 * flag, and extends RowIDMarkable so it carries the database ROWID named in MarkColumns. The
 * one-character ACTIVE column is also offered as a Boolean property that reads and writes through
 * it. The language-aware name is computed by the database and is never written back.
 */
package ru.dorrara.fxn3d;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.MarkColumns;
import ru.dorrara.dataset.mark.RowIDMarkable;
import ru.dorrara.db.entity.ProxyFor;

@Entity(name = "ru.dorrara.fxn3d.PN3DRule")
@Table(name = "N3D_RULE")
@MarkColumns(columns = {"ROWID"})
public class PN3DRule extends RowIDMarkable implements Serializable {
    private String ROWID;
    private Long ID;                 //ИД
    private Long TYPE_ID;            //Тип объекта
    private String NAME;             //Наименование правила
    private String NAME_ML;          //Наименование правила с учетом языка
    private String SQL_DATA;         //Текст правила
    private String NOTATION;         //Описание правила
    private String STATUS;           //Статус правила
    private String ACTIVE;           //Признак активности правила

    @Id
    @Column(name = "ID", nullable = false, length = 12)
    public Long getID() {
        return ID;
    }
    public void setID(Long val) {
        ID = val;
    }

    @Column(name = "TYPE_ID", nullable = false, length = 12)
    public Long getTYPE_ID() {
        return TYPE_ID;
    }
    public void setTYPE_ID(Long val) {
        TYPE_ID = val;
    }

    @Column(name = "NAME", length = 500)
    public String getNAME() {
        return NAME;
    }
    public void setNAME(String val) {
        NAME = val;
    }

    // Read-only expression column: a negative id gives ML2.Get_Text with key N3D.RULE. followed by
    // the id, with the stored name as second argument, and any other id gives the stored name;
    // e.g. id -5 uses key N3D.RULE.-5. setNAME_ML only changes the loaded copy.
    @Column(name = "NAME_ML", columnDefinition = "case when id<0 then ML2.Get_Text('N3D.RULE.'||id,name) else name end",
            insertable = false, updatable = false)
    public String getNAME_ML() {
        return NAME_ML;
    }
    public void setNAME_ML(String val) {
        NAME_ML = val;
    }

    @Column(name = "SQL_DATA")
    public String getSQL_DATA() {
        return SQL_DATA;
    }
    public void setSQL_DATA(String val) {
        SQL_DATA = val;
    }

    @Column(name = "NOTATION", length = 2000)
    public String getNOTATION() {
        return NOTATION;
    }
    public void setNOTATION(String val) {
        NOTATION = val;
    }

    @Column(name = "STATUS", nullable = false, length = 1)
    public String getSTATUS() {
        return STATUS;
    }
    public void setSTATUS(String val) {
        STATUS = val;
    }

    @Column(name = "ACTIVE", nullable = false, length = 1)
    public String getACTIVE() {
        return ACTIVE;
    }
    public void setACTIVE(String val) {
        ACTIVE = val;
    }

    // Transient keeps JPA from mapping this property; any ACTIVE other than exactly Y, including
    // null or y, reads as false.
    @Transient
    @ProxyFor(columnName = "ACTIVE")
    public Boolean getACTIVE_BOOL() {
        return "Y".equals(getACTIVE());
    }

    public void setACTIVE_BOOL(Boolean val) {
        // Writes Y or N through setACTIVE, so ACTIVE stays the single stored value; a null
        // argument throws NullPointerException when it is unboxed.
        setACTIVE(val ? "Y" : "N");
    }

    /**
     * ROWID
     */
    @Column(name = "ROWID", length = 30, nullable = false, insertable = false, updatable = false)
    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String val) {
        ROWID = val;
    }

    @Transient
    @Override
    public String getMarkRowID() {
        return getROWID();
    }

    @Override
    public boolean isMark() {
        return super.isMark();
    }
}
