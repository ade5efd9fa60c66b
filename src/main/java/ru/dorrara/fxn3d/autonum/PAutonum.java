/*
 * Maps one row of Rp_Seq_Num through a named native query: the owning idsmr, the sequence id as
 * NUM, the full sequence name and a CODE cut from that name. The getters carry the column names
 * the query returns.
 */
package ru.dorrara.fxn3d.autonum;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * CODE is everything after the second dot of seq_name, e.g. $4.#7.ABC has its second dot at
 * position 6 and gives ABC. An idsmr of ALL is replaced by an empty string literal.
 */
@Entity(name = "ru.dorrara.fxn3d.autonum.PAutonum")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.autonum.PAutonum",
    query
    = "select "
    + "Decode(Rp_Seq_Num.idsmr,'ALL','',Rp_Seq_Num.idsmr) idsmr, "
    + "Rp_Seq_Num.seq_id num, "
    + "SubStr(Rp_Seq_Num.seq_name,InStr(Rp_Seq_Num.seq_name,'.',1,2)+1) code, "
    + "Rp_Seq_Num.seq_name "
    + "from Rp_Seq_Num")

public class PAutonum implements Serializable {

    private static final long serialVersionUID = 1102019161543L;

    private String IDSMR;
    private String SEQ_NAME;
    private String CODE;
    private BigDecimal NUM;

    public PAutonum() {

    }

    @Id
    @Column(name = "IDSMR")
    public String getIDSMR() {
        return IDSMR;
    }

    public void setIDSMR(String val) {
        IDSMR = val;
    }

    @Column(name = "SEQ_NAME")
    public String getSEQ_NAME() {
        return SEQ_NAME;
    }

    public void setSEQ_NAME(String val) {
        SEQ_NAME = val;
    }

    @Column(name = "CODE")
    public String getCODE() {
        return CODE;
    }

    public void setCODE(String val) {
        CODE = val;
    }

    /**
     * Declared not nullable. It is filled from seq_id.
     */
    @Column(name = "NUM", nullable = false)
    public BigDecimal getNUM() {
        return NUM;
    }

    public void setNUM(BigDecimal val) {
        NUM = val;
    }

}
