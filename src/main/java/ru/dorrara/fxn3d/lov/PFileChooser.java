/*
 * Holds one chosen file and a list of chosen files as plain properties. Each getter carries a
 * column name, so metadata-driven code can address them as FILE and FILE_LIST.
 */
package ru.dorrara.fxn3d.lov;

import java.io.File;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Id;

public class PFileChooser{

    private File file;
    private List<File> fileList;

    @Id
    @Column(name = "FILE")
    public File getFILE() {
        return file;
    }

    public void setFILE(File val) {
        file = val;
    }
    
    @Id
    @Column(name = "FILE_LIST")
    public List<File> getFILE_LIST(){ return fileList; }
    
    public void setFILE_LIST(List<File> val){ fileList = val; }
    
}
