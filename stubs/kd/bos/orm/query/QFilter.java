// Stand-in for the platform's ORM filter: one compare, with and/or parts taken left to right.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final QFilterHint hint;
    private final List<Part> parts = new ArrayList<>();

    private record Part(String op, QFilter filter) {
    }

    public QFilter(String property, String cp, Object value) {
        this(property, cp, value, null);
    }

    public QFilter(String property, String cp, Object value, QFilterHint hint) {
        this.property = property;
        this.cp = cp;
        this.value = value;
        this.hint = hint;
    }

    public static QFilter isNull(String property) {
        return new QFilter(property, "is", null);
    }

    public static QFilter isNotNull(String property) {
        return new QFilter(property, "is not", null);
    }

    /**
     * Adds the filter to this one and returns this one.
     */
    public QFilter and(QFilter filter) {
        parts.add(new Part("and", filter));
        return this;
    }

    /**
     * Adds the filter to this one and returns this one.
     */
    public QFilter or(QFilter filter) {
        parts.add(new Part("or", filter));
        return this;
    }

    /**
     * Whether a row, given by field name, meets this filter. A null field meets no compare, as in
     * SQL. Serves the QueryServiceHelper stand-in.
     */
    public boolean test(Map<String, Object> row) {
        boolean result = testOwn(row.get(property));
        for(Part part: parts) {
            result = "and".equals(part.op) ? result && part.filter.test(row) : result || part.filter.test(row);
        }
        return result;
    }

    private boolean testOwn(Object rowValue) {
        if(rowValue == null) {
            return false;
        }
        return switch(cp) {
            case "=" -> compare(rowValue, value) == 0;
            case "!=" -> compare(rowValue, value) != 0;
            case ">" -> compare(rowValue, value) > 0;
            case ">=" -> compare(rowValue, value) >= 0;
            case "<" -> compare(rowValue, value) < 0;
            case "<=" -> compare(rowValue, value) <= 0;
            case "in" -> ((Collection<?>)value).stream().anyMatch(item -> compare(rowValue, item) == 0);
            case "like" -> hint == QFilterHint.STARTWITH ? rowValue.toString().startsWith(String.valueOf(value))
                    : rowValue.toString().contains(String.valueOf(value));
            default -> throw new UnsupportedOperationException("compare type " + cp);
        };
    }

    /**
     * Numbers compare as numbers, anything else as text.
     */
    private static int compare(Object rowValue, Object value) {
        if(rowValue instanceof Number) {
            return new BigDecimal(rowValue.toString()).compareTo(new BigDecimal(String.valueOf(value)));
        }
        return rowValue.toString().compareTo(String.valueOf(value));
    }

    static String format(Object value) {
        if(value instanceof String text) {
            return "'" + text.replace("'", "''") + "'";
        }
        if(value instanceof Collection<?> items) {
            return items.stream().map(QFilter::format).collect(Collectors.joining(", ", "(", ")"));
        }
        return String.valueOf(value);
    }

    /**
     * E.g. "(item = 0 or item is null) and itemtype = 'bd_customer'"; a hint follows its value.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " " + format(value));
        if(hint != null) {
            text.append(' ').append(hint);
        }
        String lastOp = null;
        for(Part part: parts) {
            if(lastOp != null && !lastOp.equals(part.op)) {
                text.insert(0, '(').append(')');
            }
            text.append(' ').append(part.op).append(' ')
                    .append(part.filter.parts.isEmpty() ? part.filter : "(" + part.filter + ")");
            lastOp = part.op;
        }
        return text.toString();
    }
}
