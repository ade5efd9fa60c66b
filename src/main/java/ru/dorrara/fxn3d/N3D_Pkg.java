/*
 * Runs named PL/SQL statements for a form controller. Each method fills a ParamMap with inputs,
 * runs one statement from the shared definition through the controller's executeSQLExpression, and
 * reads outputs back from the same map; parseSQL reuses parsingSQL and only turns its answer into
 * a dialog. Parameters are written and read with a type letter N, D or C, chosen from the runtime
 * class of a Java value. Failures go to the controller's handleException; the three lookups then
 * return null, and SQL parsing returns the exception text.
 */
package ru.dorrara.fxn3d;

import java.net.URL;
import java.sql.Date;
import java.util.ResourceBundle;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;

/**
 *
 * Разные общецелевые функции
 *
 */
public class N3D_Pkg {
    /**
     * Resolved relative to this class's package, so the XML has to sit in a plsql folder next to
     * the class; every statement name used below is looked up in it.
     */
    protected static final URL PLSQL_DEF = N3D_Pkg.class.getResource("plsql/N3D_Pkg.xml");

    /*Set_Parameter
      Get_Parameter - установка и получение справочных параметров для дальнейшего использования
    */

    public static void setParameter(AbstractBaseController fxCtrl, String code, Object value) {
        ParamMap paramMap = new ParamMap();
        String type;

        paramMap.put("code", code);

        // The type comes from the runtime class: Long is N, Date is D, Boolean is stored as N with
        // 1 for true and 0 for false, and anything else is sent as a String under C; e.g. code X
        // with value true runs Set_Parameter_N with value 1.
        if(value instanceof Long) {
            paramMap.put("value", (Long) value);
            type = "N";
        } else if(value instanceof Date) {
            paramMap.put("value", (Date) value);
            type = "D";
        } else if(value instanceof Boolean) {
            paramMap.put("value", (Boolean) value ? 1 : 0);
            type = "N";
        } else {
            paramMap.put("value", (String) value);
            type = "C";
        }

        try {
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Set_Parameter_" + type, paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
        }
    }

    /**
     * The value argument is only a type sample: its class picks the Get_Parameter_ statement and
     * the conversion of the output, and the value itself is replaced; e.g. passing Boolean.FALSE
     * runs Get_Parameter_N and returns true only when the stored number is 1.
     */
    public static Object getParameter(AbstractBaseController fxCtrl, String code, Object value) {
        ParamMap paramMap = new ParamMap();
        String type;

        paramMap.put("code", code);

        if(value instanceof Long) {
            type = "N";
        } else if(value instanceof Date) {
            type = "D";
        } else if(value instanceof Boolean) {
            type = "N";
        } else {
            type = "C";
        }

        try {
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Get_Parameter_" + type, paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
        }

        // Repeats the same type tests as the selection above, so both chains have to change
        // together; a Date sample returns what getLocalDate gives.
        if(value instanceof Long) {
            value = paramMap.getLong("value");
        } else if(value instanceof Date) {
            value = paramMap.getLocalDate("value");
        } else if(value instanceof Boolean) {
            value = paramMap.getLong("value") == 1;
        } else {
            value = paramMap.getString("value");
        }
        return value;
    }

    /**
     * Parse_SQL - проверка sql кода в БД с выводом результата
     * @param fxCtrl
     * @param sql
     */
    public static void parseSQL(AbstractBaseController fxCtrl, String sql) {
        String result = parsingSQL(fxCtrl, sql);
        // A null answer means the database reported nothing wrong, and the NO_ERROR text from the
        // ru/dorrara/fxn3d/res/N3D_Pkg bundle is shown in its place.
        if(result == null) {
            Alerts.info(fxCtrl, ResourceBundle.getBundle("ru/dorrara/fxn3d/res/N3D_Pkg").getString("NO_ERROR"));
        } else {
            Alerts.error(fxCtrl, result);
        }
    }

    /**
     * Алгоритм проверки части SQL кода на правильность
     * @param fxCtrl
     * @param sql - проверяемый код
     * @return null - нет ошибки
     *         не null - текст ошибки парсинга
     */
    public static String parsingSQL(AbstractBaseController fxCtrl, String sql) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("sql", sql);
        try {
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Parse_SQL", paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
            // A failed call is an error too, with the exception text as the message.
            return ex.toString();
        }
        return paramMap.getString("result");
    }

    /**
     * Get_Sys_Context - функция получения системных данных
     * @param fxCtrl
     * @param namespace
     * @param attribute
     */
    public static String getSysContext(AbstractBaseController fxCtrl, String namespace, String attribute) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("namespace", namespace);
        paramMap.put("attribute", attribute);
        try {
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Get_Sys_Context", paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
            // A null here looks the same as a null value output, so a caller can't tell a failed
            // call from an empty context value by the return alone.
            return null;
        }
        return paramMap.getString("value");
    }

    /**
     * Get_Subsys_Name - функция получения наименования подсистемы по коду
     * @param fxCtrl
     * @param code - код подсистемы
     */
    public static String getSubsysName(AbstractBaseController fxCtrl, Long code) {
        ParamMap paramMap = new ParamMap();
        paramMap.put("code", code);
        try {
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Get_Subsys_Name", paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
            // Same rule as getSysContext: null after a handled failure, otherwise the name output,
            // which can also be null.
            return null;
        }
        return paramMap.getString("name");
    }

    /**
     * Добавление идентификатора функций расширения
     * @param fxCtrl
     */
    public static Long Add_Extend_Id(AbstractBaseController fxCtrl) {
        ParamMap paramMap = new ParamMap();
        try {
            // Runs with an empty map, so the statement takes no inputs; the new identifier comes
            // back in the id output.
            fxCtrl.executeSQLExpression(PLSQL_DEF, "Add_Extend_Id", paramMap);
        } catch(SQLExpressionException ex) {
            fxCtrl.handleException(ex);
            return null;
        }
        return paramMap.getLong("id");
    }
}
