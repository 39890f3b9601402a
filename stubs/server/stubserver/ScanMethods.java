// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.util.Map;

/**
 * Scanner: ScanClubOperations. Table club_code: each club's QR codes (QRCODE, the text between the
 * app's UFBEGIN/UFEND markers), one per ROLE trainer|consultant; scanning one binds the member to
 * the club in that role (club_member, with a JOBNUM given at binding).
 */
final class ScanMethods {

    private ScanMethods() {
    }

    static void register() {
        ClubService.add("ScanClubOperations", ScanMethods::scanClubOperations);
    }

    /** Binds the member to the club of the scanned code in the code's role; VALUE 1 for an unknown code. */
    private static String scanClubOperations(Request r) {
        Map<String, String> me = r.member("memberGuid");
        Map<String, String> code = Db.first("club_code", "QRCODE", r.get("scanResult"));
        Map<String, String> club = code == null ? null : Db.first("club", "GUID", code.get("CLUB_GUID"));
        String[] fields = {"CLUBGUID", "CLUBNAME", "JOBNUM", "RELATIONSHIP_TYPE"};
        if (club == null) {
            return Reply.record("1", "该二维码不是有效的俱乐部二维码", Db.row(), fields);
        }
        Map<String, String> binding = Db.first("club_member", "CLUB_GUID", club.get("GUID"),
                "MEMBER_GUID", me.get("GUID"), "ROLE", code.get("ROLE"));
        if (binding == null) {
            binding = Db.insert("club_member", "CLUB_GUID", club.get("GUID"), "MEMBER_GUID", me.get("GUID"),
                    "ROLE", code.get("ROLE"),
                    "JOBNUM", String.valueOf(1000 + Db.where("club_member", "CLUB_GUID", club.get("GUID")).size() + 1));
        }
        return Reply.record("0", "", Db.row("CLUBGUID", club.get("GUID"), "CLUBNAME", club.get("NAME"),
                "JOBNUM", Db.get(binding, "JOBNUM"), "RELATIONSHIP_TYPE", code.get("ROLE").toUpperCase()), fields);
    }
}
