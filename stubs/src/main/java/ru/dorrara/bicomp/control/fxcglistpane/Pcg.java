package ru.dorrara.bicomp.control.fxcglistpane;

/** Stand-in for the maker's framework: a category and group pair (numbers and names). */
public class Pcg {

    private Long IOBGCAT;
    private Long IOBGNUM;
    private String COBCNAME;
    private String COBGNAME;

    public Long getIOBGCAT() {
        return IOBGCAT;
    }

    public void setIOBGCAT(Long v) {
        IOBGCAT = v;
    }

    public Long getIOBGNUM() {
        return IOBGNUM;
    }

    public void setIOBGNUM(Long v) {
        IOBGNUM = v;
    }

    public String getCOBCNAME() {
        return COBCNAME;
    }

    public void setCOBCNAME(String v) {
        COBCNAME = v;
    }

    public String getCOBGNAME() {
        return COBGNAME;
    }

    public void setCOBGNAME(String v) {
        COBGNAME = v;
    }
}
