package ru.dorrara.fx.form.controls;

/** Stand-in for the maker's framework: the date-and-time field; its value is read as a date. */
public class JInvCalendarTime extends JInvCalendar {
}
