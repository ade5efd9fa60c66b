package ru.dorrara.fxpdoc.get_acc_lov;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/** Stand-in for the account application: an account of the bank system (table ACC). */
@Entity(name = "ru.dorrara.fxpdoc.get_acc_lov.PAbstractXAcc")
@NamedNativeQuery(name = "ru.dorrara.fxpdoc.get_acc_lov.PAbstractXAcc", query = "select cACCacc, cACCcur, cACCname from ACC")
public class PAbstractXAcc {

    private String CACCACC;
    private String CACCCUR;
    private String CACCNAME;

    @Id
    public String getCACCACC() {
        return CACCACC;
    }

    public void setCACCACC(String v) {
        CACCACC = v;
    }

    public String getCACCCUR() {
        return CACCCUR;
    }

    public void setCACCCUR(String v) {
        CACCCUR = v;
    }

    public String getCACCNAME() {
        return CACCNAME;
    }

    public void setCACCNAME(String v) {
        CACCNAME = v;
    }
}
