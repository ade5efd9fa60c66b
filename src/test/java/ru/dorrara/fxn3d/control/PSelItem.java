/*
 * Maps the rows of the named native query, which lists every r1_item with a selected flag: "Y"
 * when its id is in r1_sel, "N" otherwise. Only ID and NAME are mapped. The flag is used by the
 * where predicates that split the test screen's tables.
 */
package ru.dorrara.fxn3d.control;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedNativeQuery;
import javax.persistence.Table;

/** A test row: an item, chosen when its id stands in the table R1_SEL. */
@Entity(name = "ru.dorrara.fxn3d.control.PSelItem")
@Table(name = "R1_SEL")
@NamedNativeQuery(name = "ru.dorrara.fxn3d.control.PSelItem",
        query = "select * from (select i.id, i.name, case when s.id is null then 'N' else 'Y' end selected from r1_item i left join r1_sel s on s.id = i.id) x")
public class PSelItem {
    private Long ID;
    private String NAME;

    @Id
    @Column(name = "ID")
    public Long getID() {
        return ID;
    }

    public void setID(Long v) {
        ID = v;
    }

    @Column(name = "NAME")
    public String getNAME() {
        return NAME;
    }

    public void setNAME(String v) {
        NAME = v;
    }
}
