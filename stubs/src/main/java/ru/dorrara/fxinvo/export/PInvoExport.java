package ru.dorrara.fxinvo.export;

import ru.dorrara.dataset.XXIDataSet;

/** Stand-in for the export application: what to export (rows, expression, default file names). */
public class PInvoExport {

    private XXIDataSet<?> dataSet;
    private String execName;
    private String fileNameSingle;
    private String fileNameMark;

    public XXIDataSet<?> getDataSet() {
        return dataSet;
    }

    public void setDataSet(XXIDataSet<?> dataSet) {
        this.dataSet = dataSet;
    }

    public String getExecName() {
        return execName;
    }

    public void setExecName(String execName) {
        this.execName = execName;
    }

    public String getFileNameSingle() {
        return fileNameSingle;
    }

    public void setFileNameSingle(String fileNameSingle) {
        this.fileNameSingle = fileNameSingle;
    }

    public String getFileNameMark() {
        return fileNameMark;
    }

    public void setFileNameMark(String fileNameMark) {
        this.fileNameMark = fileNameMark;
    }
}
