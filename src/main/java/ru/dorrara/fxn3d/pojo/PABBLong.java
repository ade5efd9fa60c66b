/*
 * JPA entity that maps rows of table ABB through its annotated getters, with a Long primary key
 * CABBABB and three other columns that are read and written through plain getters and setters.
 */
package ru.dorrara.fxn3d.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "ru.dorrara.fxn3d.pojo.PABBLong")
@Table(name = "ABB")
public class PABBLong implements Serializable {
	private static final long serialVersionUID = 1022019095304L;
	private String			CABBCOL;
	private Long			CABBABB;
	private String			CABBCOM;
	private Long			IABBNUM;
	@Column(name = "CABBCOL", nullable = false, length = 20)
	public String getCABBCOL() {
		return CABBCOL;
	}
	public void setCABBCOL(String val) {
		CABBCOL = val;
	}
	@Id 
	@Column(name = "CABBABB", nullable = false, length = 30)
	public Long getCABBABB() {
		return CABBABB;
	}
	public void setCABBABB(Long val) {
		CABBABB = val;
	}
	@Column(name = "CABBCOM", nullable = false, length = 1000)
	public String getCABBCOM() {
		return CABBCOM;
	}
	public void setCABBCOM(String val) {
		CABBCOM = val;
	}
	/**
	 * Only IABBNUM leaves out nullable = false, so it is the one column that may be stored as
	 * null.
	 */
	@Column(name = "IABBNUM", length = 3)
	public Long getIABBNUM() {
		return IABBNUM;
	}
	public void setIABBNUM(Long val) {
		IABBNUM = val;
	}
	
}
