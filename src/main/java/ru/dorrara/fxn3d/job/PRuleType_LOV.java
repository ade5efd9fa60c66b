/*
 * Maps rows of a native query that lists each rule type with its location and subsystem, used by
 * the rule configuration form's two pickers keyed by RULE_TYPE_ID. SSC is an inner join, so a rule
 * type whose subsys_code has no SSC row is left out. Subsys_Location is an Oracle (+) outer join,
 * so a rule type with no location stays in with null location columns.
 */
package ru.dorrara.fxn3d.job;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * Отображает все поля из N3D_Rule_Type, SSC, Subsys_Location.
 * Применяется для отображения данных для формы типов.
 */
@Entity(name = "ru.dorrara.fxn3d.job.PRuleType_LOV")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.job.PRuleType_LOV",
                query = "select N3D_Rule_Type.id rule_type_id," +
                        "       N3D_Rule_Type.name rule_type_name," +
                        "       Subsys_Location.id location_id," +
                        "       Subsys_Location.name location_name," +
                        "       SSC.iSSCcode subsys_code," +
                        "       SSC.cSSCname subsys_name" +
                        "  from N3D_Rule_Type," +
                        "       SSC," +
                        "       Subsys_Location" +
                        "  where SSC.iSSCcode=N3D_Rule_Type.subsys_code and" +
                        "        Subsys_Location.id(+)=N3D_Rule_Type.location_id" +
                        "  order by 5,3,1")

public class PRuleType_LOV implements Serializable {

    private static final long serialVersionUID = 28042022151526L;

    public PRuleType_LOV() {
    }

    // RULE_TYPE_ID, RULE_TYPE_NAME, LOCATION_ID, LOCATION_NAME, SUBSYS_CODE, SUBSYS_NAME

    // RULE_TYPE_ID
    private Long RULE_TYPE_ID;
    /**
     * The order by counts select columns from one: subsys_code, then location_id, then
     * rule_type_id. Rows with (subsystem 2, location null), (2, 4) and (1, 9) come back as (1, 9),
     * (2, 4), (2, null), since Oracle puts nulls last in ascending order.
     */
    @Id
    @Column(name = "RULE_TYPE_ID", nullable = false, length = 6)
    public Long getRULE_TYPE_ID() {
        return RULE_TYPE_ID;
    }

    public void setRULE_TYPE_ID(Long val) {
        this.RULE_TYPE_ID = val;
    }

    // RULE_TYPE_NAME
    private String RULE_TYPE_NAME;
    @Column(name = "RULE_TYPE_NAME", nullable = true, length = 50)
    public String getRULE_TYPE_NAME() {
        return RULE_TYPE_NAME;
    }

    public void setRULE_TYPE_NAME(String val) {
        this.RULE_TYPE_NAME = val;
    }

    // LOCATION_ID
    private Long LOCATION_ID;
    /**
     * Null when the rule type has no location, through the outer join.
     */
    @Column(name = "LOCATION_ID", nullable = true, length = 6)
    public Long getLOCATION_ID() {
        return LOCATION_ID;
    }

    public void setLOCATION_ID(Long val) {
        this.LOCATION_ID = val;
    }

    // LOCATION_NAME
    private String LOCATION_NAME;
    @Column(name = "LOCATION_NAME", nullable = true, length = 50)
    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String val) {
        this.LOCATION_NAME = val;
    }

    // SUBSYS_CODE
    private Long SUBSYS_CODE;
    @Column(name = "SUBSYS_CODE", nullable = false, length = 3)
    public Long getSUBSYS_CODE() {
        return SUBSYS_CODE;
    }

    public void setSUBSYS_CODE(Long val) {
        this.SUBSYS_CODE = val;
    }

    // SUBSYS_NAME
    private String SUBSYS_NAME;
    @Column(name = "SUBSYS_NAME", nullable = true, length = 50)
    public String getSUBSYS_NAME() {
        return SUBSYS_NAME;
    }

    public void setSUBSYS_NAME(String val) {
        this.SUBSYS_NAME = val;
    }

}
