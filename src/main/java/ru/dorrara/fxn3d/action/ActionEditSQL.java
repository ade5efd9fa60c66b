/*
 * Lets the user edit actObj's SQL statement in an external editor, then checks it with Check_SQL
 * from plsql/def.xml. defaultHandler first checks that an editor path exists. doEdit then runs the
 * editor inside a JInvParallelAction, and Platform.runLater brings control back to doPostEdit on
 * the FX thread to validate the text. Each path that finishes calls postCallback with RET_OK or
 * RET_CANCEL when it is set, and otherwise calls the inherited clbPost with actObj alone. An
 * invalid statement can loop back to doEdit until the user saves or cancels.
 */
package ru.dorrara.fxn3d.action;

import java.io.IOException;
import java.net.URL;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.event.Event;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.db.expr.SQLExpressionException;
import ru.dorrara.fx.app.service.exteditor.ExtensionType;
import ru.dorrara.fx.app.service.exteditor.ExternalEditorManager;
import ru.dorrara.fx.form.AbstractBaseController;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.action.JInvParallelAction;
import ru.dorrara.icons.IconDescriptorBuilder;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.S;
import ru.dorrara.utils.U;

public class ActionEditSQL extends ActionBiComp<PSQL, PSQL>
{
    /**
     * Resolved relative to ActionRuleList's package, not this class's.
     */
    protected static final URL PLSQL_DEF = ActionRuleList.class.getResource("plsql/def.xml");

    /**
     * When set, it takes precedence over clbPost and receives a return code, while clbPost
     * receives only actObj.
     */
    private BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback;

    public ActionEditSQL()
    {
        super(new IconDescriptorBuilder(FontAwesome.fa_external_link, null).build(), ActionBundle.getString("ActionEditSQL"), new PSQL());
        super.setDefaultHandler(e -> defaultHandler(e));
    }

    public ActionEditSQL(Consumer<PSQL> preCallback, BiConsumer<AbstractBaseController.FormReturnEnum, PSQL> postCallback)
    {
        this();

        //Инициализируем предварительный обработчик
        setActionPreCallback(preCallback);

        //Инициализируем пост обработчик
        this.postCallback = postCallback;
    }

    private void defaultHandler(Event e)
    {
        //Если возможность использования внешнего редактора отсутствует - не работаем
        if(ExternalEditorManager.INSTANCE().checkExistencePathToEditor(vc, ExtensionType.SQL))
            doEdit();
        else if (postCallback != null) postCallback.accept(AbstractBaseController.FormReturnEnum.RET_CANCEL, actObj);
        else if (clbPost      != null) clbPost     .accept(actObj);
    }

    private void doEdit()
    {
        //Формируем сообщение для диалога
        SimpleStringProperty msg = new SimpleStringProperty(String.format(ActionBundle.getString("ActionEditSQL.Message"), actObj.getName()));

        //Запускаем редактор в паралельном обработчике (чтобы не блокировать поток FX)
        JInvParallelAction pa = new JInvParallelAction(e ->
        {
            try
            {
                //Вызываем внешний редактор в потоке pa
                String res = (String) ExternalEditorManager.INSTANCE().editInExternalEditor(actObj.getStatement(), ExtensionType.SQL);
                // The editor's returned text replaces actObj's statement before control goes back
                // to the FX thread.
                actObj.setStatement(res);

                //Возвращаемся в поток FX
                Platform.runLater(this::doPostEdit);
            } catch (IOException | InterruptedException ex)
            {
                // On an editor failure the edit ends as cancelled, as when no editor is set.
                Logger.getLogger(ActionEditSQL.class.getName()).log(Level.SEVERE, null, ex);
                // The cancel callback is also posted to the FX thread, matching the success path
                // through doPostEdit.
                Platform.runLater(() -> {
                    if (postCallback != null) postCallback.accept(AbstractBaseController.FormReturnEnum.RET_CANCEL, actObj);
                    else if (clbPost != null) clbPost.accept(actObj);
                });
            }
        }, vc.getController(), msg);
        pa.handle();
    }

    private void doPostEdit()
    {
        //Если выражение пустое продолжаем
        if (S.isNullOrEmpty(actObj.getStatement()))
        {
            // An empty or null statement skips the server check and is reported as RET_OK.
            if (postCallback != null)
                postCallback.accept(AbstractBaseController.FormReturnEnum.RET_OK, actObj);
            else if (clbPost != null)
                clbPost.accept(actObj);
        } else
        {
            //Если выражение не пустое проверяем его через DS
            try
            {
                // Sends the statement, its type (SQL when actObj has none) and its name. A result
                // of 0 means valid, and message holds the error text otherwise.
                @SuppressWarnings("DuplicateExpressions")
                ParamMap p = new ParamMap()
                        .add("sql", actObj.getStatement())
                        .add("type", U.nvl(actObj.getType(), PSQL.TypeEnum.SQL).getType())
                        .add("name", actObj.getName())
                        .exec(tc, PLSQL_DEF, "Check_SQL");

                if (p.getLong("result") == 0)
                {
                    //Выражение корректно, продолжаем
                    if (postCallback != null)
                        postCallback.accept(AbstractBaseController.FormReturnEnum.RET_OK, actObj);
                    else if (clbPost != null)
                    {
                        // Only the clbPost path records the result on actObj; postCallback
                        // receives the code instead.
                        actObj.setResult(true);
                        clbPost.accept(actObj);
                    }
                } else
                {
                    //Выражение некорректно, предлагаем сохранить, продолжить редактирование или отменить
                    ButtonType buttonSave = new ButtonType(ActionBundle.getString("ActionEditSQL.Save"), ButtonBar.ButtonData.YES);
                    ButtonType buttonContinue = new ButtonType(ActionBundle.getString("ActionEditSQL.Continue"), ButtonBar.ButtonData.NO);

                    // Save keeps the invalid statement and reports RET_OK, Continue reopens the
                    // editor, and any other result reports RET_CANCEL.
                    ButtonType result = Alerts.showAlert(this, Alert.AlertType.ERROR,
                            ActionBundle.getString("ActionEditSQL.Title"), null, p.getString("message"), null,
                            buttonSave, buttonContinue, ButtonType.CANCEL);

                    //Если пользователь желает продолжить - открываем редактор еще раз
                    if (result == buttonContinue)
                    {
                        // Reopens the editor on the invalid text already in actObj. No callback
                        // fires until a later pass finishes.
                        doEdit();
                    } else
                    {   //Если пользователь нажал кнопку сохранить, то продолжаем - если отмена - возвращаем cancel
                        // Under clbPost, Save and Cancel are indistinguishable, because clbPost
                        // receives actObj without a code.
                        if (postCallback != null)
                            postCallback.accept(result == buttonSave ? AbstractBaseController.FormReturnEnum.RET_OK : AbstractBaseController.FormReturnEnum.RET_CANCEL, actObj);
                        else if (clbPost != null)
                            clbPost.accept(actObj);
                    }
                }
            } catch (SQLExpressionException ex)
            {
                // A check exception is shown and ends the edit as cancelled.
                Logger.getLogger(ActionEditSQL.class.getName()).log(Level.SEVERE, null, ex);
                // The alert and the cancel callback run on the FX thread, because doPostEdit is
                // reached through Platform.runLater.
                Alerts.error(vc, ActionBundle.getString("ActionEditSQL.Title"), null, ex.getMessage());
                if (postCallback != null) postCallback.accept(AbstractBaseController.FormReturnEnum.RET_CANCEL, actObj);
                else if (clbPost != null) clbPost.accept(actObj);
            }

        }
    }
}
