package ru.dorrara.fxn3d.action;

import java.net.URL;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.Event;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.S;

@SuppressWarnings("unchecked")
public class ActionCheckSQL extends ActionBiComp<PSQL, PSQL>
{
    protected static final URL PLSQL_DEF = ActionRuleList.class.getResource("plsql/def.xml");

    private BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback;
    private Boolean showOk;
    private Boolean showError;

    public ActionCheckSQL()
    {
        this(null);
    }

    public ActionCheckSQL(Consumer<PSQL> preCallback)
    {
        this(preCallback, null, true);
    }

    /**
     * showOk is unboxed by setShowOk, so it must not be null.
     */
    public ActionCheckSQL(Consumer<PSQL> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback, Boolean showOk)
    {
        super(new IconDescriptorBuilder(FontAwesome.fa_medkit, null).build(), ActionBundle.getString("ActionCheckSQL"), new PSQL());
        super.setDefaultHandler(e -> defaultHandler(e));

        //Инициализируем предварительный обработчик
        setActionPreCallback(preCallback);

        //Инициализируем пост обработчик
        setPostCallback(postCallback);

        //Показываем alert 'Выражение корректно' или только ошибку
        setShowOk(showOk);

        //По умолчанию alert с ошибкой всегда показываем
        setShowError(true);
    }

    public ActionCheckSQL setShowOk(boolean showOk)
    {
        this.showOk = showOk;
        return this;
    }

    public ActionCheckSQL setShowError(boolean showError)
    {
        this.showError = showError;
        return this;
    }

    public ActionCheckSQL setPostCallback(BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback)
    {
        this.postCallback = postCallback;
        return this;
    }

    private void defaultHandler(Event e)
    {
        //Если выражение пустое выходим, результат всегда true
        if (S.isNullOrEmpty(actObj.getStatement()))
        {
            actObj.setResult(true);
            return;
        }

        //Проверяем выражение
        try
        {
            ParamMap p = new ParamMap()
                    .add("sql", actObj.getStatement())
                    .add("name", actObj.getName())
                    .add("type", actObj.getType().getType())
                    .exec(tc, PLSQL_DEF, "Check_SQL");
            actObj.setMessage(p.getString("message"));
            // Zero in "result" means the statement passed; the server message is kept for both
            // outcomes.
            actObj.setResult(p.getLong("result") == 0);

            //Если ошибка или установлен флаг вывода сообщения Ок - выводим alert
            if (!actObj.getResult() && showError)
                Alerts.error(vc, ActionBundle.getString("ActionCheckSQL.Title"), null, p.getString("message"));
            else if (actObj.getResult() && showOk)
                Alerts.info(vc, actObj.getMessage());

            //Если post обработчик инициализирован - выполняем его
            if (postCallback != null) postCallback.accept(actObj.getResult() ? AbstractBaseController.FormReturnEnum.RET_OK : AbstractBaseController.FormReturnEnum.RET_CANCEL, actObj);

        } catch (SQLExpressionException ex)
        {
            // On a check exception no alert or callback runs; the statement counts as failed, with
            // the exception text as its message.
            Logger.getLogger(ActionCheckSQL.class.getName()).log(Level.SEVERE, null, ex);
            actObj.setMessage(ex.getMessage());
            actObj.setResult(false);
        }
    }

    /**
     * Выполняет обработчик
     * @return  true если выражение корректно или была нажата кнопка продолжить
     */
    public Boolean check()
    {
        //Выполняем обработчик
        handle();

        //Если результат положительный - продолжаем
        ButtonType buttonContinue = new ButtonType(ActionBundle.getString("ActionCheckSQL.Continue"), ButtonBar.ButtonData.YES);
        // A failing result shows this dialog on top of any error alert raised in handle(). Only
        // the continue button turns the answer into true; an empty statement returns true without
        // a dialog.
        return actObj.getResult() || Alerts.showAlert(vc, Alert.AlertType.ERROR, ActionBundle.getString("ActionCheckSQL.Title"), null, actObj.getMessage(), null, buttonContinue, ButtonType.CANCEL) == buttonContinue;
    }
}
