package ru.dorrara.dataset.fx;

/** Stand-in for the maker's framework: a group of fields of the F7 filter dialog (name, title, columns, open). */
public class F7FilterGroup {

    private final String name;
    private final String title;

    public F7FilterGroup(String name, String title, int columns, boolean expanded) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
