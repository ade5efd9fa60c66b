/*
 * Maps rows of the UPS settings table loaded through the named native query below. That query adds
 * each row's rowid and two computed columns to all the UPS columns. Rows are identified by ROWID,
 * both as the JPA id and as the mark key given to RowIDMarkable through MarkColumns and
 * getMarkRowID.
 */
package ru.dorrara.fxn3d.pref;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Transient;

import ru.dorrara.dataset.mark.MarkColumns;
import ru.dorrara.dataset.mark.RowIDMarkable;
import ru.dorrara.db.entity.DBReturningValue;

@Entity(name = "ru.dorrara.fxn3d.pref.PUPS")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.pref.PUPS", query = "select UPS.*, " +
        "      UPS.rowid, " +
        "      N3D_Pref_Pkg.Get_UPS_Type(UPS.cUPSuser) pref_type, " +
        "      N3D_Pkg.Get_ABB('PREF.TYPE',N3D_Pref_Pkg.Get_UPS_Type(UPS.cUPSuser)) pref_type_name " +
        " from UPS " +
        " where UPS.cUPSuser in (User,'DEFAULT$','ALL'||Sys_Context('B21','IdSMR')||'$')")
@MarkColumns(columns = "ROWID")
public class PUPS extends RowIDMarkable implements Serializable {

    private static final long serialVersionUID = 18022020110617L;

    private String CUPSUSER;
    private String PREF_TYPE;
    private String PREF_TYPE_NAME;
    private String CUPSPREF;
    private String CUPSVALUE;
    private String ROWID;

    @Id
    @DBReturningValue
    @Column(name = "ROWID", nullable = false, length = 30)
    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String val) {
        ROWID = val;
    }
    @Column(name = "CUPSUSER", nullable = false, length = 30)
    public String getCUPSUSER() {
        return CUPSUSER;
    }

    public void setCUPSUSER(String val) {
        CUPSUSER = val;
    }

    /**
     * Read from the query's computed pref_type alias, which is derived from CUPSUSER.
     */
    @Column(name = "PREF_TYPE", nullable = true, length = 9)
    public String getPREF_TYPE() {
        return PREF_TYPE;
    }

    public void setPREF_TYPE(String val) {
        PREF_TYPE = val;
    }

    /**
     * Read from the query's pref_type_name alias. No length is given, so only nullability is
     * declared here.
     */
    @Column(name = "PREF_TYPE_NAME", nullable = true)
    public String getPREF_TYPE_NAME() {
        return PREF_TYPE_NAME;
    }

    public void setPREF_TYPE_NAME(String val) {
        PREF_TYPE_NAME = val;
    }

    @Column(name = "CUPSPREF", nullable = false, length = 60)
    public String getCUPSPREF() {
        return CUPSPREF;
    }

    public void setCUPSPREF(String val) {
        CUPSPREF = val;
    }

    @Column(name = "CUPSVALUE", nullable = true, length = 2000)
    public String getCUPSVALUE() {
        return CUPSVALUE;
    }

    public void setCUPSVALUE(String val) {
        CUPSVALUE = val;
    }

    /**
     * Gives RowIDMarkable the ROWID as the mark key, matching the column listed in MarkColumns.
     */
    @Transient
    public String getMarkRowID() {
        return getROWID();
    }

    @Override
    public boolean isMark() {
        return super.isMark();
    }

}
