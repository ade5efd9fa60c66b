package ru.dorrara.fxn3d.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.scene.control.Control;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.util.Callback;
import javafx.util.Pair;

import ru.dorrara.bicomp.util.ParamMap;
import ru.dorrara.dataset.DataSetException;
import ru.dorrara.dataset.SQLDataSet;
import ru.dorrara.fx.form.Alerts;
import ru.dorrara.fx.form.JInvFXFormController;
import ru.dorrara.fx.form.controls.JInvBigDecimalField;
import ru.dorrara.fx.form.controls.JInvCalendar;
import ru.dorrara.fx.form.controls.JInvLabel;
import ru.dorrara.fx.form.controls.JInvTextField;

/**
 * Run form for a script: asks for its parameter values and executes it.
 */
public class RunSQLController extends JInvFXFormController<PN3DSQL> {

    @FXML
    GridPane GRID;

    List<PParam> params = new ArrayList<>();
    
    @Override
    protected void init() throws Exception {
        super.init();
        // Sizes are not restored between runs, since the grid grows with the parameter count.
        setDeleteDimensions(true);
        setTitle(getDataObject().getNAME());
        fillParam();
    }

    // Builds one input row in the grid per parameter of the script
    private void fillParam() throws DataSetException {
        // Loads this script's parameters ordered by num, so inputs appear and are sent in that
        // order.
        SQLDataSet<PN3DSQLParameter> dsParameter = populateDataSet(PN3DSQLParameter.class, null, "sql_id=:sql_id", "num", new ParamMap().add("sql_id", getDataObject().getID()), 2);
        dsParameter.getRows().forEach(p -> {
            // Adding the constraint first makes the row count the index for both the label and its
            // input, so they always share a row.
            GRID.getRowConstraints().add(new RowConstraints());
            JInvLabel label = new JInvLabel();
            label.setText(p.getNAME());
            GRID.add(label, 0, GRID.getRowConstraints().size());
           
            switch (p.getDATA_TYPE()) {
                case "C":
                    JInvTextField textField = new JInvTextField();
                    params.add(new PParam(p.getCODE(), p.getDATA_TYPE(), textField));
                    GRID.add(textField, 1, GRID.getRowConstraints().size());
                    break;
                case "N":
                    JInvBigDecimalField bigDecimalField = new JInvBigDecimalField();
                    bigDecimalField.setMaxWidth(Control.USE_PREF_SIZE);
                    bigDecimalField.setShowGroups(true);
                    // A null scale gives 0 fraction digits; a scale of 2 shows values like 1
                    // 234,56.
                    bigDecimalField.setFractionDigits((int) (p.getSCALE() == null ? 0 : p.getSCALE()));
                    params.add(new PParam(p.getCODE(), p.getDATA_TYPE(), bigDecimalField));
                    GRID.add(bigDecimalField, 1, GRID.getRowConstraints().size());
                    break;
                case "D":
                    JInvCalendar calendar = new JInvCalendar();
                    params.add(new PParam(p.getCODE(), p.getDATA_TYPE(), calendar));
                    // Dates start at today so a value is always present unless cleared.
                    calendar.setValue(LocalDate.now());
                    GRID.add(calendar, 1, GRID.getRowConstraints().size());
                    break;
                default:
                    // Unknown types get only a label and no PParam, so nothing is sent for them.
                    ;
            }
        
        });
    }

    @Override
    protected boolean onOK() {
        // Values go as three pairs of arrays, one pair per type; within a pair the code and value
        // at the same index belong together, e.g. pN[0] and vN[0].
        ParamMap p = new ParamMap()
                .add("sql", getDataObject().getSQL_TEXT())
                .putArray(params.stream().filter(a -> a.getDataType().equals("C")).collect(Collectors.toList()),
                        new Pair("pC", (Callback<PParam, Object>) (PParam row) -> row.getCode()),
                        new Pair("vC", (Callback<PParam, Object>) (PParam row) -> row.getValueC()))
                .putArray(params.stream().filter(a -> a.getDataType().equals("N")).collect(Collectors.toList()),
                        new Pair("pN", (Callback<PParam, Object>) (PParam row) -> row.getCode()),
                        new Pair("vN", (Callback<PParam, Object>) (PParam row) -> row.getValueN()))
                .putArray(params.stream().filter(a -> a.getDataType().equals("D")).collect(Collectors.toList()),
                        new Pair("pD", (Callback<PParam, Object>) (PParam row) -> row.getCode()),
                        new Pair("vD", (Callback<PParam, Object>) (PParam row) -> row.getValueD()));
            // Runs in the background; result 0 closes the form, anything else shows the error and
            // leaves the inputs for another try. This is the reverse of "Check_SQL", where 1 means
            // success.
            p.execParallel(this, "Execute_SQL_Param", m->{
                if (m.getLong("result") == 0) {
                    close();
                } else {
                    Alerts.error(this, m.getString("error_message"));
                }
            });

            // Always false, so the form stays open until the background call decides.
            return false;
    }

    /**
     * Binds a parameter code and type to the control that holds its value; the getter used must
     * match the control's type.
     */
    private class PParam {

        private String dataType;
        private String code;
        Object control;
        private String c;
        private BigDecimal n;
        private LocalDate d;

        public PParam(String code, String dataType, Object control) {
            setCode(code);
            setDataType(dataType);
            setControl(control);
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getDataType() {
            return dataType;
        }

        public void setControl(Object control) {
            this.control = control;
        }

        public Object getControl() {
            return control;
        }

        public String getValueC() {
            return ((JInvTextField) control).getText();
        }

        public BigDecimal getValueN() {
            return ((JInvBigDecimalField) control).getValue();
        }

        public Date getValueD() {
            // Converts to java.sql.Date for the call.
            return ((JInvCalendar) control).getValue() == null ? null : Date.valueOf(((JInvCalendar) control).getValue());
        }
    }

}
