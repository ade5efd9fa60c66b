package ru.dorrara.fxn3d;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.tc.TaskContext;
import ru.dorrara.utils.ConnectionStringFormatEnum;

/**
 * Модуль Ядро НСИ3D. Глобальное пространство имен
 *
 */
public class JInvN3D {

    /**
     * PLSQL пакет
     */
    protected final static URL PLSQL_N3D_PKG = N3D_Pkg.class.getResource("plsql/N3D_Pkg.xml");
    /**
     * Both URLs resolve relative to the package of N3D_Pkg, and each is null if the resource is
     * absent.
     */
    protected final static URL PLSQL_DEF = N3D_Pkg.class.getResource("plsql/def.xml");

    protected static final ResourceBundle BUNDLE = AbstractBaseController.getResourceBundle(JInvN3D.class);

    /**
     * Определение, является ли Базой данных разработки (исключительно по
     * алиасу)
     *
     * @param tc
     * @return
     */
    public static Boolean isDev8i(TaskContext tc) {
        // The match is case-insensitive and depends only on the alias, not on the server or
        // schema.
        return tc.getConnectionString(ConnectionStringFormatEnum.SQL_DB_ALIS).equalsIgnoreCase("dev8i");
    }

    // Хранилище параметров
    private static ParamMap parameter = new ParamMap();

    /**
     * Регистрация/запоминание параметра
     *
     * @param code Код параметра
     * @param value Значение параметра
     */
    public static void setParameter(String code, Object value) {
        parameter.add(code, value);
    }

    /**
     * Извлечение параметра, ранее запомненного методом {@link #setParameter} по
     * коду
     *
     * @param code Код параметра
     * @return Значение параметра
     */
    public static Object getParameter(String code) {
        return parameter.getParameter(code);
    }

    /**
     * Разовая очистка расширения
     *
     * @param tc
     * @param extendId
     */
    public static void clearExtend(TaskContext tc, Long extendId) {

        try {
            new ParamMap()
                .add("extend_id", extendId)
                .exec(tc, PLSQL_DEF, "Clear_Extend");
        } catch (SQLExpressionException ex) {
            // A failure is only logged. The caller gets no exception and cannot tell that the
            // clear did not run.
            Logger.getLogger(JInvN3D.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
