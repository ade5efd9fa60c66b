/*
 * Entity for rows of ACC@RETAIL_LINK, with the mapping placed on the getters.
 * EditAccountController's retail account lookup lists these rows by IACCACC and copies CACCCUR and
 * CACCNAME into the form.
 */
package ru.dorrara.fxn3d.ssa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name="ru.dorrara.fxn3d.ssa.PAccRetail")
@Table(name = "ACC@RETAIL_LINK")
public class PAccRetail implements Serializable {
  private static final long serialVersionUID = 16032018151237L;

  private String IACCACC;
  private String CACCCUR;
  private String CACCBVB;
  private Long IACCCUS;
  private String CACCNAME;    

  @Id
  @Column(name="IACCACC", nullable=false, length=25)
  public String getIACCACC() {
    return IACCACC;
  }
  
  public void setIACCACC(String val) {
    IACCACC = val;
  }  
  
  
  @Id
  @Column(name="CACCCUR", nullable=false, length=3)
  public String getCACCCUR() {
    return CACCCUR;
  }
  
  public void setCACCCUR(String val) {
    CACCCUR = val;
  }  
  
  @Column(name="CACCBVB", nullable=false, length=1)
  public String getCACCBVB() {
    return CACCBVB;
  }
  
  public void setCACCBVB(String val) {
    CACCBVB = val;
  }  
  
  @Column(name="IACCCUS", nullable=false, length=9)
  public Long getIACCCUS() {
    return IACCCUS;
  }
  
  public void setIACCCUS(Long val) {
    IACCCUS = val;
  }  
    
  @Column(name="CACCNAME", length=160)
  public String getCACCNAME() {
    return CACCNAME;
  }
  
  public void setCACCNAME(String val) {
    CACCNAME = val;
  }  
}
