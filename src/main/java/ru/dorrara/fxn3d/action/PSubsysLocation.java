/*
 * Pairs a subsystem code with a location id. ViewAutonumController uses it as its data object and
 * binds the two values to the subsys_code and location_id query parameters.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

public class PSubsysLocation implements Serializable {

    private Long subsysCode;
    private Long locationId;

    @Column(name = "SubsysCode")
    public Long getSubsysCode() {
        return subsysCode;
    }

    public void setSubsysCode(Long subsysCode) {
        this.subsysCode = subsysCode;
    }

    @Column(name = "LocationId")
    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

}
