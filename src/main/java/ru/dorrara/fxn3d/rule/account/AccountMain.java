package ru.dorrara.fxn3d.rule.account;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fxn3d.action.PARuleAccount;
import ru.dorrara.tc.TaskContext;

/**
 * Тестовое приложение правила "Счета"
 */
public class AccountMain extends BaseApp {
    @Override
    protected void showMainWindow() {
        // Test launch of the account list form with fixed ids, as init properties and as its data
        // object: type_id 86 selects the rule type and extend_id 1 the rule extension.
        new FXFormLauncher(new TaskContext(), getPrimaryViewContext(), ViewAccountController.class)
                .initProperties(new ParamMap()
                        .add("type_id",86L)
                        .add("extend_id",1L)
                )
                .dataObject(new PARuleAccount(86L, 1L))
                .show();
    }

    /*
     * app id для проверки прав
     */
    @Override
    public String getAppID() {
        return "XXI.PVN3DRULEACCOUNT";
    }

    /**
     * точка входа
     * 
     * @param args входные аргументы приложения
     */
    public static void main(String[] args) {
        launch(args);
    }

    /**
     * 
     * @param extendId Значение результирующей переменной extend_id
     */
    private void doFormResultRuleAccount(Long extendId) {
        System.out.println("================================================");
        System.out.println("extend_id=" + extendId);
    }
}
