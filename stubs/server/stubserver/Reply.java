// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reply shapes the app's parsers read. Each builder gives the XML that goes inside the
 * method's {@code <MethodResult>} element (never xsi:nil; an empty value is an empty element).
 * House shape: {@code <RESULT><VALUE/><ERRORMESSAGE/>row...</RESULT>}, rows from child 2.
 */
public final class Reply {

    private Reply() {
    }

    /** House list reply, VALUE 0: rows from child 2, each {@code <rowName>} with the fields as leaves. */
    public static String list(String rowName, List<Map<String, String>> rows, String... fields) {
        return list("0", "", rowName, rows, fields);
    }

    public static String list(String value, String message, String rowName, List<Map<String, String>> rows, String... fields) {
        StringBuilder sb = new StringBuilder(leaf("VALUE", value)).append(leaf("ERRORMESSAGE", message));
        for (Map<String, String> row : rows) {
            sb.append(el(rowName, leaves(row, fields)));
        }
        return el("RESULT", sb.toString());
    }

    /** House status reply: {@code <RESULT><VALUE/><ERRORMESSAGE/></RESULT>}. */
    public static String status(String value, String message) {
        return list(value, message, null, Collections.<Map<String, String>>emptyList());
    }

    /** Single-record reply: VALUE and ERRORMESSAGE, then the record's fields as leaves of RESULT. */
    public static String record(String value, String message, Map<String, String> record, String... fields) {
        return el("RESULT", leaf("VALUE", value) + leaf("ERRORMESSAGE", message) + leaves(record, fields));
    }

    /** Rows with no VALUE/ERRORMESSAGE: {@code <RESULT><rowName>..</rowName>...</RESULT>}. */
    public static String rows(String rowName, List<Map<String, String>> rows, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> row : rows) {
            sb.append(el(rowName, leaves(row, fields)));
        }
        return el("RESULT", sb.toString());
    }

    /** What a token that does not belong to the member gets (RETURN directly under the Result). */
    public static String tokenInvalid() {
        return status("2", "token失效") + leaf("RETURN", "TOKEN_INVALID");
    }

    /** JSON reply: the value written as JSON, as the Result element's text. */
    public static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return escape(sb.toString());
    }

    /** A JSON object from key/value pairs, in order. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** An element holding already-built XML. */
    public static String el(String name, String... inner) {
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        for (String s : inner) {
            sb.append(s);
        }
        return sb.append("</").append(name).append('>').toString();
    }

    /** A text element; null or "" gives an empty element. */
    public static String leaf(String name, String text) {
        return text == null || text.isEmpty() ? "<" + name + "/>" : el(name, escape(text));
    }

    /** The given fields of a row as leaves, in that order; no fields means every field in row order. */
    public static String leaves(Map<String, String> row, String... fields) {
        StringBuilder sb = new StringBuilder();
        if (fields.length == 0) {
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append(leaf(e.getKey(), e.getValue()));
            }
        }
        for (String f : fields) {
            sb.append(leaf(f, row.get(f)));
        }
        return sb.toString();
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void writeJson(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                writeJson(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
