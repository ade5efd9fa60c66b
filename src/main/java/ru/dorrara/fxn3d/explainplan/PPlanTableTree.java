/*
 * Read-only adapter that shows one PPlanTable row in the tree table. The display getters pass
 * through to the wrapped row, and getId/getParentId supply the keys that ITreeElem uses to place
 * the row under its parent.
 */
package ru.dorrara.fxn3d.explainplan;

import ru.dorrara.fx.form.controls.treetable.ITreeElem;

public class PPlanTableTree implements ITreeElem
{

    private PPlanTable explainPlan;

    public PPlanTableTree(PPlanTable explainPlan)
    {
        setExplainPlan(explainPlan);
    }

    public PPlanTable getExplainPlan()
    {
        return explainPlan;
    }

    public void setExplainPlan(PPlanTable explainPlan)
    {
        this.explainPlan = explainPlan;
    }

    /**
     * The column getters only read the wrapped row, so a change made through setExplainPlan shows
     * up on the next read.
     */
    public String getDESCRIPTION()
    {
        return getExplainPlan().getDESCRIPTION();
    }

    public String getOBJECT_OWNER()
    {
        return getExplainPlan().getOBJECT_OWNER();
    }

    public String getOBJECT_NAME()
    {
        return getExplainPlan().getOBJECT_NAME();
    }

    public Long getCOST()
    {
        return getExplainPlan().getCOST();
    }

    public Long getCARDINALITY()
    {
        return getExplainPlan().getCARDINALITY();
    }

    public Long getBYTES()
    {
        return getExplainPlan().getBYTES();
    }

    public String getACCESS_PREDICATES()
    {
        return getExplainPlan().getACCESS_PREDICATES();
    }

    public String getFILTER_PREDICATES()
    {
        return getExplainPlan().getFILTER_PREDICATES();
    }

    @Override
    public Long getParentId()
    {
        // The parent key is the row's PARENT_ID, and the node's own key is its ID.
        return getExplainPlan().getPARENT_ID();
    }

    @Override
    public Long getId()
    {
        return getExplainPlan().getID();
    }

}
