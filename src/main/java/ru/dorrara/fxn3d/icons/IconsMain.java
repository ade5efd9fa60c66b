package ru.dorrara.fxn3d.icons;

import java.util.Collections;
import java.util.Map;

import ru.dorrara.annotation.StartMethod;
import ru.dorrara.fx.app.BaseApp;
import ru.dorrara.fx.form.FXFormLauncher;
import ru.dorrara.fx.form.ViewContext;
import ru.dorrara.tc.TaskContext;

public class IconsMain extends BaseApp
{
    @Override
    protected void showMainWindow()
    {
        // Opens the icon viewer with a new task context and no parameters, the same path the start
        // method uses.
        showViewIcons(getPrimaryViewContext(), new TaskContext(), Collections.EMPTY_MAP);
    }


    @Override
    public String getAppID()
    {
        return "XXI.N3D.ICONS";
    }


    /**
     * Точка входа для отладки
     *
     * @param args
     */
    public static void main(String[] args)
    {
        launch(args);
    }


    /**
     * Точки входа в работу модуля
     *
     * @param vc        - роль
     * @param tc        - контекст задачи
     * @param parameter – параметры
     */
    @StartMethod(description = "Просмотр иконок")
    public static void showViewIcons(ViewContext vc, TaskContext tc, Map parameter)
    {
        // The parameter map is handed to the form as its properties before it is shown.
        new FXFormLauncher(tc, vc, ViewIconsController.class).initProperties(parameter).show();
    }
}
