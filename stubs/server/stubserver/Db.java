// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The web-service stand-in's data: named tables of rows, each row a map of field to text, kept in
 * memory in insertion order. Loaded from stubs/server/seed.xml:
 * {@code <seed><table name="member"><row GUID="..." MOBILE="..."/></table>...</seed>}.
 * In a seed value, {@code TODAY}, {@code TODAY+n} and {@code TODAY-n} become that day as yyyy-MM-dd
 * (so "TODAY 09:30:00" is today at 9:30), worked out when the seed is loaded.
 * Rows are live: a method changes a row with {@link #set} (or put), and the change lasts until the
 * server is restarted.
 */
public final class Db {

    private static final Map<String, List<Map<String, String>>> TABLES = new LinkedHashMap<>();
    private static final Pattern TODAY = Pattern.compile("TODAY([+-]\\d+)?");

    private Db() {
    }

    /** Empties every table and loads the seed file. */
    static void load(File seed) throws Exception {
        TABLES.clear();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(seed).getDocumentElement();
        for (Node t = root.getFirstChild(); t != null; t = t.getNextSibling()) {
            if (t.getNodeType() != Node.ELEMENT_NODE || !"table".equals(t.getNodeName())) {
                continue;
            }
            List<Map<String, String>> rows = table(((Element) t).getAttribute("name"));
            for (Node r = t.getFirstChild(); r != null; r = r.getNextSibling()) {
                if (r.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                NamedNodeMap attrs = r.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    row.put(attrs.item(i).getNodeName(), resolve(attrs.item(i).getNodeValue()));
                }
                rows.add(row);
            }
        }
    }

    private static String resolve(String value) {
        Matcher m = TODAY.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            if (m.group(1) != null) {
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
            }
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The rows of a table (created empty if the seed has none); the list itself is live. */
    public static List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose fields equal the given values: where("task", "CLUB_GUID", c, "STATE", "0"). */
    public static List<Map<String, String>> where(String table, String... fieldValues) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (matches(row, fieldValues)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row of {@link #where}, or null. */
    public static Map<String, String> first(String table, String... fieldValues) {
        for (Map<String, String> row : table(table)) {
            if (matches(row, fieldValues)) {
                return row;
            }
        }
        return null;
    }

    /** Appends a row built from field/value pairs and returns it. */
    public static Map<String, String> insert(String table, String... fieldValues) {
        Map<String, String> row = set(new LinkedHashMap<>(), fieldValues);
        table(table).add(row);
        return row;
    }

    /** Sets field/value pairs on a row and returns it. */
    public static Map<String, String> set(Map<String, String> row, String... fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            row.put(fieldValues[i], fieldValues[i + 1] == null ? "" : fieldValues[i + 1]);
        }
        return row;
    }

    /** A row (map) from field/value pairs, not stored: for building reply rows. */
    public static Map<String, String> row(String... fieldValues) {
        return set(new LinkedHashMap<>(), fieldValues);
    }

    /** The value of a field, "" when the row or the field is missing. */
    public static String get(Map<String, String> row, String field) {
        String v = row == null ? null : row.get(field);
        return v == null ? "" : v;
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    /** Now as yyyy-MM-dd HH:mm:ss, the form of the seed's date-times. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean matches(Map<String, String> row, String[] fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            if (!get(row, fieldValues[i]).equals(fieldValues[i + 1] == null ? "" : fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }
}
