package ru.dorrara.bicomp.pojo;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Stand-in for the maker's framework: a sub-operation of an operation type (table SOP). */
@Entity(name = "ru.dorrara.bicomp.pojo.PSop")
@Table(name = "SOP")
public class PSop {

    private Long ISOPID;
    private Long ISOPTOP;
    private String CSOPNAME;

    @Id
    public Long getISOPID() {
        return ISOPID;
    }

    public void setISOPID(Long v) {
        ISOPID = v;
    }

    public Long getISOPTOP() {
        return ISOPTOP;
    }

    public void setISOPTOP(Long v) {
        ISOPTOP = v;
    }

    public String getCSOPNAME() {
        return CSOPNAME;
    }

    public void setCSOPNAME(String v) {
        CSOPNAME = v;
    }
}
