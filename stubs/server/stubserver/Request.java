// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.util.List;
import java.util.Map;

/** One SOAP call as the app sends it: the method (body element's local name) and its parameters. */
public final class Request {

    /** Thrown by {@link #member} when the token does not belong to the member; the core answers it. */
    public static final class TokenInvalid extends RuntimeException {
        TokenInvalid() {
            super("TOKEN_INVALID");
        }
    }

    public final String method;
    private final Map<String, String> params;

    Request(String method, Map<String, String> params) {
        this.method = method;
        this.params = params;
    }

    /** A parameter by local name; a nil or absent one reads as "". */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /**
     * The member row named by the guid parameter, if the "token" parameter is that member's token;
     * otherwise throws TokenInvalid (the reply then carries RETURN TOKEN_INVALID).
     */
    public Map<String, String> member(String guidParam) {
        Map<String, String> m = Db.first("member", "GUID", get(guidParam));
        if (m == null || get("token").isEmpty() || !get("token").equals(m.get("TOKEN"))) {
            throw new TokenInvalid();
        }
        return m;
    }

    /** Page pageNum (from 1) of rowNum rows of the list. */
    public <T> List<T> page(List<T> rows) {
        int size = Math.max(1, Integer.parseInt(get("rowNum")));
        int from = Math.max(0, Integer.parseInt(get("pageNum")) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }
}
