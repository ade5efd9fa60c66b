/*
 * Persistent palette entry in table FX_TEST_PALETTE: free text, four colour strings and three Y/N
 * style flags. Each colour is stored as a string that TestColorizer parses with Color.web. A
 * matching read-only *_NAME property turns that string into a Color constant name. The *_BOOL
 * properties present the one-character flag columns as Booleans, reading and writing through the
 * string fields.
 */
package ru.dorrara.fxn3d.test.palette;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.dorrara.db.entity.DBReturningValue;
import ru.dorrara.db.entity.ProxyFor;
import ru.dorrara.utils.S;

@Entity(name = "ru.dorrara.fxn3d.test.palette.PTestPalette")
@Table(name = "FX_TEST_PALETTE")

public class PTestPalette implements Serializable
{  
  /**
   * ROWID is the key and is excluded from inserts and updates, so this object never supplies its
   * value to the database.
   */
  @Id
  @DBReturningValue
  @Column(name = "ROWID", insertable=false, updatable=false)
  public String getROWID() { return ROWID;  }
  public void setROWID(String val) { ROWID = val; }
  private String ROWID;

  @Column(name = "TEXT", length = 2000)
  public String getTEXT() { return TEXT;  }
  public void setTEXT(String val) { TEXT = val; }
  private String TEXT;
  
  /**
   * Colour string of up to 30 characters; null or empty means no colour, both here and in
   * TestColorizer.
   */
  @Column(name = "PRIMARY_BACKGROUND_COLOR", length = 30)
  public String getPRIMARY_BACKGROUND_COLOR() { return PRIMARY_BACKGROUND_COLOR;  }
  public void setPRIMARY_BACKGROUND_COLOR(String val) { PRIMARY_BACKGROUND_COLOR = val; }
  private String PRIMARY_BACKGROUND_COLOR;

  
  
  /**
   * Derived, not stored: null for an empty colour, otherwise the name of the Color constant equal
   * to the parsed colour, or null when none matches. A colour string Color.web cannot parse makes
   * it throw.
   */
  @Transient
  @Column(name = "PRIMARY_BACKGROUND_COLOR_NAME", length = 30) 
  public String getPRIMARY_BACKGROUND_COLOR_NAME() { 
      return S.isNullOrEmpty(getPRIMARY_BACKGROUND_COLOR())?null:TestColorizer.getColorName(getPRIMARY_BACKGROUND_COLOR());  
  }
  /**
   * Ignores its argument; the name always follows the colour field.
   */
  public void setPRIMARY_BACKGROUND_COLOR_NAME(String val) {  }

  @Column(name = "PRIMARY_TEXT_COLOR", length = 30)
  public String getPRIMARY_TEXT_COLOR() { return PRIMARY_TEXT_COLOR;  }
  public void setPRIMARY_TEXT_COLOR(String val) { PRIMARY_TEXT_COLOR = val; }
  private String PRIMARY_TEXT_COLOR;
  
  
  @Transient
  @Column(name = "PRIMARY_TEXT_COLOR_NAME", length = 30)
  public String getPRIMARY_TEXT_COLOR_NAME() {return   S.isNullOrEmpty(getPRIMARY_TEXT_COLOR())?null:TestColorizer.getColorName(getPRIMARY_TEXT_COLOR()); }
  public void setPRIMARY_TEXT_COLOR_NAME(String val) { }
  

  @Column(name = "SECONDARY_BACKGROUND_COLOR", length = 30)
  public String getSECONDARY_BACKGROUND_COLOR() { return SECONDARY_BACKGROUND_COLOR;  }
  public void setSECONDARY_BACKGROUND_COLOR(String val) { SECONDARY_BACKGROUND_COLOR = val; }
  private String SECONDARY_BACKGROUND_COLOR;
  
  
  @Transient
  @Column(name = "SECONDARY_BACKGROUND_COLOR_NAME", length = 30)
  public String getSECONDARY_BACKGROUND_COLOR_NAME() {return   S.isNullOrEmpty(getSECONDARY_BACKGROUND_COLOR())?null:TestColorizer.getColorName(getSECONDARY_BACKGROUND_COLOR()); }
  public void setSECONDARY_BACKGROUND_COLOR_NAME(String val) {  }

  
  

  @Column(name = "SECONDARY_TEXT_COLOR", length = 30)
  public String getSECONDARY_TEXT_COLOR() { return SECONDARY_TEXT_COLOR;  }
  public void setSECONDARY_TEXT_COLOR(String val) { SECONDARY_TEXT_COLOR = val; }
  private String SECONDARY_TEXT_COLOR;
  
  
  @Transient
  @Column(name = "SECONDARY_TEXT_COLOR_NAME", length = 30)
  public String getSECONDARY_TEXT_COLOR_NAME() {return   S.isNullOrEmpty(getSECONDARY_TEXT_COLOR())?null:TestColorizer.getColorName(getSECONDARY_TEXT_COLOR()); }
  public void setSECONDARY_TEXT_COLOR_NAME(String val) {  }
  
  

  /**
   * Non-null column holding Y or N; ViewTestPaletteController sets all three flags on records it
   * creates for CREATE.
   */
  @Column(name = "BOLD", nullable = false, length = 1)
  public String getBOLD() { return BOLD;  }
  public void setBOLD(String val) { BOLD = val; }
  private String BOLD;
  
  /**
   * True only for exactly "Y", any other value reads as false. BOLD must be non-null, and the
   * setter needs a non-null Boolean because it is unboxed.
   */
  @ProxyFor(columnName = "BOLD")
  public Boolean getBOLD_BOOL() { return getBOLD().equals("Y"); }
  /**
   * Writes Y or N, so false is stored as N rather than null.
   */
  public void setBOLD_BOOL(Boolean val) {setBOLD(val?"Y":"N");}
  
  
  
  @Column(name = "ITALIC", nullable = false, length = 1)
  public String getITALIC() { return ITALIC;  }
  public void setITALIC(String val) { ITALIC = val; }
  private String ITALIC;
  
  /**
   * Same Y/N mapping as BOLD_BOOL, applied to ITALIC.
   */
  @ProxyFor(columnName = "ITALIC")
  public Boolean getITALIC_BOOL() { return getITALIC().equals("Y"); }
  public void setITALIC_BOOL(Boolean val) {setITALIC(val?"Y":"N");}
  
  
  
  @Column(name = "UNDERLINE", nullable = false, length = 1)
  public String getUNDERLINE() { return UNDERLINE;  }
  public void setUNDERLINE(String val) { UNDERLINE = val; }
  private String UNDERLINE;
  
  /**
   * Same Y/N mapping as BOLD_BOOL, applied to UNDERLINE.
   */
  @ProxyFor(columnName = "UNDERLINE")
  public Boolean getUNDERLINE_BOOL() { return getUNDERLINE().equals("Y"); }
  public void setUNDERLINE_BOOL(Boolean val) {setUNDERLINE(val?"Y":"N");}
  

  private static final long serialVersionUID = 12102021090108L;


}
