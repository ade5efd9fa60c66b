package ru.dorrara.bicomp.stringconverter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import javafx.util.StringConverter;
import ru.dorrara.dataset.IDataSet;

/** Stand-in for the maker's framework: shows a key as the text of its row in a data set (rows in data-set order). */
public class DataSetStringConverter<T, K> extends StringConverter<K> {

    private final Map<K, String> texts = new LinkedHashMap<>();

    public DataSetStringConverter(IDataSet<T> ds, Function<T, K> key, Function<T, String> text) {
        if (ds != null) {
            for (T row : ds.getRows()) {
                texts.put(key.apply(row), text.apply(row));
            }
        }
    }

    public Set<K> keySet() {
        return texts.keySet();
    }

    @Override
    public String toString(K key) {
        return texts.get(key);
    }

    @Override
    public K fromString(String s) {
        for (Map.Entry<K, String> e : texts.entrySet()) {
            if (Objects.equals(e.getValue(), s)) {
                return e.getKey();
            }
        }
        // Typed text names the first item that begins with it.
        for (Map.Entry<K, String> e : texts.entrySet()) {
            if (s != null && !s.isEmpty() && e.getValue() != null && e.getValue().toLowerCase().startsWith(s.toLowerCase())) {
                return e.getKey();
            }
        }
        return null;
    }
}
