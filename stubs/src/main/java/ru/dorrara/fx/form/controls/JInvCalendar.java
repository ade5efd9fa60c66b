package ru.dorrara.fx.form.controls;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.DatePicker;
import javafx.util.StringConverter;

/** Stand-in for the maker's framework: a date field (dd.MM.yyyy). */
public class JInvCalendar extends DatePicker {

    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    public JInvCalendar() {
        setConverter(new StringConverter<>() {
            @Override
            public String toString(LocalDate d) {
                return d == null ? "" : d.format(FORMAT);
            }

            @Override
            public LocalDate fromString(String s) {
                return s == null || s.isBlank() ? null : LocalDate.parse(s.trim(), FORMAT);
            }
        });
    }
}
