package ru.dorrara.fxn3d.rule.account;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;

import ru.dorrara.db.entity.DBReturningValue;

/**
 * Rows are read through the native query. TYPE_ID, RULE_NAME and MASK_NAME come from scalar
 * subqueries on N3D_Rule and ACM, keyed by rule_id and account_mask.
 */
@Entity(name = "ru.dorrara.fxn3d.rule.account.PAccountType")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.rule.account.PAccountType", 
        query = "select "
                + "N3D_Account_Type.id,"
                + "       N3D_Account_Type.rule_id,"
                + "       N3D_Account_Type.account_mask,"
                + "       N3D_Account_Type.rule_extend_id,"
                + "       N3D_Account_Type.cus_type,"
                + "       N3D_Account_Type.cus_res,"
                + "       N3D_Account_Type.bs2,"
                + "       N3D_Account_Type.name,"
                + "       N3D_Account_Type.short_name,"
                + "       N3D_Account_Type.par_name,"
                + "       N3D_Account_Type.par_short_name,"
                + "       (select N3D_Rule.type_id from N3D_Rule where N3D_Rule.id=N3D_Account_Type.rule_id) type_id,"
                + "       (select N3D_Rule.name    from N3D_Rule where N3D_Rule.id=N3D_Account_Type.rule_id) rule_name,"
                + "       (select ACM.cACMname from ACM where ACM.iACMcode=N3D_Account_Type.account_mask) mask_name "
                + " from N3D_Account_Type"
)
@Table(name = "N3D_ACCOUNT_TYPE")
public class PAccountType implements Serializable{

    /**
     * Fixed so that instances serialized earlier still deserialize. Changing it breaks that.
     */
    private static final long serialVersionUID = 11012018142325L;
    
    
    private Long    ID;
        /**
         * id
         * 
         * @return id
         */
        @Id
        @Column(name = "ID",nullable = false, length = 12)
        @DBReturningValue
        public Long getID() {
                return ID;
        }
    
        /**
         * id
         * 
         * @param val id
         */
        public void setID(Long val) {
                this.ID = val;
        }
    /**
     * The rule combo in EditAccountTypeController sets this field. TYPE_ID is then derived from it
     * by the query.
     */
    private Long RULE_ID;
        /**
         * id типа правила
         * 
         * @return id типа правила
         */
        @Column(name = "RULE_ID", nullable = false, length = 12)
        public Long getRULE_ID() {
                return RULE_ID;
        }
    
        /**
         * id типа правила
         * 
         * @param val id типа правила
         */
        public void setRULE_ID(Long val) {
                this.RULE_ID = val;
        }
        
    /**
     * Computed by the query as N3D_Rule.type_id of the row's rule. It is neither inserted nor
     * updated, so it refreshes only on re-read.
     */
    private Long    TYPE_ID;
        
        /**
         * id типа правила
         * 
         * @return id типа правила
         */
        @Column(name = "TYPE_ID", nullable = false, length = 12,insertable = false,updatable = false)
        public Long getTYPE_ID() {
                return TYPE_ID;
        }
    
        /**
         * id типа правила
         * 
         * @param val id типа правила
         */
        public void setTYPE_ID(Long val) {
                this.TYPE_ID = val;
        }
    /**
     * Holds an ACM code (iACMcode). The edit form's combo offers exactly the codes loaded from
     * ACM.
     */
    private Long ACCOUNT_MASK;
        /**
         * Маска счета
         * 
         * @return Маска счета
         */
        @Column(name = "ACCOUNT_MASK", length = 3)
        public Long getACCOUNT_MASK() {
                return ACCOUNT_MASK;
        }
    
        /**
         * Маска счета
         * 
         * @param val Маска счета
         */
        public void setACCOUNT_MASK(Long val) {
                this.ACCOUNT_MASK = val;
        }

    private Long RULE_EXTEND_ID;
        /**
         * id доп. значения правила
         * 
         * @return id доп. значения правила
         */
        @Column(name = "RULE_EXTEND_ID", length = 12)
        public Long getRULE_EXTEND_ID() {
                return RULE_EXTEND_ID;
        }
    
        /**
         * id доп. значения правила
         * 
         * @param val id доп. значения правила
         */
        public void setRULE_EXTEND_ID(Long val) {
                this.RULE_EXTEND_ID = val;
        }
    /**
     * Computed by the query as N3D_Rule.name. It is neither inserted nor updated.
     */
    private String RULE_NAME;
        /**
         * Наименование типа правила
         * 
         * @return Наименование типа правила
         */
        @Column(name = "RULE_NAME", length = 500,insertable = false,updatable = false)
        public String getRULE_NAME() {
                return RULE_NAME;
        }
    
        /**
         * Наименование типа правила
         * 
         * @param val Наименование типа правила
         */
        public void setRULE_NAME(String val) {
                this.RULE_NAME = val;
        }
    /**
     * Chosen from the N3D.ACC.CUS_TYPE lookup in the edit form. It is a single character and
     * cannot be null.
     */
    private String CUS_TYPE;
        /**
         * Тип клиента
         * 
         * @return Тип клиента
         */
        @Column(name = "CUS_TYPE", nullable = false, length = 1)
        public String getCUS_TYPE() {
                return CUS_TYPE;
        }
    
        /**
         * Тип клиента
         * 
         * @param val Тип клиента
         */
        public void setCUS_TYPE(String val) {
                this.CUS_TYPE = val;
        }
    /**
     * Chosen from the N3D.ACC.CUS_RES lookup in the edit form. It is a single character and cannot
     * be null.
     */
    private String CUS_RES;
        /**
         * Резидент или нет
         * 
         * @return Резидент или нет
         */
        @Column(name = "CUS_RES", nullable = false, length = 1)
        public String getCUS_RES() {
                return CUS_RES;
        }
    
        /**
         * Резидент или нет
         * 
         * @param val Резидент или нет
         */
        public void setCUS_RES(String val) {
                this.CUS_RES = val;
        }
    /**
     * Picked through a LOV limited to rows with iBA2plannum=1, and shown with the CBA2NAME of the
     * chosen entry.
     */
    private Long BS2;
        /**
         * № балансового счета 2-го порядка Bicomp
         * 
         * @return № балансового счета 2-го порядка Bicomp
         */
        @Column(name = "BS2", length = 5)
        public Long getBS2() {
                return BS2;
        }
    
        /**
         * № балансового счета 2-го порядка Bicomp
         * 
         * @param val № балансового счета 2-го порядка Bicomp
         */
        public void setBS2(Long val) {
                this.BS2 = val;
        }
    
    /**
     * Looked up from ACM by account_mask. It is neither inserted nor updated.
     */
    private String MASK_NAME;
        /**
         * расшифровка маски счета
         * 
         * @return расшифровка маски счета
         */
        @Column(name = "MASK_NAME", nullable = false, length = 100,insertable = false,updatable = false)
        public String getMASK_NAME() {
                return MASK_NAME;
        }
    
        /**
         * расшифровка маски счета
         * 
         * @param val расшифровка маски счета
         */
        public void setMASK_NAME(String val) {
                this.MASK_NAME = val;
        }
    
    /**
     * When the form receives macros_class, this field and the three name fields below get a macro
     * LOV.
     */
    private String NAME;
        /**
         * Наименование
         * 
         * @return Наименование
         */
        @Column(name = "NAME", length = 500)
        public String getNAME() {
                return NAME;
        }
    
        /**
         * Наименование
         * 
         * @param val Наименование
         */
        public void setNAME(String val) {
                this.NAME = val;
        }
    private String SHORT_NAME;
        /**
         * краткое наименование
         * 
         * @return краткое наименование
         */
        @Column(name = "SHORT_NAME", length = 500)
        public String getSHORT_NAME() {
                return SHORT_NAME;
        }
    
        /**
         * краткое наименование
         * 
         * @param val краткое наименование
         */
        public void setSHORT_NAME(String val) {
                this.SHORT_NAME = val;
        }

    private String PAR_NAME;
        /**
         * наименование обеспечения или Заемщика
         * 
         * @return наименование обеспечения или Заемщика
         */
        @Column(name = "PAR_NAME", length = 500)
        public String getPAR_NAME() {
                return PAR_NAME;
        }
    
        /**
         * наименование обеспечения или Заемщика
         * 
         * @param val наименование обеспечения или Заемщика
         */
        public void setPAR_NAME(String val) {
                this.PAR_NAME = val;
        }
    
    private String PAR_SHORT_NAME;
        /**
         * краткое наименование обеспечения или Заемщика
         * 
         * @return краткое наименование обеспечения или Заемщика
         */
        @Column(name = "PAR_SHORT_NAME", length = 500)
        public String getPAR_SHORT_NAME() {
                return PAR_SHORT_NAME;
        }
    
        /**
         * краткое наименование обеспечения или Заемщика
         * 
         * @param val краткое наименование обеспечения или Заемщика
         */
        public void setPAR_SHORT_NAME(String val) {
                this.PAR_SHORT_NAME = val;
        }
}
