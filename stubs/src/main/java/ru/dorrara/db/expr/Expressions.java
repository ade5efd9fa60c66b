package ru.dorrara.db.expr;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.postgresql.util.PSQLException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.dorrara.db.Sql;
import ru.dorrara.dataset.BaseDataSet;
import ru.dorrara.tc.TaskContext;

/**
 * Stand-in for the maker's framework: named SQL expressions from an XML file
 * ({@code <expressions><expression name="X">select ...</expression></expressions>}). The binds
 * come from the map; the first row's columns go back into the same map under lower-case names.
 */
public final class Expressions {

    private static final Map<String, Map<String, String>> FILES = new ConcurrentHashMap<>();

    private Expressions() {
    }

    public static String find(URL defs, String name) {
        if (defs == null) {
            return null;
        }
        Map<String, String> file = FILES.computeIfAbsent(defs.toString(), k -> {
            Map<String, String> m = new HashMap<>();
            try (InputStream in = defs.openStream()) {
                NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("expression");
                for (int i = 0; i < l.getLength(); i++) {
                    Element e = (Element) l.item(i);
                    m.put(e.getAttribute("name").toLowerCase(), e.getTextContent().trim());
                }
            } catch (Exception e) {
                throw new IllegalStateException(defs + ": " + e.getMessage(), e);
            }
            return m;
        });
        return file.get(name.toLowerCase());
    }

    public static void exec(TaskContext tc, URL defs, String name, Map<String, Object> params) throws SQLExpressionException {
        String sql = find(defs, name);
        if (sql == null) {
            throw new SQLExpressionException("Выражение " + name + " не найдено в " + defs, null);
        }
        try {
            params.putAll(Sql.exec(tc, sql, n -> BaseDataSet.lookup(params, n)));
        } catch (SQLException | RuntimeException e) {
            throw new SQLExpressionException(message(e), e);
        }
    }

    /** The server's own text of an error, without the driver's decorations. */
    public static String message(Throwable e) {
        if (e instanceof PSQLException && ((PSQLException) e).getServerErrorMessage() != null) {
            return ((PSQLException) e).getServerErrorMessage().getMessage();
        }
        return e.getMessage();
    }
}
