/*
 * Form for editing one SQL statement, held as a PSQL data object, and for showing its execution
 * plan as a fully expanded tree table. init fills the title and text area and then refreshes at
 * once. A refresh runs a non-interactive SQL check that reads the text through preSQL;
 * postCheckSQL then runs "Explain_Plan", loads the plan rows into PPlanTableTree wrappers and
 * rebuilds the tree. The edit action copies changed text back through postSQL, and closing the
 * form writes the text into the data object and reports whether to keep it.
 */
package ru.dorrara.fxn3d.explainplan;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.TreeItem;

import ru.dorrara.bicomp.action.JInvButtonBiCompAction;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.fx.form.ActionFactory;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvTextArea;
import ru.dorrara.fx.form.controls.JInvToolBar;
import ru.dorrara.fx.form.controls.treetable.AdapterTreeItem;
import ru.dorrara.fx.form.controls.treetable.JInvTreeTable;
import ru.dorrara.fxn3d.JInvN3DExe;
import ru.dorrara.fxn3d.action.ActionCheckSQL;
import ru.dorrara.fxn3d.action.ActionEditSQL;
import ru.dorrara.fxn3d.action.PSQL;
import ru.dorrara.icons.enums.FontAwesome;
import ru.dorrara.utils.S;
import ru.dorrara.utils.U;

public class ExplainPlanController extends JInvFXFormController<PSQL>
{

    @FXML
    private JInvToolBar toolBar;
    @FXML
    private JInvTreeTable<PPlanTableTree> PLAN_TABLE;
    /**
     * Filled by each successful refresh and cleared before every reload, so rows from an earlier
     * plan never mix with new ones.
     */
    List<PPlanTableTree> explainPlan = new LinkedList<>();
    @FXML
    private JInvTextArea STATEMENT;

    @Override
    protected void init() throws Exception
    {
        // The statement's name is used as the title, or the bundle title when the name is null.
        setTitle(U.nvl(getDataObject().getName(), getBundleString("VIEW.TITLE")));
        STATEMENT.setText(getDataObject().getStatement());
        initToolBar();
        doRefresh();

    }

    private void initToolBar()
    {
        toolBar.getItems().add(ActionFactory.createButton(FontAwesome.fa_refresh, null,
                                                          (a) -> doRefresh(), getBundleString("BUTTON.REFRESH")));
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionEditSQL(this::preSQL, this::postSQL)));
        toolBar.getItems().add(new JInvButtonBiCompAction(new ActionCheckSQL(this::preSQL)));
    }

    private void doRefresh()
    {
        // An empty or null statement is never checked or explained.
        if (S.isNullOrEmpty(STATEMENT.getText()))
        {
            return;
        }
        ActionCheckSQL checkSQL = new ActionCheckSQL(this::preSQL, this::postCheckSQL, false);
        // The action needs this form as its context before handle() runs.
        checkSQL.setActionContext(this);
        checkSQL.handle();
    }

    /**
     * Recursively sets the flag on every descendant; the root itself is hidden, so it is left
     * unchanged.
     */
    private void doExpand(TreeItem<PPlanTableTree> item, Boolean expanded)
    {
        item.getChildren().forEach((x) ->
        {
            x.setExpanded(expanded);
            doExpand(x, expanded);
        }
        );
    }

    @Override
    protected void onCloseWindow()
    {
        FormReturnEnum ok;
        // nvl makes a null and an empty statement compare as equal, so the user is asked about
        // saving only when the text really differs.
        if (!U.nvl(STATEMENT.getText(), "").equals(U.nvl(getDataObject().getStatement(), "")))
        {
            ok = Alerts.yesNo(this, getBundleString("ALERT.SAVE")) ? FormReturnEnum.RET_OK : FormReturnEnum.RET_CANCEL;
        } else
        {
            ok = FormReturnEnum.RET_CANCEL;
        }
        // The text is always copied back, even on cancel; only the return code tells the caller
        // whether to keep it.
        getDataObject().setStatement(STATEMENT.getText());
        closeNow(ok);
    }

    //-SQL-----------------------------------------------------------------------
    private void preSQL(PSQL p)
    {
        // Fills the action's PSQL from the current name and text, always marking it as the SQL
        // type.
        p.setName(getDataObject().getName());
        p.setStatement(STATEMENT.getText());
        p.setType(PSQL.TypeEnum.SQL);
    }

    private void postSQL(FormReturnEnum ok, PSQL p)
    {
        if (ok == FormReturnEnum.RET_OK)
        {
            // The text area takes the edited statement only when the edit returns OK.
            STATEMENT.setText(p.getStatement());
        }
    }

    private void postCheckSQL(FormReturnEnum ok, PSQL p)
    {
        if (ok == FormReturnEnum.RET_OK)
        {
            // The plan is reloaded only when the check succeeded and "Explain_Plan" reports
            // success for the current text.
            if (JInvN3DExe.execFull(this, "Explain_Plan", "statement", STATEMENT.getText()))
            {
                try
                {
                    explainPlan.clear();
                    populateDataSet(PPlanTable.class, null, null, null, 2).getRows().forEach((r) ->
                    {
                        explainPlan.add(new PPlanTableTree(r));
                    });

                    AdapterTreeItem<PPlanTableTree, Long> adapter = new AdapterTreeItem<>();
                    // The tree is built from the wrapped rows, which carry their id and parent id
                    // keys through ITreeElem; the root stays hidden, so the top plan steps show as
                    // the first level.
                    PLAN_TABLE.setRoot(adapter.getRootItem(explainPlan));
                    PLAN_TABLE.setShowRoot(false);
                    PLAN_TABLE.bindColums(PPlanTableTree.class);
                    doExpand(PLAN_TABLE.getRoot(), true);
                    PLAN_TABLE.requestFocus();
                } catch (DataSetException ex)
                {
                    // A load failure is logged and shown in an error alert; the list has already
                    // been cleared at that point.
                    Logger.getLogger(ExplainPlanController.class.getName()).log(Level.SEVERE, null, ex);
                    Alerts.error(this, ex.getMessage());
                }
            }
        }
    }

}
