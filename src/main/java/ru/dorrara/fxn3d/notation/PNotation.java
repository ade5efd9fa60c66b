/*
 * Maps one note of the N3D_NOTATION table. Each row belongs to an extend through EXTEND_ID and
 * records when it was written, by which login, its text and a name.
 */
package ru.dorrara.fxn3d.notation;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import ru.dorrara.db.entity.DBReturningValue;

@Entity(name = "ru.dorrara.fxn3d.notation.PNotation")
@Table(name = "N3D_NOTATION")
public class PNotation implements Serializable {
    private static final long serialVersionUID = 19072019191508L;

    private String   ROWID;
    private Long     EXTEND_ID;
    private LocalDateTime DATE_TIME;
    private String   USER_LOGIN;
    private String   NOTATION;
    private String   NAME;

    /**
     * The database ROWID is the key. It is excluded from insert and update and marked
     * DBReturningValue, so it comes back from the database rather than from this object; the view
     * rereads inserted rows to pick it up.
     */
    @Id
    @DBReturningValue
    @Column(name = "ROWID", nullable = false, insertable = false, updatable = false)
    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String val) {
        ROWID = val;
    }
    
    /**
     * Required, up to 12 digits; EditNotationController fills it on OK when it is still null.
     */
    @Column(name = "EXTEND_ID", nullable = false, length = 12)
    public Long getEXTEND_ID() { 
      return EXTEND_ID; 
    } 

    public void setEXTEND_ID(Long val) { 
      EXTEND_ID = val; 
    } 

    /**
     * The view sets this to LocalDateTime.now() when a row is created or copied, and lists rows by
     * it, newest first.
     */
    @Column(name = "DATE_TIME")
    public LocalDateTime getDATE_TIME() {
        return DATE_TIME;
    }

    public void setDATE_TIME(LocalDateTime val) {
        DATE_TIME = val;
    }

    /**
     * Set from the task context's user name when a row is created or copied.
     */
    @Column(name = "USER_LOGIN", nullable = false, length = 30)
    public String getUSER_LOGIN() {
        return USER_LOGIN;
    }

    public void setUSER_LOGIN(String val) {
        USER_LOGIN = val;
    }
    
    /**
     * No length is declared; this is the text shown and edited in the text areas.
     */
    @Column(name = "NOTATION")
    public String getNOTATION() {
        return NOTATION;
    }

    public void setNOTATION(String val) {
        NOTATION = val;
    }
    
    @Column(name = "NAME", length = 2000)
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String val) {
        NAME = val;
    }

}
