package ru.dorrara.bicomp.stringconverter;

import javafx.util.Pair;
import javafx.util.StringConverter;

/** Stand-in for the maker's framework: shows a pair by its key. */
public class PairKeyStringConverter<K, V> extends StringConverter<Pair<K, V>> {

    @Override
    public String toString(Pair<K, V> p) {
        return p == null ? "" : String.valueOf(p.getKey());
    }

    @Override
    public Pair<K, V> fromString(String s) {
        return null;
    }
}
