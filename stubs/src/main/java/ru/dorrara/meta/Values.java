package ru.dorrara.meta;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** Stand-in for the maker's framework: converts database and control values to a property's Java type. */
public final class Values {

    private static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    private Values() {
    }

    public static Object convert(Object v, Class<?> t) {
        if (v == null) {
            if (t == long.class || t == int.class) {
                return 0;
            }
            return t == boolean.class ? Boolean.FALSE : null;
        }
        try {
            if (v instanceof Clob) {
                Clob c = (Clob) v;
                v = c.getSubString(1, (int) c.length());
            } else if (v instanceof Blob && t != Blob.class) {
                Blob b = (Blob) v;
                v = b.getBytes(1, (int) b.length());
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (t.isInstance(v)) {
            return v;
        }
        if (v instanceof String && ((String) v).isEmpty() && t != String.class) {
            return null;
        }
        if (t == String.class) {
            return text(v);
        }
        if (t == Long.class || t == long.class) {
            return v instanceof Number ? ((Number) v).longValue() : v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : new BigDecimal(v.toString().trim()).longValue();
        }
        if (t == Integer.class || t == int.class) {
            return v instanceof Number ? ((Number) v).intValue() : new BigDecimal(v.toString().trim()).intValue();
        }
        if (t == Short.class || t == short.class) {
            return v instanceof Number ? ((Number) v).shortValue() : new BigDecimal(v.toString().trim()).shortValue();
        }
        if (t == Double.class || t == double.class) {
            return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
        }
        if (t == BigDecimal.class) {
            return v instanceof BigDecimal ? v : new BigDecimal(v.toString().trim());
        }
        if (t == Boolean.class || t == boolean.class) {
            if (v instanceof Number) {
                return ((Number) v).intValue() != 0;
            }
            String s = v.toString().trim();
            return s.equalsIgnoreCase("Y") || s.equals("1") || s.equalsIgnoreCase("true");
        }
        if (t == LocalDate.class) {
            if (v instanceof java.sql.Date) {
                return ((java.sql.Date) v).toLocalDate();
            }
            if (v instanceof Timestamp) {
                return ((Timestamp) v).toLocalDateTime().toLocalDate();
            }
            if (v instanceof LocalDateTime) {
                return ((LocalDateTime) v).toLocalDate();
            }
            if (v instanceof java.util.Date) {
                return new java.sql.Date(((java.util.Date) v).getTime()).toLocalDate();
            }
            return LocalDate.parse(v.toString().trim(), D);
        }
        if (t == LocalDateTime.class) {
            if (v instanceof Timestamp) {
                return ((Timestamp) v).toLocalDateTime();
            }
            if (v instanceof java.sql.Date) {
                return ((java.sql.Date) v).toLocalDate().atStartOfDay();
            }
            if (v instanceof LocalDate) {
                return ((LocalDate) v).atStartOfDay();
            }
            if (v instanceof java.util.Date) {
                return new Timestamp(((java.util.Date) v).getTime()).toLocalDateTime();
            }
            return LocalDateTime.parse(v.toString().trim(), DT);
        }
        if (t == java.sql.Date.class || t == java.util.Date.class) {
            if (v instanceof LocalDate) {
                return java.sql.Date.valueOf((LocalDate) v);
            }
            if (v instanceof LocalDateTime) {
                return Timestamp.valueOf((LocalDateTime) v);
            }
            if (v instanceof java.util.Date) {
                return new java.sql.Date(((java.util.Date) v).getTime());
            }
        }
        if (t == Timestamp.class) {
            if (v instanceof java.util.Date) {
                return new Timestamp(((java.util.Date) v).getTime());
            }
            if (v instanceof LocalDateTime) {
                return Timestamp.valueOf((LocalDateTime) v);
            }
            if (v instanceof LocalDate) {
                return Timestamp.valueOf(((LocalDate) v).atTime(LocalTime.MIDNIGHT));
            }
        }
        if (t.isEnum()) {
            for (Object c : t.getEnumConstants()) {
                if (((Enum<?>) c).name().equalsIgnoreCase(v.toString())) {
                    return c;
                }
            }
        }
        return v;
    }

    /** The text a control shows for a value. */
    public static String text(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof Timestamp) {
            return ((Timestamp) v).toLocalDateTime().format(DT);
        }
        if (v instanceof java.sql.Date) {
            return ((java.sql.Date) v).toLocalDate().format(D);
        }
        if (v instanceof LocalDate) {
            return ((LocalDate) v).format(D);
        }
        if (v instanceof LocalDateTime) {
            return ((LocalDateTime) v).format(DT);
        }
        if (v instanceof byte[]) {
            return new String((byte[]) v, StandardCharsets.UTF_8);
        }
        return v.toString();
    }
}
