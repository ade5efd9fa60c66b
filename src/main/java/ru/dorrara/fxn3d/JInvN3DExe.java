package ru.dorrara.fxn3d;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.utils.S;

/**
 * Класс с набором стандартных обобщений
 * Работа с БД происходит через PL/SQL протоколы
 * JInvN3DExe - работа с функциями N3D
 *
 */
public class JInvN3DExe {
    /*Параметры на вход функции вида
        exec(fxctrl, строка с именем функции, пар-ры вида (ключ значение))
        по ключу "pojo" передается объект целиком
    */

    /**
     * Выполнение процедуры вида
     * declare
     *  res number N числовой результат выполнения в БД, по умолчанию 0 - нет ошибки
     *  e_mes varchar2(1000) сообщение об аварии
     * begin
     */
    public static Boolean exec(AbstractBaseController fxctrl, String name, Object... params) {
        // Returns true when the call failed and false otherwise, including when the procedure sets
        // no result. The error alert is shown only on failure.
        ParamMap paramMap = new ParamMap();
        int i = 0;
        Boolean result = false;
        String errorMessage = null;

        //цикл определения параметров
        for(i = 0; i < params.length / 2; i++) {
            // params are read as key/value pairs. Even positions must be String keys, and an odd
            // trailing element is ignored. The key "pojo", in any letter case, passes the object
            // whole instead of as one value.
            if(((String) params[i * 2]).equalsIgnoreCase("pojo")) {
                paramMap.putPojo(params[i * 2 + 1]);
            } else {
                paramMap.add((String) params[i * 2], params[i * 2 + 1]);
            }
        }

        try {
            paramMap.exec(fxctrl, name);
            if(paramMap.get("result") != null) {
                // A nonzero result is an error code, and only then is error_message read. Example:
                // result 0 gives false, result 3 gives true.
                result = paramMap.getLong("result") != 0L;
                if(result) {
                    errorMessage = paramMap.getString("error_message");  //если есть ошибка получаем ее текст
                }
            }
        } catch(SQLExpressionException ex) {
            Logger.getLogger(fxctrl.getName()).log(Level.SEVERE, null, ex);
            // A thrown call counts as an error, with the exception text as the message.
            result = true;
            errorMessage = ex.toString();
        }

        if(result) {
            Alerts.error(fxctrl, errorMessage);
        }
        return result;
    }

    /**
     * Выполнение процедуры вида
     * declare
     *  res number N числовой результат выполнения в БД, по умолчанию 0 - нет ошибки
     *  mes varchar2(1000) сообщение
     * begin
     */
    public static Boolean execFull(AbstractBaseController fxctrl, String name, Object... params) {
        // Unlike exec, this returns true on success. The outcome also ends the transaction: commit
        // on success, rollback on failure.
        ParamMap paramMap = new ParamMap();
        int i = 0;
        Boolean result = true;
        String errorMessage = null;

        //цикл определения параметров
        for(i = 0; i < params.length / 2; i++) {
            if(((String) params[i * 2]).equalsIgnoreCase("pojo")) {
                paramMap.putPojo(params[i * 2 + 1]);
            } else {
                paramMap.add((String) params[i * 2], params[i * 2 + 1]);
            }
        }

        try {
            paramMap.exec(fxctrl, name);
            // Result 0, or no result (the default 0), is success. message is read either way, so
            // the procedure may return a note together with success.
            result = paramMap.get("result") == null || paramMap.getLong("result") == 0L;
            errorMessage = paramMap.getString("message");
        } catch(SQLExpressionException ex) {
            Logger.getLogger(fxctrl.getName()).log(Level.SEVERE, null, ex);
            result = false;
            errorMessage = ex.toString();
        }

        if(result) {
            fxctrl.getTaskContext().commit();
            // On success the message is shown as information, and only when it is non-empty.
            if(S.isNotNullOrEmpty(errorMessage)) {
                Alerts.info(fxctrl, errorMessage);
            }
        } else {
            fxctrl.getTaskContext().rollback();
            Alerts.error(fxctrl, errorMessage);
        }
        return result;
    }


    /**
     * Функция в БД - исполняемая и возвращающая значение
     * При ошибке возвращается null
     */
    public static Long execLong(AbstractBaseController fxctrl, String name, Object... params) {
        // Returns the result as is, or null when the procedure sets none or the call throws.
        // Errors here are only logged and no alert is shown.
        ParamMap paramMap = new ParamMap();
        int i = 0;
        Long result = null;

        //цикл определения параметров
        for(i = 0; i < params.length / 2; i++) {
            if(((String) params[i * 2]).equalsIgnoreCase("pojo")) {
                paramMap.putPojo(params[i * 2 + 1]);
            } else {
                paramMap.add((String) params[i * 2], params[i * 2 + 1]);
            }
        }
        try {
            paramMap.exec(fxctrl, name);
            if(paramMap.get("result") != null) {
                result = paramMap.getLong("result");
            }
        } catch(SQLExpressionException ex) {
            Logger.getLogger(fxctrl.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Добавление процедуру вида
     * declare
     *  res number N - код/ид
     *  e_mes varchar2(1000) сообщение об аварии
     * begin
     */
    public static Long execId(AbstractBaseController fxctrl, String name, Object... params) {
        // A null result means failure. The alert then uses error_message, or the exception text if
        // the call threw.
        ParamMap paramMap = new ParamMap();
        int i = 0;
        Long result = null;
        String errorMessage = null;

        //цикл определения параметров
        for(i = 0; i < params.length / 2; i++) {
            if(((String) params[i * 2]).equalsIgnoreCase("pojo")) {
                paramMap.putPojo(params[i * 2 + 1]);
            } else {
                paramMap.add((String) params[i * 2], params[i * 2 + 1]);
            }
        }

        try {
            paramMap.exec(fxctrl, name);
            result = paramMap.getLong("result");
            if(result == null) {
                errorMessage = paramMap.getString("error_message");  //если есть ошибка получаем ее текст
            }
        } catch(SQLExpressionException ex) {
            Logger.getLogger(fxctrl.getName()).log(Level.SEVERE, null, ex);
            errorMessage = ex.toString();
        }

        if(result == null) {
            Alerts.error(fxctrl, errorMessage);
        }
        return result;
    }
}
