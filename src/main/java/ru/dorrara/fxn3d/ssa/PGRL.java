/*
 * Maps the table GRL reached through the Oracle database link RETAIL_LINK. There is no named
 * query, so reads and any writes go straight to that remote table through the link. Each row
 * carries a number, a name and a GRL_BS2 value.
 */
package ru.dorrara.fxn3d.ssa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity (name="ru.dorrara.fxn3d.ssa.PGRL")
@Table (name = "GRL@RETAIL_LINK")
public class PGRL implements Serializable{

    private static final long serialVersionUID = 13032018134408L;

    private Long GRL_NUM;
    private String GRL_NAME;
    private Long GRL_BS2;

    // The key is GRL_NUM. The account-opening entity stores the same kind of number in its own
    // GRL_NUM column.
    @Id
    @Column (name = "GRL_NUM", nullable = false, length = 4)
    public Long getGRL_NUM() {
        return this.GRL_NUM;
    }

    public void setGRL_NUM(Long val) {
        this.GRL_NUM = val;
    }

    @Column (name = "GRL_NAME", length = 50)
    public String getGRL_NAME() {
        return this.GRL_NAME;
    }

    public void setGRL_NAME(String val) {
        this.GRL_NAME = val;
    }

    // Declared non-null, so a row with no GRL_BS2 value is rejected on write.
    @Column (name = "GRL_BS2", nullable = false, length = 0)
    public Long getGRL_BS2() {
        return this.GRL_BS2;
    }

    public void setGRL_BS2(Long val) {
        this.GRL_BS2 = val;
    }

}
