package ru.dorrara.bicomp.stringconverter;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javafx.util.StringConverter;

/** Stand-in for the maker's framework: shows a key as its text in a map. */
public class MapStringConverter<K> extends StringConverter<K> {

    private final Map<K, String> map;

    public MapStringConverter(Map<K, String> map) {
        this.map = map;
    }

    public Set<K> keys() {
        return map.keySet();
    }

    @Override
    public String toString(K key) {
        return key == null ? null : map.get(key);
    }

    @Override
    public K fromString(String s) {
        return map.entrySet().stream().filter(e -> Objects.equals(e.getValue(), s)).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
