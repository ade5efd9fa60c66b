package ru.dorrara.fxpdoc.get_acc_lov;

import ru.dorrara.fx.form.controls.JInvTextField;

/** Stand-in for the account application: the account pick list that fills an account field and its currency field. */
public class GetAccLov extends PXAccLov {

    public static final int VIEW_ACCESS = 1;

    public GetAccLov(int access, JInvTextField accountField, JInvTextField currencyField) {
        if (currencyField != null) {
            bindControl(currencyField, PAbstractXAcc::getCACCCUR);
        }
    }
}
