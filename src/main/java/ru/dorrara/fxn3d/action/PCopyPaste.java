/*
 * Holds a data set and a list of ids for copy and paste.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

import ru.dorrara.dataset.XXIDataSet;

public class PCopyPaste implements Serializable {

    private XXIDataSet ds;
    /**
     * Static, so one list is shared by every instance. clearId or addId on any instance changes
     * what getId returns on all of them.
     */
    private static final List<Long> id = new ArrayList<>();

    @Column(name = "DataSet")
    public XXIDataSet getDataSet() {
        return ds;
    }

    public void setDataSet(XXIDataSet ds) {
        this.ds = ds;
    }

    @Column(name = "Id")
    public List<Long> getId() {
        // Returns the shared list itself, so changes made through it also reach every instance.
        return id;
    }

    public void clearId() {
        id.clear();
    }
    
    public void addId(Long id) {
        PCopyPaste.id.add(id);
    }

}
