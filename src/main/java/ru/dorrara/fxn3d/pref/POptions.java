/*
 * Preference bundle holding a subsystem code and a location id, each mapped to a standard
 * preference by its dbName with an empty default. It declares no actions and no roles.
 */
package ru.dorrara.fxn3d.pref;

import javax.persistence.Column;
import javax.persistence.Id;

import ru.dorrara.bicomp.pref.Preference;
import ru.dorrara.bicomp.pref.PreferenceType;
import ru.dorrara.bicomp.pref.PriviledgeBundle;

public class POptions extends PriviledgeBundle {
	
	private Long				SUBSYS_CODE;
	private Long				LOCATION_ID;
	
	@Id
	@Preference(type = PreferenceType.STANDARD, dbName = "N3D.PREF.SUBSYS", defaultValue = "")
	@Column(name = "SUBSYS_CODE", nullable = false )
	public Long getSUBSYS_CODE() {
		return SUBSYS_CODE;
	}

	public void setSUBSYS_CODE(Long val) {
		SUBSYS_CODE = val;
	}
	
	@Preference(type = PreferenceType.STANDARD, dbName = "N3D.PREF.LOCATION", defaultValue = "")
	@Column(name = "LOCATION_ID", nullable = false )
	public Long getLOCATION_ID() {
		return LOCATION_ID;
	}

	public void setLOCATION_ID(Long val) {
		LOCATION_ID = val;
	}
	
	/**
	 * Each call returns a new empty array, and getRoleList does the same for roles.
	 */
	@Override
	public int[] getActionList() {
		return new int[]{};
	}

	@Override
	public String[] getRoleList() {
		return new String[]{};
	}
	
}
