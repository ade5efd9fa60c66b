/*
 * Icon browser form that lays out every FontAwesome glyph as a clickable button grouped by letter,
 * and shows two tables of action descriptors with their icons. init binds the two data sets to
 * their tables, builds the icon rows with review, and installs one shared cell factory that
 * renders an icon button per row. It also wires the JAR combo so that choosing a group refills the
 * action table, and fills the action-type table once. afterInit then hooks the FILTER field so
 * that each text change rebuilds the icon rows. Clicking an icon copies its name to the system
 * clipboard and reports it in lbMESSAGE.
 */
package ru.dorrara.fxn3d.icons;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javafx.beans.binding.DoubleBinding;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import ru.dorrara.bicomp.action.ActionBiComp;
import ru.dorrara.bicomp.action.ActionChangeIDSmr;
import ru.dorrara.bicomp.action.ActionChangeIDSmrList;
import ru.dorrara.bicomp.action.ActionPrint;
import ru.dorrara.bicomp.action.ActionPrintOracleReport;
import ru.dorrara.bicomp.action.ActionShowLockers;
import ru.dorrara.bicomp.stringconverter.BundleStringConverter;
import ru.dorrara.bicomp.util.GridPaneUtil;
import ru.dorrara.dataset.IDataSet;
import ru.dorrara.dataset.XXIDataSet;
import ru.dorrara.dataset.fx.DSFXAdapter;
import ru.dorrara.fx.app.AppException;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.JInvFXBrowserController;
import ru.dorrara.fx.form.controls.JInvComboBox;
import ru.dorrara.fx.form.controls.JInvLabel;
import ru.dorrara.fx.form.controls.JInvTable;
import ru.dorrara.fx.form.controls.JInvTableColumn;
import ru.dorrara.fx.form.controls.JInvTextField;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fxinvo.action.ActionInvoExport;
import ru.dorrara.fxn3d.action.ActionAutonum;
import ru.dorrara.fxn3d.action.ActionCheckSQL;
import ru.dorrara.fxn3d.action.ActionEditSQL;
import ru.dorrara.fxn3d.action.ActionExplainPlan;
import ru.dorrara.fxnpi.action.ActionBilling;
import ru.dorrara.fxnpi.action.ActionInvoice;
import ru.dorrara.fxpdoc.action.ActionAccCard;
import ru.dorrara.fxpdoc.action.ActionAccGrp;
import ru.dorrara.fxpdoc.action.ActionAccInfo;
import ru.dorrara.fxpdoc.action.ActionAccTransactionList;
import ru.dorrara.fxpdoc.action.ActionAuDataView;
import ru.dorrara.fxpdoc.action.ActionCusList;
import ru.dorrara.fxpdoc.action.ActionEditNbOrder;
import ru.dorrara.fxpdoc.action.ActionMoveToDp;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportDpDoc;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportDpDocAll;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportTrc;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportTrcAll;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportTrn;
import ru.dorrara.fxpdoc.action.ActionPrintOracleReportTrnAll;
import ru.dorrara.fxpdoc.action.ActionShowDpDoc;
import ru.dorrara.fxpdoc.action.ActionShowFile;
import ru.dorrara.fxpdoc.action.ActionShowOperlist;
import ru.dorrara.fxpdoc.action.ActionShowSettleca;
import ru.dorrara.fxpdoc.action.ActionShowTrrlist;
import ru.dorrara.icons.IconDescriptor;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.S;

/**
 * Просмотр иконок FontAwesome
 *
 */
public class ViewIconsController extends JInvFXBrowserController
{
    @FXML
    private JInvToolBar toolBar;

    // контейнер для вставки кнопок с иконками

    @FXML
    private VBox vBox;

    // фильтр наименования иконки

    @FXML
    private JInvTextField FILTER;

    /**
     * Status line; each icon button click writes the copied name here.
     */
    @FXML
    private JInvLabel lbMESSAGE;

    @FXML
    private GridPane GRID_HEADER;

    @FXML
    private GridPane GRID;

    @FXML
    private GridPane GRID_ACTION;

    @FXML
    private JInvLabel NAME_ACTION_TYPE;

    @FXML
    private JInvLabel NOTATION_ACTION_TYPE;

    @FXML
    private JInvLabel ICON_ACTION_TYPE;

    @FXML
    private JInvLabel HOTKEY_ACTION_TYPE;

    @FXML
    private JInvLabel TOOLTIP_ACTION_TYPE;

    /**
     * Table of ActionFactory.ActionTypeEnum entries, filled once in init through dsACTION_TYPE.
     */
    @FXML
    private JInvTable<PTable> ACTION_TYPE;

    /**
     * Row store behind ACTION_TYPE; rows are added by fillActionType.
     */
    private final XXIDataSet<PTable> dsACTION_TYPE = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PTable, String> BUTTON_ACTION_TYPE;

    /**
     * Table of concrete action instances for the group picked in JAR, repopulated through dsACTION
     * on each selection.
     */
    @FXML
    private JInvTable<PTable> ACTION;

    private final XXIDataSet<PTable> dsACTION = new XXIDataSet<>();

    @FXML
    private JInvTableColumn<PTable, String> BUTTON_ACTION;

    /**
     * Group selector whose value is a String key from "1" to "5" that fillAction switches on.
     */
    @FXML
    private JInvComboBox JAR;


    /**
     * настройка DataSet
     *
     * @throws Exception
     */
    private void initDataSet() throws Exception
    {
        // типы действий

        dsACTION_TYPE.setTaskContext(getTaskContext());
        // The data set and its table share the PTable row type, and the task context is set before
        // binding.
        dsACTION_TYPE.setRowClass(PTable.class);
        // Filtering is turned off in the adapter. The only filter on the form is FILTER, which
        // acts on the icon grid, not on these tables.
        DSFXAdapter.bind(dsACTION_TYPE, ACTION_TYPE, null, false)
                .setEnableFilter(false);

        // действия

        dsACTION.setTaskContext(getTaskContext());
        dsACTION.setRowClass(PTable.class);
        DSFXAdapter.bind(dsACTION, ACTION, null, false)
                .setEnableFilter(false);
    }


    /**
     * @throws Exception Exception
     */
    @Override
    protected void init() throws Exception
    {
        // отображаемый текст

        setTitle(getBundleString("VIEW.TITLE"));

        // настраиваем DataSet

        initDataSet();

        // заполняем контейнер кнопками

        review();

        // Шаблон для рендера кнопок

        Callback<TableColumn<PTable, String>,
                TableCell<PTable, String>> cellFactory =
                new Callback<TableColumn<PTable, String>, TableCell<PTable, String>>()
                {
                    // One factory serves both button columns, and each call makes a fresh cell,
                    // since a TableCell belongs to a single column.
                    @Override
                    public TableCell<PTable, String> call(TableColumn<PTable, String> param)
                    {
                        return new TableCell<PTable, String>()
                        {

                            @Override
                            public void updateItem(String item, boolean empty)
                            {
                                // super.updateItem must run first so the cell's empty and item
                                // state is current before the graphic is chosen.
                                super.updateItem(item, empty);
                                if (empty)
                                {
                                    setGraphic(null);
                                } else
                                {
                                    // The row bean is read by index from the table's items instead
                                    // of using item, so the graphic depends on ICON and TOOLTIP,
                                    // not on the column's cell value.
                                    PTable table = getTableView().getItems().get(getIndex());
                                    // Rows without an icon get no graphic. Otherwise ICON must be
                                    // the exact name of a FontAwesome constant, because valueOf
                                    // throws IllegalArgumentException for anything else; the
                                    // button's handler is empty, so it is display-only.
                                    if (S.isNullOrEmpty(table.getICON()))
                                    {
                                        setGraphic(null);
                                    } else
                                    {
                                        // отрисовываем кнопку действия
                                        setGraphic(ActionFactory.createButton(FontAwesome.valueOf(table.getICON()),
                                                null, event ->
                                                {
                                                },
                                                table.getTOOLTIP()));
                                    }
                                }
                            }
                        };
                    }
                };

        BUTTON_ACTION_TYPE.setCellFactory(cellFactory);
        BUTTON_ACTION.setCellFactory(cellFactory);

        // выбор элемента

        BundleStringConverter.setupFor(ViewIconsController.class, "Action", JAR);

        // The listener is attached before the first setValue so the initial selection already
        // fills the action table. Each later change clears and refills it and moves focus to
        // ACTION.
        JAR.valueProperty().addListener((v, o, n) ->
        {
            fillAction();
            ACTION.requestFocus();
        });

        // Selects the first group; with the listener in place, this calls fillAction when the
        // value changes.
        JAR.setValue("1");

        // заполняем типы действий

        fillActionType();
    }


    @Override
    protected void afterInit() throws AppException
    {
        // Hooked after base initialisation; from then on, every change of FILTER text discards and
        // recreates all icon rows through review.
        super.afterInit();

        // фильтр наименования иконки

        FILTER.textProperty().addListener((v, o, n) -> review());
    }


    /**
     * стандартный  JInvLabel
     *
     * @return JInvLabel
     */
    private JInvLabel label()
    {
        // Shorthand for a label with no text.
        return label(null);
    }


    /**
     * стандартный  JInvLabel
     *
     * @param text
     *
     * @return JInvLabel
     */
    private JInvLabel label(String text)
    {
        // Creates a label with the given text (null for none) and a 5-pixel margin on all four
        // sides, which takes effect once it is placed in a GridPane.
        JInvLabel label = new JInvLabel();
        label.setText(text);
        GridPane.setMargin(label, new Insets(5, 5, 5, 5));
        return label;
    }


    /**
     * связывание ширины колонки и компонента
     *
     * @param grid
     * @param column
     * @param label
     */
    private void setColumnWidth(GridPane grid, int column, JInvLabel label)
    {
        // The label's preferred width follows the column's width binding, so it resizes whenever
        // the grid column does.
        DoubleBinding width = GridPaneUtil.columnWidthProperty(grid, column);
        label.prefWidthProperty().bind(width);
    }


    /**
     * заполняем типы действий
     */
    private void fillActionType()
    {
        // One row per enum constant, in declaration order.
        for (ActionFactory.ActionTypeEnum i : ActionFactory.ActionTypeEnum.values())
        {
            PTable table = new PTable();
            table.setNAME(i.name());
            table.setNOTATION(i.getName());
            // HOTKEY stays null when the enum has no key combination.
            if ( ! i.getHotKey().isEmpty() ) table.setHOTKEY(i.getHotKey().toString());
            table.setTOOLTIP(i.getTooltip());
            // The icon is recorded only when the action has an icon, that icon's descriptor id is
            // a FontAwesome constant and the font code is not "empty". Otherwise ICON stays null
            // and the cell factory draws nothing. The cast to IconDescriptor expects every
            // non-null action icon to be one.
            if (i.getAction().getIcon() != null &&
                    ((IconDescriptor) i.getAction().getIcon()).getIconID() instanceof FontAwesome &&
                    ! i.getIconFontCode().equals("empty"))
            {
                table.setICON(i.getIconFontCode());
            }

            // Appended as the last row of dsACTION_TYPE.
            dsACTION_TYPE.insertRow(table, IDataSet.InsertRowModeEnum.LAST, false);
        }
    }


    /**
     * добавить действие в таблицу
     *
     * @param action
     */
    private void addAction(ActionBiComp<?, ?> action)
    {
        // The action's icon must be an IconDescriptor whose id is a FontAwesome constant; a null
        // icon or another id type makes the casts here and on the ICON line throw.
        ActionFactory.createButton((FontAwesome) ((IconDescriptor) action.getIcon()).getIconID(), null, event ->
        {
        }, action.getToolTip());
        PTable table = new PTable();
        // NAME is the class's simple name, so the two ActionInvoice instances in group "5" share
        // one NAME.
        table.setNAME(action.getClass().getSimpleName());
        // NOTATION and HOTKEY fall back to null when the action has no type, or when its hot key
        // is absent or empty.
        table.setNOTATION(action.getActionType() == null ? null : action.getActionType().name());
        table.setICON(((FontAwesome) ((IconDescriptor) action.getIcon()).getIconID()).name());
        table.setHOTKEY(action.getHotKey() == null || action.getHotKey().isEmpty() ? null : action.getHotKey().toString());
        table.setTOOLTIP(action.getToolTip());
        dsACTION.insertRow(table, IDataSet.InsertRowModeEnum.LAST, false);
    }


    /**
     * заполняем обслуживаемые действия
     */
    private void fillAction()
    {
        // Clearing first keeps rows of the previous group from accumulating; an unknown key leaves
        // the table empty through the default branch.
        dsACTION.clear();
        // The cast requires the combo value to be a String, and a null value makes the switch
        // throw NullPointerException.
        switch ((String) JAR.getValue())
        {
            case "1":
                addAction(new ActionChangeIDSmr());
                addAction(new ActionChangeIDSmrList());
                addAction(new ActionPrint());
                addAction(new ActionPrintOracleReport());
                addAction(new ActionShowLockers());
                break;
            case "2":
                addAction(new ActionAccCard());
                addAction(new ActionAccGrp());
                addAction(new ActionAccInfo());
                addAction(new ActionAccTransactionList());
                addAction(new ActionAuDataView());
                addAction(new ActionCusList());
                addAction(new ActionEditNbOrder());
                addAction(new ActionMoveToDp());
                addAction(new ActionPrintOracleReportDpDoc());
                addAction(new ActionPrintOracleReportDpDocAll());
                addAction(new ActionPrintOracleReportTrc());
                addAction(new ActionPrintOracleReportTrcAll());
                addAction(new ActionPrintOracleReportTrn());
                addAction(new ActionPrintOracleReportTrnAll());
                addAction(new ActionShowDpDoc());
                addAction(new ActionShowFile());
                addAction(new ActionShowOperlist());
                addAction(new ActionShowSettleca());
                addAction(new ActionShowTrrlist());
                break;
            case "3":
                addAction(new ActionAutonum());
                addAction(new ActionCheckSQL());
                addAction(new ActionEditSQL());
                addAction(new ActionExplainPlan());
                break;
            case "4":
                addAction(new ActionInvoExport());

                break;
            case "5":
                addAction(new ActionBilling());
                addAction(new ActionInvoice(ActionInvoice.ActionEnum.NEW));
                addAction(new ActionInvoice(ActionInvoice.ActionEnum.LIST));

                break;
            default:
                break;
        }
    }


    /**
     * Заполнение списка иконок
     */
    private void review()
    {
        // Full rebuild: all previous rows are removed before regrouping.
        vBox.getChildren().clear();

        // группируем иконки по букве наименования

        for (char letter : "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray())
         {
             // Per-letter state: the current row, how many buttons it holds, and the two-character
             // label taken from the first icon of the latest row.
             JInvToolBar toolBar = null;
             int rowCount = 0;
             String groupLabel = null;

            // The enum is scanned once per letter, so icons are ordered by letter first and by
            // declaration order second.
            for (FontAwesome icon : FontAwesome.values())
            {
                String iconName;
                // The empty constant is always skipped. A non-empty FILTER keeps only icons whose
                // toString contains it, ignoring case.
                if (icon == FontAwesome.empty ||
                        (FILTER.getText() != null &&
                                ! FILTER.getText().isEmpty() &&
                                icon.toString().toUpperCase().indexOf(FILTER.getText().toUpperCase()) < 0))
                {
                    continue;
                }

                iconName = icon.toString();

                // Grouping uses the fourth character of the name (index 3), so the first three
                // characters play no part in sorting into letters.
                if (!iconName.substring(3, 4).toUpperCase().equalsIgnoreCase(Character.toString(letter)))
                    continue;

                // The check runs before adding, so a row holds at most 29 buttons. When a row is
                // full, its label changes from the group letter to the two characters at index 3–4
                // of its first icon, and the next icon starts a new row. For example, 40 icons
                // under A give a first row of 29 buttons relabeled with two letters, and a second
                // row of 11 labeled with two letters of its own first icon.
                if (rowCount == 29)
                {
                    rowCount = 0;
                    ((JInvLabel) toolBar.getItems().get(0)).setText(groupLabel);
                    toolBar = null;
                }

                if (toolBar == null)
                {
                    // Each row is a toolbar at least 1200 pixels wide whose item 0 is the label.
                    // The relabeling of a full row relies on that position.
                    toolBar = new JInvToolBar();
                    toolBar.setMinWidth(1200);
                    vBox.getChildren().add(toolBar);
                    JInvLabel label = new JInvLabel();
                    // The first row of a letter shows one character; follow-on rows show two,
                    // because groupLabel is already set by then.
                    label.setText(iconName.substring(3, groupLabel == null ? 4 : 5).toUpperCase());
                    label.setMinWidth(30);
                    toolBar.getItems().add(label);
                    groupLabel = iconName.substring(3, 5).toUpperCase();
                }

                // The cast expects createButton to return a Button. Clicking copies iconName, the
                // constant's toString, to the system clipboard through AWT and shows it in
                // lbMESSAGE; iconName is also the tooltip.
                Button button = (Button) ActionFactory.createButton(icon, null, event ->
                {
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    StringSelection selection = new StringSelection(iconName);
                    clipboard.setContents(selection, null);
                    lbMESSAGE.setText("Скопировано : " + iconName);
                }, iconName);

                // Minimum widths of 35 for buttons and 30 for the label keep row items from
                // shrinking below those sizes.
                button.setMinWidth(35);
                toolBar.getItems().add(button);

                rowCount++;
            }
        }
    }


    /**
     * Для кнопки EXIT
     *
     * @param event
     */
    @FXML
    private void onExit(ActionEvent event)
    {
        // Closes the form.
        close();
    }
}
