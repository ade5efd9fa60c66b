/*
 * Read-only list of bank codes and names, built from two directories by the named native query.
 * Each source is aliased to the same bic and name columns so rows from either map onto the two
 * properties.
 */
package ru.dorrara.fxn3d.ssa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * union all keeps every row from both FOG and BIC without removing duplicates. The same code found
 * in both sources comes back twice under one key.
 */
@NamedNativeQuery(name = "ru.dorrara.fxn3d.ssa.PBank",
        query = "select FOG.cFOGmfo8 bic," +
                "       FOG.cFOGname name" +
                "  from FOG " +
                "union all " +
                "select BIC.cBICcode bic," +
                "       BIC.cBICname name" +
                "  from BIC")
@Entity (name="ru.dorrara.fxn3d.ssa.PBank")
public class PBank implements Serializable{

    private static final long serialVersionUID = 16032018154957L;

    private String BIC;
    private String NAME;

    // The code from cFOGmfo8 or cBICcode, used as the identifier.
    @Id
    @Column (name = "BIC", length = 11)
    public String getBIC() {
        return this.BIC;
    }

    public void setBIC(String val) {
        this.BIC = val;
    }

    @Column (name = "NAME", length = 50)
    public String getNAME() {
        return this.NAME;
    }

    public void setNAME(String val) {
        this.NAME = val;
    }

}
