package ru.dorrara.fxn3d.rule.account;

import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

/**
 * Тестовое приложение - Настройка типов счетов
 */
public class AccountTypeMain extends BaseApp{

    /**
     * Точка входа
     * 
     * Вызов метода форма ViewAccountTypeController
     */
    @Override
    protected void showMainWindow() {
        // Test launch with a fixed type_id of 32 (and rule_type_id 87 for the rule lists), going
        // through the same start method that external callers use.
        showViewAccountType(getPrimaryViewContext(), new TaskContext(), new ParamMap().add("type_id", 32L).add("rule_type_id", 87L));
    }
    
    /*
     * app id для проверки прав
     */
    @Override
    public String getAppID() {
        return "XXI.PACCOUNTTYPE";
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
     * Вызов формы ViewAccountTypeController
     * 
     * @param vc контекст видимости
     * @param tc контекст сессии
     * @param initProperties входные параметры формы
     */
    @StartMethod(description = "Настройка типов счетов")
    public static void showViewAccountType(ViewContext vc, TaskContext tc, Map<String, Object> initProperties) {

        // The map is handed to the form unchanged as its init properties, so the caller must put
        // keys such as type_id there itself.
        new FXFormLauncher(tc, vc, ViewAccountTypeController.class)
                .initProperties(initProperties)
                .show();
        
    }
}
