package ru.dorrara.fxn3d.rule.account;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.db.entity.DBReturningValue;

/**
 * Mapped to a view. Besides the stored columns it exposes the read-only names RULE_NAME and
 * ACCOUNT_NAME.
 */
@Entity(name = "ru.dorrara.fxn3d.rule.account.PAccount")
@Table(name = "V_N3D_RULE_ACCOUNT")
public class PAccount implements Serializable{

    /**
     * Fixed so that instances serialized earlier still deserialize. Changing it breaks that.
     */
    private static final long serialVersionUID = 2122018133328L;
    
    /**
     * Stays null on a new record until EditAccountController.onOK generates it.
     */
    private Long    EXTEND_ID;
        /**
         * id правила
         * 
         * @return id
         */
        @Column(name = "EXTEND_ID", nullable = false, length = 12)
        public Long getEXTEND_ID() {
                return EXTEND_ID;
        }
    
        /**
         * id правила
         * 
         * @param val id
         */
        public void setEXTEND_ID(Long val) {
                this.EXTEND_ID = val;
        }
    
    private Long    RULE_ID;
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
    private String ACCOUNT;
        /**
         * Счет
         * 
         * @return счет
         */
        @Column(name = "ACCOUNT", length = 25)
        public String getACCOUNT() {
                return ACCOUNT;
        }
    
        /**
         * Счет
         * 
         * @param val счет
         */
        public void setACCOUNT(String val) {
                this.ACCOUNT = val;
        }
    private String CURRENCY;
        /**
         * валюта
         * 
         * @return валюта
         */
        @Column(name = "CURRENCY", length = 3)
        public String getCURRENCY() {
                return CURRENCY;
        }
    
        /**
         * валюта
         * 
         * @param val валюта
         */
        public void setCURRENCY(String val) {
                this.CURRENCY = val;
        }

    private String IDSMR;
        /**
         * GUID сообщения
         * 
         * @return GUID сообщения
         */
        @Column(name = "IDSMR", length = 3)
        @DBReturningValue(update = true)
        public String getIDSMR() {
                return IDSMR;
        }
    
        /**
         * GUID сообщения
         * 
         * @param val GUID сообщения
         */
        public void setIDSMR(String val) {
                this.IDSMR = val;
        }
    
    private Long ID;
        /**
         * id
         * 
         * @return id
         */
        @Id
        @DBReturningValue
        @Column(name = "ID", nullable = false, length = 38)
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
     * Holds "I" or "O". getACC and the edit form both assume it is non-null.
     */
    private String ACCOUNT_TYPE;
        /**
         * Тип счета
         * 
         * @return Тип счета
         */
        @Column(name = "ACCOUNT_TYPE", nullable = false, length = 1)
        public String getACCOUNT_TYPE() {
                return ACCOUNT_TYPE;
        }
    
        /**
         * Тип счета
         * 
         * @param val Тип счета
         */
        public void setACCOUNT_TYPE(String val) {
                this.ACCOUNT_TYPE = val;
        }
    
    /**
     * Used only when ACCOUNT_TYPE is not "I". For an internal account the edit form clears it.
     */
    private String COR_ACCOUNT;
        /**
         * Счет корреспондента
         * 
         * @return Счет корреспондента
         */
        @Column(name = "COR_ACCOUNT", length = 25)
        public String getCOR_ACCOUNT() {
                return COR_ACCOUNT;
        }
    
        /**
         * Счет корреспондента
         * 
         * @param val Счет корреспондента
         */
        public void setCOR_ACCOUNT(String val) {
                this.COR_ACCOUNT = val;
        }
    
    private String COR_BIC;
        /**
         * Бик банка корреспондента
         * 
         * @return Бик банка корреспондента
         */
        @Column(name = "COR_BIC", length = 11)
        public String getCOR_BIC() {
                return COR_BIC;
        }
    
        /**
         * Бик банка корреспондента
         * 
         * @param val Бик банка корреспондента
         */
        public void setCOR_BIC(String val) {
                this.COR_BIC = val;
        }
    
    private String COR_NAME;
        /**
         * Наименование счета корреспондента
         * 
         * @return Наименование счета корреспондента
         */
        @Column(name = "COR_NAME", length = 500)
        public String getCOR_NAME() {
                return COR_NAME;
        }
    
        /**
         * Наименование счета корреспондента
         * 
         * @param val Наименование счета корреспондента
         */
        public void setCOR_NAME(String val) {
                this.COR_NAME = val;
        }
    private String COR_BANK_NAME;
        /**
         * Наименование банка корреспондента
         * 
         * @return Наименование банка корреспондента
         */
        @Column(name = "COR_BANK_NAME", length = 500)
        public String getCOR_BANK_NAME() {
                return COR_BANK_NAME;
        }
    
        /**
         * Наименование банка корреспондента
         * 
         * @param val Наименование банка корреспондента
         */
        public void setCOR_BANK_NAME(String val) {
                this.COR_BANK_NAME = val;
        }

    private String COR_CORACC;
        /**
         * Кор. счет корреспондента
         * 
         * @return Кор. счет корреспондента
         */
        @Column(name = "COR_CORACC", length = 25)
        public String getCOR_CORACC() {
                return COR_CORACC;
        }
    
        /**
         * Кор. счет корреспондента
         * 
         * @param val Кор. счет корреспондента
         */
        public void setCOR_CORACC(String val) {
                this.COR_CORACC = val;
        }
    
    /**
     * Excluded from insert and update, so a value set here is kept only in the entity and is never
     * written.
     */
    private String RULE_NAME;
        /**
         * Наименование правила
         * 
         * @return Наименование правила
         */
        @Column(name = "RULE_NAME", length = 500, insertable = false, updatable = false)
        public String getRULE_NAME() {
                return RULE_NAME;
        }
    
        /**
         * Наименование правила
         * 
         * @param val Наименование правила
         */
        public void setRULE_NAME(String val) {
                this.RULE_NAME = val;
        }
    
    /**
     * Also excluded from insert and update. For another account, the edit form fills it from
     * COR_NAME only for display.
     */
    private String ACCOUNT_NAME;
        /**
         * Наименование счета
         * 
         * @return Наименование счета
         */
        @Column(name = "ACCOUNT_NAME", length = 500, insertable = false, updatable = false)
        public String getACCOUNT_NAME() {
                return ACCOUNT_NAME;
        }
    
        /**
         * Наименование счета
         * 
         * @param val Наименование счета
         */
        public void setACCOUNT_NAME(String val) {
                this.ACCOUNT_NAME = val;
        }
    
    /**
     * Derived value, not stored. Example: with ACCOUNT_TYPE "I" it returns ACCOUNT, with "O" it
     * returns COR_ACCOUNT.
     */
    @Transient
    @Column(name = "ACC",insertable = false,updatable = false)
    public String getACC() {
        // Throws NullPointerException when ACCOUNT_TYPE is null.
        return getACCOUNT_TYPE().equals("I")?getACCOUNT():getCOR_ACCOUNT();
    }
    
    /**
     * Dummy-Setter
     */
    @SuppressWarnings("unused")
    public void setACC(String value) {}
}
