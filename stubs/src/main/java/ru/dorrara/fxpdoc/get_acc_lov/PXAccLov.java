package ru.dorrara.fxpdoc.get_acc_lov;

import ru.dorrara.fx.form.lov.JInvEntityLov;

/** Stand-in for the account application: the pick list of bank accounts (ACC), value the account number. */
public class PXAccLov extends JInvEntityLov<PAbstractXAcc, String> {

    public PXAccLov() {
        super(PAbstractXAcc.class, "CACCACC");
        setChoiceOrderBy("cACCacc");
    }
}
