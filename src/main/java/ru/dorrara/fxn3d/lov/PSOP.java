/*
 * Maps rows of the SOP table. ISOPID is the key, ISOPTOP is a second numeric column, and CSOPNAME
 * holds a name of up to 50 characters.
 */
package ru.dorrara.fxn3d.lov;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.lov.PSOP")
@Table(name = "SOP")
public class PSOP implements Serializable {
  /**
   * All fields are boxed types, so unset values stay null rather than zero.
   */
  private Long ISOPID;
  private Long ISOPTOP;
  private String CSOPNAME;

  @Id
  @Column(name = "ISOPID", nullable = false, length = 3)
  public Long getISOPID() {
    return ISOPID;
  }

  public void setISOPID(Long val) {
    ISOPID = val;
  }

  @Column(name = "ISOPTOP", length = 0)
  public Long getISOPTOP() {
    return ISOPTOP;
  }

  public void setISOPTOP(Long val) {
    ISOPTOP = val;
  }

  @Column(name = "CSOPNAME", length = 50)
  public String getCSOPNAME() {
    return CSOPNAME;
  }

  public void setCSOPNAME(String val) {
    CSOPNAME = val;
  }
}
