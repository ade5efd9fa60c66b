/*
 * Entity for one link between an account type and a category group, extending Pcg. Its named
 * native query joins N3D_Account_Type_Cat_Grp with OBC and OBG to add the category and group
 * names.
 */
package ru.dorrara.fxn3d.rule.account;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

import ru.dorrara.bicomp.control.fxcglistpane.Pcg;

@Entity(name = "ru.dorrara.fxn3d.rule.account.PAccountTypeCatGrp")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.rule.account.PAccountTypeCatGrp", 
        query = "select "
                + "account_type_id,"
                + "iOBGcat,"
                + "cOBCname,"
                + "iOBGnum,"
                + "cOBGname"
                + " from N3D_Account_Type_Cat_Grp,OBC,OBG where iOBCnum=cat_num and iOBGcat=cat_num and iOBGnum=grp_num"
)
public class PAccountTypeCatGrp extends Pcg {
    private Long    ACCOUNT_TYPE_ID;    
    private Long    IOBGCAT;
    private String  COBCNAME;
    private Long    IOBGNUM;
    private String  COBGNAME;
        /**
         * id типа счета
         * 
         * @return id типа счета
         */
        @Id
        @Column(name = "ACCOUNT_TYPE_ID", nullable = false, length = 12)
        public Long getACCOUNT_TYPE_ID() {
                return ACCOUNT_TYPE_ID;
        }
    
        /**
         * id типа счета
         * 
         * @param val id типа счета
         */
        public void setACCOUNT_TYPE_ID(Long val) {
                this.ACCOUNT_TYPE_ID = val;
        }
}
