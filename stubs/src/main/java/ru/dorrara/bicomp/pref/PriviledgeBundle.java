package ru.dorrara.bicomp.pref;

/** Stand-in for the maker's framework: a set of user preferences (see PreferencesWorker). */
public abstract class PriviledgeBundle {

    public abstract int[] getActionList();

    public abstract String[] getRoleList();
}
