/*
 * Entity behind the password form, with two string properties. Its named native query returns one
 * row with both values null, so the form opens with empty fields.
 */
package ru.dorrara.fxn3d.pswd;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;

/**
 * Selecting from dual gives one row, which is the form's starting object.
 */
@Entity(name = "ru.dorrara.fxn3d.pswd.PPswd")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.pswd.PPswd",
        query = "select null connect_string,"
        + "       null base64_string  from dual")

public class PPswd implements Serializable {

    private String CONNECT_STRING;
    private String BASE64_STRING;

    @Id
    @Column(name = "CONNECT_STRING", length = 0)
    public String getCONNECT_STRING() {
        return CONNECT_STRING;
    }

    public void setCONNECT_STRING(String val) {
        this.CONNECT_STRING = val;
    }

    @Id
    @Column(name = "BASE64_STRING", length = 0)
    public String getBASE64_STRING() {
        return BASE64_STRING;
    }

    public void setBASE64_STRING(String val) {
        this.BASE64_STRING = val;
    }

}
