/*
 * Entity that links an account type to a category and group pair. The named native query joins
 * N3D_SubSys_Account_Cat_Grp with OBC and OBG on cat_num and grp_num. Only the account-type id is
 * mapped with a getter and setter here.
 */
package ru.dorrara.fxn3d.ssa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

import ru.dorrara.bicomp.control.fxcglistpane.Pcg;

/**
 * A row is returned only when both OBC and OBG have matching numbers; the joins are inner.
 */
@NamedNativeQuery(name = "ru.dorrara.fxn3d.ssa.PAccountCatGrp",
        query = "select account_type_id,iOBGcat,cOBCname,iOBGnum,cOBGname from N3D_SubSys_Account_Cat_Grp,OBC,OBG where iOBCnum=cat_num and iOBGcat=cat_num and iOBGnum=grp_num")
@Entity (name="ru.dorrara.fxn3d.ssa.PAccountCatGrp")
public class PAccountCatGrp extends Pcg {
    private Long ACCOUNT_TYPE_ID;
    private Long IOBGCAT;
    private String COBCNAME;
    private Long IOBGNUM;
    private String COBGNAME;

    // Keyed by the account type alone, so several category/group rows for one type share a key.
    @Id
    @Column (name = "ACCOUNT_TYPE_ID", nullable = false, length = 12)
    public Long getACCOUNT_TYPE_ID() {
        return this.ACCOUNT_TYPE_ID;
    }

    public void setACCOUNT_TYPE_ID(Long val) {
        this.ACCOUNT_TYPE_ID = val;
    }
}
