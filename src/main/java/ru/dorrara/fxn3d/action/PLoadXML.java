/*
 * Holds a file name, its charset and a list of row strings as a serializable bean.
 */
package ru.dorrara.fxn3d.action;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.List;

import javax.persistence.Column;

public class PLoadXML implements Serializable {

    private String fileName;
    /**
     * Starts as null, so setRow must supply a list before clearRow or addRow, which otherwise
     * throw NullPointerException. Both of them act on the very list passed to setRow.
     */
    private List<String> row;
    private Charset charset;

    @Column(name = "FileName")
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String val) {
        fileName = val;
    }

    @Column(name = "Row")
    public List<String> getRow() {
        return row;
    }

    public void setRow(List<String> val) {
        row = val;
    }

    public void clearRow() {
        row.clear();
    }

    public void addRow(String val) {
        row.add(val);
    }

    @Column(name = "CharSet")
    public Charset getCharSet() {
        return charset;
    }

    public void setCharSet(Charset val) {
        charset = val;
    }

    @Override
    public String toString() {
        // Puts each field on its own line, e.g. fileName=a.xml, then row=[x, y], then
        // charset=UTF-8.
        return "fileName=" + fileName + "\nrow=" + row + "\ncharset=" + charset;
    }

}
