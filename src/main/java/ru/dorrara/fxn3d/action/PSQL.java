package ru.dorrara.fxn3d.action;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * Statement handed to ActionCheckSQL, ActionEditSQL and ActionExplainPlan, with the result and
 * message of its last check. type starts as SQL and result as false, as both are read unboxed.
 */
public class PSQL implements Serializable {

    /**
     * Kind of statement; getType() is the value sent to Check_SQL as "type".
     */
    public enum TypeEnum {
        SQL;

        public String getType() {
            return name();
        }
    }

    private String name;
    private String statement;
    private TypeEnum type = TypeEnum.SQL;
    private String message;
    private Boolean result = false;

    @Column(name = "Name")
    public String getName() {
        return name;
    }

    public void setName(String val) {
        name = val;
    }

    @Column(name = "Statement")
    public String getStatement() {
        return statement;
    }

    public void setStatement(String val) {
        statement = val;
    }

    @Column(name = "Type")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum val) {
        type = val;
    }

    @Column(name = "Message")
    public String getMessage() {
        return message;
    }

    public void setMessage(String val) {
        message = val;
    }

    @Column(name = "Result")
    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean val) {
        result = val;
    }

}
