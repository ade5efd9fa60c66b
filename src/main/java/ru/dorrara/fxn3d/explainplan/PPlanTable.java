/*
 * Entity for one execution plan step, read by a named native query on Plan_Table. The query walks
 * the plan from the step with id 0 down through the child steps by parent id, and only rows with
 * statement_id 'TMP' are used. The fields match the selected columns; the JPA annotations sit on
 * the getters, and ID is the key.
 */
package ru.dorrara.fxn3d.explainplan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * The entity name and the query name are the same string. Decode appends the options with a space
 * only when they are not null: "TABLE ACCESS" with "FULL" gives "TABLE ACCESS FULL", and with null
 * options stays "TABLE ACCESS".
 */
@Entity(name = "ru.dorrara.fxn3d.explainplan.PExplainPlan")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.explainplan.PExplainPlan",
                  query = "select id,parent_id,"
                  + "       operation||Decode(options,null,'',' '||options) description,"
                  + "object_owner,object_name,"
                  + "       cost,cardinality,bytes,access_predicates,filter_predicates "
                  + " from Plan_Table "
                  + " connect by prior id=parent_id and statement_id='TMP' "
                  + " start with id=0 and statement_id='TMP'"
)
public class PPlanTable implements Serializable
{

    private static final long serialVersionUID = 23102018171152L;
    /**
     * Field names match the upper-case column aliases of the query; ID and PARENT_ID are the keys
     * the plan tree is linked by.
     */
    private Long ID;
    /**
     * Refers to the ID of the parent step; the query starts from the step with ID 0.
     */
    private Long PARENT_ID;
    /**
     * Not a table column: the query computes it from operation and options.
     */
    private String DESCRIPTION;
    private String OBJECT_OWNER;
    private String OBJECT_NAME;
    private Long COST;
    private Long CARDINALITY;
    private Long BYTES;
    private String ACCESS_PREDICATES;
    private String FILTER_PREDICATES;

    //- ====================================
    //-        Геттеры/Сетерры
    //- ====================================
    @Id
    @Column(name = "ID", length = 38)
    public Long getID()
    {
        return ID;
    }

    public void setID(Long val)
    {
        ID = val;
    }

    @Column(name = "PARENT_ID", length = 38)
    public Long getPARENT_ID()
    {
        return PARENT_ID;
    }

    public void setPARENT_ID(Long val)
    {
        PARENT_ID = val;
    }

    @Column(name = "DESCRIPTION", length = 2000)
    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String val)
    {
        DESCRIPTION = val;
    }

    @Column(name = "OBJECT_OWNER", length = 30)
    public String getOBJECT_OWNER()
    {
        return OBJECT_OWNER;
    }

    public void setOBJECT_OWNER(String val)
    {
        OBJECT_OWNER = val;
    }

    @Column(name = "OBJECT_NAME", length = 30)
    public String getOBJECT_NAME()
    {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String val)
    {
        OBJECT_NAME = val;
    }

    @Column(name = "COST", length = 38)
    public Long getCOST()
    {
        return COST;
    }

    public void setCOST(Long val)
    {
        COST = val;
    }

    @Column(name = "CARDINALITY", length = 38)
    public Long getCARDINALITY()
    {
        return CARDINALITY;
    }

    public void setCARDINALITY(Long val)
    {
        CARDINALITY = val;
    }

    @Column(name = "BYTES", length = 38)
    public Long getBYTES()
    {
        return BYTES;
    }

    public void setBYTES(Long val)
    {
        BYTES = val;
    }

    @Column(name = "ACCESS_PREDICATES", length = 2000)
    public String getACCESS_PREDICATES()
    {
        return ACCESS_PREDICATES;
    }

    public void setACCESS_PREDICATES(String val)
    {
        ACCESS_PREDICATES = val;
    }

    @Column(name = "FILTER_PREDICATES", length = 2000)
    public String getFILTER_PREDICATES()
    {
        return FILTER_PREDICATES;
    }

    public void setFILTER_PREDICATES(String val)
    {
        FILTER_PREDICATES = val;
    }
}
