package ru.dorrara.bicomp.pojo;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Stand-in for the maker's framework: an operation type of the bank system (table TOP). */
@Entity(name = "ru.dorrara.bicomp.pojo.PTop")
@Table(name = "TOP")
public class PTop {

    private Long ITOPNUM;
    private String CTOPNAME;

    @Id
    public Long getITOPNUM() {
        return ITOPNUM;
    }

    public void setITOPNUM(Long v) {
        ITOPNUM = v;
    }

    public String getCTOPNAME() {
        return CTOPNAME;
    }

    public void setCTOPNAME(String v) {
        CTOPNAME = v;
    }
}
