// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Club cards and balance: GetClubCardsBySubGuidForTrainer, GetClubCardDetail, GetClubCardStopRecord,
 * GetClubCardUseRecord, GetClubCardConsultant, GetBalanceRecordForMemberNew. Tables:
 * club_card (a subject's card in a club: GUID, SUBJECT_GUID, CLUB_GUID, CARDKIND_NAME, STATE
 * 0 normal|1 expired|2 stopped|3 cancelled, CONSULTANT_GROUP_GUID and the card's figures),
 * club_card_stop (stop records), club_card_use (check-ins: SUBJECT_GUID, CLUB_GUID where it was used,
 * ARRIVAL_TIME, LEAVE_TIME empty while inside), consultant_group, club_consultant (a club's
 * consultants with JOB_NUM and GROUP_GUID), club_card_consultant (CLUBCARD_GUID, CONSULTANT_GUID),
 * balance_record (a subject's stored-balance changes: TYPEID 1 top-up, 2 gift, 3 return,
 * 4 spending, 5 refund; MONEY signed; CURRENTBALANCE after the change).
 */
final class CardMethods {

    private static final String[] TYPE_NAMES = {"", "充值", "赠送", "退货", "消费", "退款"};

    private CardMethods() {
    }

    static void register() {
        ClubService.add("GetClubCardsBySubGuidForTrainer", CardMethods::getClubCardsBySubGuidForTrainer);
        ClubService.add("GetClubCardDetail", CardMethods::getClubCardDetail);
        ClubService.add("GetClubCardStopRecord", CardMethods::getClubCardStopRecord);
        ClubService.add("GetClubCardUseRecord", CardMethods::getClubCardUseRecord);
        ClubService.add("GetClubCardConsultant", CardMethods::getClubCardConsultant);
        ClubService.add("GetBalanceRecordForMemberNew", CardMethods::getBalanceRecordForMemberNew);
    }

    /** The subject's cards in the club, each with its last use (yyyy/MM/dd HH:mm:ss, or empty). */
    private static String getClubCardsBySubGuidForTrainer(Request r) throws Exception {
        r.member("trainerGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : Db.where("club_card", "SUBJECT_GUID", r.get("subGuid"), "CLUB_GUID", r.get("clubGuid"))) {
            rows.add(Db.row("CLUBCARD_GUID", c.get("GUID"), "CARDKIND_NAME", c.get("CARDKIND_NAME"),
                    "CLUBCARD_REMAININGDAYS", c.get("REMAININGDAYS"), "CLUBCARD_REMAININGTIMES", c.get("REMAININGTIMES"),
                    "CLUBCARD_STATE", c.get("STATE"), "LAST_USE_TIME", lastUse(c.get("GUID")), "CLUBCARD_ID", c.get("ID")));
        }
        return Reply.list("CLUBCARD", rows);
    }

    /** The card of that guid in the club, with its 21 leaves; VALUE 1 when there is none. */
    private static String getClubCardDetail(Request r) throws Exception {
        r.member("consultantGuid");
        Map<String, String> c = card(r);
        if (c == null) {
            return Reply.status("1", "会员卡不存在");
        }
        Map<String, String> card = Db.row("CLUBCARD_GUID", c.get("GUID"), "CARDKIND_NAME", c.get("CARDKIND_NAME"),
                "CLUBCARD_UNIQUEID", c.get("UNIQUEID"), "CLUBCARD_REMAININGDAYS", c.get("REMAININGDAYS"),
                "CLUBCARD_REMAININGTIMES", c.get("REMAININGTIMES"), "CLUBCARD_SUBJECTNUM", c.get("SUBJECTNUM"),
                "CLUBCARD_STOPDAYS", c.get("STOPDAYS"), "CLUBCARD_STOPTIMES", c.get("STOPTIMES"),
                "CLUBCARD_STARTDATE", c.get("STARTDATE"), "CLUBCARD_INTROID", c.get("INTROID"),
                "CLUBCARD_DISCOUNT", c.get("DISCOUNT"), "CLUBCARD_MONEY", c.get("MONEY"),
                "CLUBCARD_FINALMONEY", c.get("FINALMONEY"), "CLUBCARD_STATE", c.get("STATE"),
                "LAST_USE_TIME", lastUse(c.get("GUID")), "CLUBCARD_COMMENT", c.get("COMMENT"),
                "CLUBCARD_SEARCHID", c.get("SEARCHID"), "CLUBCARD_DISCNT", c.get("DISCNT"),
                "CLUBCARD_APPROVESTATUS", c.get("APPROVESTATUS"), "CLUBCARD_BALANCE", c.get("BALANCE"),
                "CLUBCARD_AMOUNT", c.get("AMOUNT"));
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""),
                Reply.el("CLUBCARD", Reply.leaves(card)));
    }

    /** The card's stop records, newest application first. */
    private static String getClubCardStopRecord(Request r) {
        r.member("consultantGuid");
        Map<String, String> c = card(r);
        if (c == null) {
            return Reply.status("1", "会员卡不存在");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : Db.where("club_card_stop", "CLUBCARD_GUID", c.get("GUID"))) {
            rows.add(Db.row("STOPGUID", s.get("GUID"), "STOPID", s.get("STOP_ID"), "APPLYDATE", s.get("APPLY_DATE"),
                    "BEGINDATE", s.get("BEGIN_DATE"), "ENDDATE", s.get("END_DATE"), "CANCELDATE", s.get("CANCEL_DATE")));
        }
        rows.sort(Comparator.comparing((Map<String, String> s) -> s.get("APPLYDATE")).reversed());
        return Reply.list("STOPRECORD", rows);
    }

    /** Page pageNum (from 1) of rowNum check-ins made with the card, newest first. */
    private static String getClubCardUseRecord(Request r) {
        r.member("consultantGuid");
        Map<String, String> c = card(r);
        if (c == null) {
            return Reply.status("1", "会员卡不存在");
        }
        List<Map<String, String>> uses = new ArrayList<>(Db.where("club_card_use", "CLUBCARD_GUID", c.get("GUID")));
        uses.sort(Comparator.comparing((Map<String, String> u) -> u.get("ARRIVAL_TIME")).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> u : r.page(uses)) {
            Map<String, String> s = Db.first("subject", "GUID", u.get("SUBJECT_GUID"));
            rows.add(Db.row("SUBGUID", u.get("SUBJECT_GUID"), "SUBNAME", Db.get(s, "NAME"), "SUBPHOTOURL", Db.get(s, "PHOTO"),
                    "SUBSEARCHID", Db.get(s, "SEARCHID"), "ARRIVALTIME", u.get("ARRIVAL_TIME"), "LEAVETIME", u.get("LEAVE_TIME"),
                    "COUNT", u.get("COUNT"), "LOCKERNUM", u.get("LOCKER_NUM"), "CLUBGUID", u.get("CLUB_GUID"),
                    "CLUBNAME", Db.get(Db.first("club", "GUID", u.get("CLUB_GUID")), "NAME")));
        }
        return Reply.list("USERECORD", rows);
    }

    /** The card's consultant group (name at child 2, guid at child 3), then its consultants from child 4. */
    private static String getClubCardConsultant(Request r) {
        r.member("consultantGuid");
        Map<String, String> c = card(r);
        if (c == null) {
            return Reply.status("1", "会员卡不存在");
        }
        Map<String, String> group = Db.first("consultant_group", "GUID", c.get("CONSULTANT_GROUP_GUID"));
        StringBuilder sb = new StringBuilder(Reply.leaf("VALUE", "0")).append(Reply.leaf("ERRORMESSAGE", ""))
                .append(Reply.leaf("CONSULTANTGROUPNAME", Db.get(group, "NAME")))
                .append(Reply.leaf("CONSULTANTGROUPGUID", Db.get(group, "GUID")));
        for (Map<String, String> link : Db.where("club_card_consultant", "CLUBCARD_GUID", c.get("GUID"))) {
            Map<String, String> consultant = Db.first("club_consultant", "GUID", link.get("CONSULTANT_GUID"));
            sb.append(Reply.el("CONSULTANT", Reply.leaves(Db.row("CONSULTANTGUID", consultant.get("GUID"),
                    "CONSULTANTNAME", consultant.get("NAME"), "CONSULTANTJOBNUM", consultant.get("JOB_NUM"), "CONSULTANTID", consultant.get("UNIQUE_ID")))));
        }
        return Reply.el("RESULT", sb.toString());
    }

    /**
     * Page pageNum (from 1) of rowNum balance changes of the subject, newest first, as a list at
     * child 2 of RESULT (the shape MineAmountChangeActivity reads).
     */
    private static String getBalanceRecordForMemberNew(Request r) {
        r.member("memberGuid");
        List<Map<String, String>> records = new ArrayList<>(Db.where("balance_record", "SUBJECT_GUID", r.get("subGuid")));
        records.sort(Comparator.comparing((Map<String, String> b) -> b.get("DEALTIME")).reversed());
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> b : r.page(records)) {
            sb.append(Reply.el("BALANCERECORD", Reply.leaves(Db.row("MONEY", b.get("MONEY"),
                    "CURRENTBALANCE", b.get("CURRENTBALANCE"), "DEALTIME", b.get("DEALTIME"), "COMMENT", b.get("COMMENT"),
                    "TYPENAME", TYPE_NAMES[Integer.parseInt(b.get("TYPEID"))], "TYPEID", b.get("TYPEID")))));
        }
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""),
                Reply.el("BALANCERECORDS", sb.toString()));
    }

    /** The card named by clubcardGuid in the club of clubGuid, or null. */
    private static Map<String, String> card(Request r) {
        return Db.first("club_card", "GUID", r.get("clubcardGuid"), "CLUB_GUID", r.get("clubGuid"));
    }

    /** The card's latest check-in as yyyy/MM/dd HH:mm:ss, "" when it was never used. */
    private static String lastUse(String cardGuid) throws Exception {
        String last = "";
        for (Map<String, String> u : Db.where("club_card_use", "CLUBCARD_GUID", cardGuid)) {
            if (u.get("ARRIVAL_TIME").compareTo(last) > 0) {
                last = u.get("ARRIVAL_TIME");
            }
        }
        return last.isEmpty() ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last));
    }

}
