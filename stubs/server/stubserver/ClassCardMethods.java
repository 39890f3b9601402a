// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Class cards and their sale: GetClassCardsBySubGuid, GetCardDetail, GetCardRecords,
 * GetCardTrainers, GetClubTrainers, GetCardTypeByTrainerGuid, GetClassCardByCardInfo,
 * GetClassCardBySubInfo, GetCardTypes, GetClassCardSource, PromoCodeCheckv2,
 * CreateClassCardForSubjectv2, GetClassCardReport. Tables: class_card_type (a club's card types:
 * DAYS valid, PRICE per class, BINDNUM people), class_card_type_trainer (TYPE_GUID, TRAINER_GUID:
 * the trainers who take a type's classes), class_card (money as yyyy.00 text; STATE 0 normal,
 * 1 cancelled, 2 expired, 3 closed; FINALMONEY = MONEY - DISCOUNT - CASH_COUPON, owed = FINALMONEY
 * - PAID), class_card_subject (CARD_GUID, SUBJECT_GUID), class_card_record (classes booked on a
 * card, SCORE 0..100 the member's rating of a taken class), class_card_source, promo_code
 * (TYPE_GUID empty: any type). A trainer's cards are the club's cards of the types they take.
 */
final class ClassCardMethods {

    private static final int NO_LIMIT = Integer.MAX_VALUE;

    private ClassCardMethods() {
    }

    static void register() {
        ClubService.add("GetClassCardsBySubGuid", ClassCardMethods::getClassCardsBySubGuid);
        ClubService.add("GetCardDetail", ClassCardMethods::getCardDetail);
        ClubService.add("GetCardRecords", ClassCardMethods::getCardRecords);
        ClubService.add("GetCardTrainers", ClassCardMethods::getCardTrainers);
        ClubService.add("GetClubTrainers", ClassCardMethods::getClubTrainers);
        ClubService.add("GetCardTypeByTrainerGuid", ClassCardMethods::getCardTypeByTrainerGuid);
        ClubService.add("GetClassCardByCardInfo", ClassCardMethods::getClassCardByCardInfo);
        ClubService.add("GetClassCardBySubInfo", ClassCardMethods::getClassCardBySubInfo);
        ClubService.add("GetCardTypes", ClassCardMethods::getCardTypes);
        ClubService.add("GetClassCardSource", ClassCardMethods::getClassCardSource);
        ClubService.addJson("PromoCodeCheckv2", ClassCardMethods::promoCodeCheckv2);
        ClubService.addJson("CreateClassCardForSubjectv2", ClassCardMethods::createClassCardForSubjectv2);
        ClubService.add("GetClassCardReport", ClassCardMethods::getClassCardReport);
    }

    /** The subject's cards in the club, in card-number order. */
    private static String getClassCardsBySubGuid(Request r) {
        r.member("consultantGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : subjectCards(r.get("subGuid"))) {
            if (c.get("CLUB_GUID").equals(r.get("clubGuid"))) {
                rows.add(Db.row("CLASSCARD_GUID", c.get("GUID"), "CARDTYPE_NAME", typeOf(c).get("NAME"),
                        "CLASSCARD_CLASSNUM", c.get("CLASS_REMAIN_NUM"), "CLASSCARD_ORDERNUM", c.get("ORDER_REMAIN_NUM"),
                        "CLASSCARD_EXPIRATION_TIME", c.get("EXPIRATION_TIME"), "CLASSCARD_STATE", c.get("STATE"),
                        "CLASSCARD_ID", c.get("UNIQUE_ID")));
            }
        }
        rows.sort(Comparator.comparing(c -> c.get("CLASSCARD_ID")));
        return Reply.list("CLASSCARD", rows);
    }

    /** The card two levels down: {@code <RESULT><CARD>fields</CARD></RESULT>}. */
    private static String getCardDetail(Request r) {
        r.member("memberGuid");
        Map<String, String> c = Db.first("class_card", "GUID", r.get("cardGuid"));
        if (c == null) {
            return Reply.status("1", "课程卡不存在");
        }
        Map<String, String> card = Db.row("NAME", typeOf(c).get("NAME"), "UNIQUE_ID", c.get("UNIQUE_ID"),
                "CLASS_NUM", c.get("CLASS_NUM"), "CLASS_REMAIN_NUM", c.get("CLASS_REMAIN_NUM"),
                "ORDER_NUM", c.get("ORDER_NUM"), "ORDER_REMAIN_NUM", c.get("ORDER_REMAIN_NUM"),
                "MADE_CLUB_NAME", Db.get(Db.first("club", "GUID", c.get("CLUB_GUID")), "NAME"),
                "EXPIRATION_TIME", c.get("EXPIRATION_TIME"), "STATE", c.get("STATE"), "MONEY", c.get("MONEY"),
                "FINALMONEY", c.get("FINALMONEY"), "PRICE", c.get("PRICE"), "CLASSCARD_DISCNT", c.get("CASH_COUPON"),
                "CLASSCARD_APPROVESTATUS", Db.get(c, "APPROVE_STATUS"), "CLASSCARD_AMOUNT", money(owed(c)),
                "CLASSCARD_BALANCE", c.get("DISCOUNT"), "CLASSCARD_SEARCHID", Db.get(c, "SEARCH_ID"));
        return Reply.el("RESULT", Reply.el("CARD", Reply.leaves(card)));
    }

    /** The classes booked on the card, by start time; rows directly under RESULT. */
    private static String getCardRecords(Request r) {
        r.member("memberGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> rec : Db.where("class_card_record", "CARD_GUID", r.get("cardGuid"))) {
            rows.add(Db.row("UNIQUE_ID", rec.get("UNIQUE_ID"), "CLASS_GUID", rec.get("CLASS_GUID"),
                    "CLASS_NAME", rec.get("CLASS_NAME"), "CLASS_START_TIME", rec.get("START_TIME"),
                    "CLASS_END_TIME", rec.get("END_TIME"), "TRAINER_NAME", realName(rec.get("TRAINER_GUID")),
                    "CLASS_STATE", rec.get("CLASS_STATE")));
        }
        rows.sort(Comparator.comparing(rec -> rec.get("CLASS_START_TIME")));
        return Reply.rows("RECORD", rows);
    }

    /** The trainers who take classes of the card's type, with their latest class and average score. */
    private static String getCardTrainers(Request r) {
        r.member("memberGuid");
        Map<String, String> c = Db.first("class_card", "GUID", r.get("cardGuid"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (c != null) {
            for (Map<String, String> t : Db.where("class_card_type_trainer", "TYPE_GUID", c.get("TYPE_GUID"))) {
                Map<String, String> m = Db.first("member", "GUID", t.get("TRAINER_GUID"));
                String recent = "";
                int scores = 0;
                int sum = 0;
                for (Map<String, String> rec : Db.where("class_card_record", "TRAINER_GUID", m.get("GUID"))) {
                    if (rec.get("START_TIME").compareTo(recent) > 0) {
                        recent = rec.get("START_TIME");
                    }
                    if (!Db.get(rec, "SCORE").isEmpty()) {
                        scores++;
                        sum += Integer.parseInt(rec.get("SCORE"));
                    }
                }
                rows.add(Db.row("GUID", m.get("GUID"), "NAME", m.get("REAL_NAME"), "UNIQUE_ID", m.get("UNIQUE_ID"),
                        "AVATAR", Db.get(m, "AVATAR").isEmpty() ? "NULL" : m.get("AVATAR"),
                        "AVATAR_VERSION", m.get("AVATAR_VERSION"), "RECENT_CLASS_TIME", recent.isEmpty() ? "暂无" : recent,
                        "SERVICE_AVERAGE_SCORE", scores == 0 ? "NULL" : String.valueOf(sum / scores)));
            }
        }
        return Reply.rows("TRAINER", rows);
    }

    /** The trainers of the card's club (BookPTActivity calls it with GetCardTrainers' parameters). */
    private static String getClubTrainers(Request r) {
        r.member("memberGuid");
        String club = Db.get(Db.first("class_card", "GUID", r.get("cardGuid")), "CLUB_GUID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : Db.where("club_member", "CLUB_GUID", club, "ROLE", "trainer")) {
            Map<String, String> m = Db.first("member", "GUID", b.get("MEMBER_GUID"));
            rows.add(Db.row("GUID", m.get("GUID"), "NAME", m.get("REAL_NAME"), "UNIQUE_ID", m.get("UNIQUE_ID")));
        }
        return Reply.rows("TRAINER", rows);
    }

    /** The club's card types that the trainer takes. */
    private static String getCardTypeByTrainerGuid(Request r) {
        String trainer = r.member("trainerGuid").get("GUID");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : Db.where("class_card_type", "CLUB_GUID", r.get("clubGuid"))) {
            if (Db.first("class_card_type_trainer", "TYPE_GUID", t.get("GUID"), "TRAINER_GUID", trainer) != null) {
                rows.add(Db.row("TYPE_GUID", t.get("GUID"), "TYPE_UNIQUE_ID", t.get("UNIQUE_ID"), "TYPE_NAME", t.get("NAME")));
            }
        }
        return Reply.list("TYPE", rows);
    }

    /**
     * The trainer's cards whose number contains cardId, of type cardTypeGuid, with at most
     * pClassNum classes and pDays days left, in the states of pState (codes joined by ","); empty
     * means any.
     */
    private static String getClassCardByCardInfo(Request r) throws ParseException {
        String trainer = r.member("trainerGuid").get("GUID");
        int classNum = limit(r.get("pClassNum"));
        int days = limit(r.get("pDays"));
        List<String> states = r.get("pState").isEmpty() ? null : Arrays.asList(r.get("pState").split(","));
        List<Map<String, String>> cards = new ArrayList<>();
        for (Map<String, String> c : trainerCards(r.get("clubGuid"), trainer)) {
            if (c.get("UNIQUE_ID").contains(r.get("cardId"))
                    && (r.get("cardTypeGuid").isEmpty() || c.get("TYPE_GUID").equals(r.get("cardTypeGuid")))
                    && Integer.parseInt(c.get("CLASS_REMAIN_NUM")) <= classNum
                    && daysLeft(c) <= days
                    && (states == null || states.contains(c.get("STATE")))) {
                cards.add(c);
            }
        }
        return page(r, cards);
    }

    /** The trainer's cards held by a subject whose name and mobile contain subName and subMobile. */
    private static String getClassCardBySubInfo(Request r) throws ParseException {
        String trainer = r.member("trainerGuid").get("GUID");
        List<Map<String, String>> cards = new ArrayList<>();
        for (Map<String, String> c : trainerCards(r.get("clubGuid"), trainer)) {
            for (Map<String, String> s : holders(c)) {
                if (Db.get(s, "NAME").contains(r.get("subName")) && Db.get(s, "MOBILE").contains(r.get("subMobile"))) {
                    cards.add(c);
                    break;
                }
            }
        }
        return page(r, cards);
    }

    /** The club's card types with their trainers. */
    private static String getCardTypes(Request r) {
        r.member("memberGuid");
        StringBuilder types = new StringBuilder();
        for (Map<String, String> t : Db.where("class_card_type", "CLUB_GUID", r.get("clubGuid"))) {
            StringBuilder trainers = new StringBuilder();
            List<Map<String, String>> links = Db.where("class_card_type_trainer", "TYPE_GUID", t.get("GUID"));
            for (Map<String, String> link : links) {
                Map<String, String> m = Db.first("member", "GUID", link.get("TRAINER_GUID"));
                trainers.append(Reply.el("TRAINER", Reply.leaf("TRAINER_UNIQUEID", m.get("UNIQUE_ID")),
                        Reply.leaf("TRAINER_REALNAME", m.get("REAL_NAME"))));
            }
            types.append(Reply.el("CARDTYPE", Reply.leaves(Db.row("ID", t.get("GUID"), "UNIQUEID", t.get("UNIQUE_ID"),
                    "NAME", t.get("NAME"), "DAYS", t.get("DAYS"), "PRICE", t.get("PRICE"), "BINDNUM", t.get("BINDNUM"),
                    "TRAINERNUM", String.valueOf(links.size()))), Reply.el("TRAINERS", trainers.toString())));
        }
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""),
                Reply.el("CARDTYPES", types.toString()));
    }

    /** The club's sale channels. */
    private static String getClassCardSource(Request r) {
        r.member("memberGuid");
        StringBuilder items = new StringBuilder();
        for (Map<String, String> s : Db.where("class_card_source", "CLUB_GUID", r.get("clubGuid"))) {
            items.append(Reply.el("ITEM", Reply.leaves(s, "ID", "UNIQUE_ID", "NAME")));
        }
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""),
                Reply.el("SOURCE", items.toString()));
    }

    /** The discount of a known code of the club for the type, at most totalValue; the code stays usable. */
    private static Object promoCodeCheckv2(Request r) {
        r.member("memberGuid");
        double total = number(r.get("totalValue"));
        Map<String, String> code = promoCode(r.get("discountCode"), r.get("clubGuid"), r.get("cardTypeGuid"));
        if (code == null) {
            return Reply.obj("value", 1, "errormessage", "优惠码无效", "result", null);
        }
        return Reply.obj("value", 0, "errormessage", "",
                "result", Reply.obj("discntfee", (int) Math.min(number(code.get("DISCNTFEE")), total)));
    }

    /** Creates a card of the type for the subject, sold by the member; gives its number, guid and amount owed. */
    private static Object createClassCardForSubjectv2(Request r) {
        Map<String, String> seller = r.member("memberGuid");
        Map<String, String> type = Db.first("class_card_type", "GUID", r.get("cardTypeId"));
        Map<String, String> subject = Db.first("subject", "GUID", r.get("subjectGuid"));
        String error = null;
        if (type == null) {
            error = "课程卡类型不存在";
        } else if (subject == null) {
            error = "会员不存在";
        } else if (!r.get("classNum").matches("[1-9]\\d{0,3}")) {
            error = "课时数量错误";
        } else if (!r.get("orderNum").matches("\\d{1,4}")) {
            error = "可预约次数错误";
        }
        if (error != null) {
            return Reply.obj("value", 1, "errormessage", error, "result", null);
        }
        double money = Integer.parseInt(r.get("classNum")) * number(type.get("PRICE"));
        double discount = 0;
        if (!r.get("discountCode").isEmpty()) {
            Map<String, String> code = promoCode(r.get("discountCode"), type.get("CLUB_GUID"), type.get("GUID"));
            if (code == null) {
                return Reply.obj("value", 1, "errormessage", "优惠码无效", "result", null);
            }
            discount = Math.min((int) number(code.get("DISCNTFEE")), money);
        }
        double coupon = r.get("cashCoupon").isEmpty() ? 0 : number(r.get("cashCoupon"));
        if (Double.isNaN(coupon) || coupon < 0 || coupon > money - discount) {
            return Reply.obj("value", 1, "errormessage", "减免金额错误", "result", null);
        }
        int unique = 0;
        for (Map<String, String> c : Db.table("class_card")) {
            unique = Math.max(unique, Integer.parseInt(c.get("UNIQUE_ID").substring(2)));
        }
        Calendar expires = Calendar.getInstance();
        expires.add(Calendar.DAY_OF_MONTH, Integer.parseInt(type.get("DAYS")));
        Map<String, String> card = Db.insert("class_card", "GUID", Db.newGuid(), "UNIQUE_ID", String.format("KC%04d", unique + 1),
                "CLUB_GUID", type.get("CLUB_GUID"), "TYPE_GUID", type.get("GUID"), "SEARCH_ID", r.get("searchId"),
                "CLASS_NUM", r.get("classNum"), "CLASS_REMAIN_NUM", r.get("classNum"),
                "ORDER_NUM", r.get("orderNum"), "ORDER_REMAIN_NUM", r.get("orderNum"),
                "PRICE", type.get("PRICE"), "MONEY", money(money), "DISCOUNT", money(discount),
                "DISCOUNT_CODE", r.get("discountCode"), "CASH_COUPON", money(coupon), "CASH_REASON", r.get("cashReason"),
                "FINALMONEY", money(money - discount - coupon), "PAID", money(0), "STATE", "0",
                "APPROVE_STATUS", coupon > 0 ? "Waiting" : "",
                "EXPIRATION_TIME", new SimpleDateFormat("yyyy-MM-dd").format(expires.getTime()) + " 23:59:59",
                "SOURCE_GUID", r.get("classCardSource"), "COMMENT", r.get("comment"),
                "SELLER_GUID", seller.get("GUID"), "SELL_TIME", Db.now(), "LAST_USE_TIME", "");
        Db.insert("class_card_subject", "CARD_GUID", card.get("GUID"), "SUBJECT_GUID", subject.get("GUID"));
        return Reply.obj("value", 0, "errormessage", "", "result", Reply.obj("cardid", card.get("UNIQUE_ID"),
                "cardguid", card.get("GUID"), "payamount", money(owed(card))));
    }

    /** The cards the member sold in the club between beginTime and endTime (days, both included), and their total. */
    private static String getClassCardReport(Request r) throws ParseException {
        String seller = r.member("memberGuid").get("GUID");
        Date begin;
        Date end;
        try {
            begin = day(r.get("beginTime"));
            end = day(r.get("endTime"));
        } catch (ParseException e) {
            return Reply.status("1", "日期格式错误");
        }
        StringBuilder cards = new StringBuilder();
        double total = 0;
        for (Map<String, String> c : Db.where("class_card", "CLUB_GUID", r.get("clubGuid"), "SELLER_GUID", seller)) {
            Date sold = day(c.get("SELL_TIME"));
            if (!sold.before(begin) && !sold.after(end)) {
                total += number(c.get("FINALMONEY"));
                cards.append(Reply.el("CARD", Reply.leaves(Db.row("CARD_GUID", c.get("GUID"),
                        "CARD_NAME", typeOf(c).get("NAME"), "CARD_UNIQUE_ID", c.get("UNIQUE_ID"),
                        "CARD_MONEY", c.get("FINALMONEY"), "CARD_PAID", c.get("PAID")))));
            }
        }
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""),
                Reply.leaf("TOTALMONEY", money(total)), Reply.el("CARDLIST", cards.toString()));
    }

    // ---------------------------------------------------------------------------------------

    private static Map<String, String> typeOf(Map<String, String> card) {
        return Db.first("class_card_type", "GUID", card.get("TYPE_GUID"));
    }

    private static List<Map<String, String>> subjectCards(String subject) {
        List<Map<String, String>> cards = new ArrayList<>();
        for (Map<String, String> b : Db.where("class_card_subject", "SUBJECT_GUID", subject)) {
            cards.add(Db.first("class_card", "GUID", b.get("CARD_GUID")));
        }
        return cards;
    }

    private static List<Map<String, String>> holders(Map<String, String> card) {
        List<Map<String, String>> subjects = new ArrayList<>();
        for (Map<String, String> b : Db.where("class_card_subject", "CARD_GUID", card.get("GUID"))) {
            subjects.add(Db.first("subject", "GUID", b.get("SUBJECT_GUID")));
        }
        return subjects;
    }

    private static List<Map<String, String>> trainerCards(String club, String trainer) {
        List<Map<String, String>> cards = new ArrayList<>();
        for (Map<String, String> c : Db.where("class_card", "CLUB_GUID", club)) {
            if (Db.first("class_card_type_trainer", "TYPE_GUID", c.get("TYPE_GUID"), "TRAINER_GUID", trainer) != null) {
                cards.add(c);
            }
        }
        return cards;
    }

    /**
     * Sorted by orderType (1 classes left, 2 bookings left, 3 expiry, 4 latest use first; else
     * card number), then page pageNum of rowNum rows, each card with its holders.
     */
    private static String page(Request r, List<Map<String, String>> cards) throws ParseException {
        Comparator<Map<String, String>> byNumber = Comparator.comparing(c -> c.get("UNIQUE_ID"));
        Comparator<Map<String, String>> order;
        switch (r.get("orderType")) {
            case "1":
                order = Comparator.comparingInt(c -> Integer.parseInt(c.get("CLASS_REMAIN_NUM")));
                break;
            case "2":
                order = Comparator.comparingInt(c -> Integer.parseInt(c.get("ORDER_REMAIN_NUM")));
                break;
            case "3":
                order = Comparator.comparing(c -> c.get("EXPIRATION_TIME"));
                break;
            case "4":
                order = Comparator.comparing((Map<String, String> c) -> Db.get(c, "LAST_USE_TIME")).reversed();
                break;
            default:
                order = byNumber;
        }
        cards.sort(order.thenComparing(byNumber));
        StringBuilder rows = new StringBuilder();
        for (Map<String, String> c : r.page(cards)) {
            StringBuilder subjects = new StringBuilder();
            for (Map<String, String> s : holders(c)) {
                subjects.append(Reply.el("SUBJECT", Reply.leaf("SUB_GUID", s.get("GUID")),
                        Reply.leaf("SUB_NAME", s.get("NAME")), Reply.leaf("SUB_PHOTOURL", s.get("PHOTO"))));
            }
            rows.append(Reply.el("CARD", Reply.leaves(Db.row("CARD_GUID", c.get("GUID"), "CARD_UNIQUEID", c.get("UNIQUE_ID"),
                    "CARD_TYPE_NAME", typeOf(c).get("NAME"), "CARD_CLASSNUM", c.get("CLASS_NUM"),
                    "CARD_ORDERNUM", c.get("ORDER_NUM"), "CARD_REMAIN_CLASSNUM", c.get("CLASS_REMAIN_NUM"),
                    "CARD_REMAIN_ORDERNUM", c.get("ORDER_REMAIN_NUM"), "LAST_USE_TIME", Db.get(c, "LAST_USE_TIME"),
                    "CARD_STATE", c.get("STATE"), "CARD_EXPIRATION_TIME", c.get("EXPIRATION_TIME"))),
                    Reply.el("CARD_SUBJECT_LIST", subjects.toString())));
        }
        return Reply.el("RESULT", Reply.leaf("VALUE", "0"), Reply.leaf("ERRORMESSAGE", ""), rows.toString());
    }

    private static Map<String, String> promoCode(String code, String club, String type) {
        for (Map<String, String> p : Db.where("promo_code", "CODE", code, "CLUB_GUID", club)) {
            if (Db.get(p, "TYPE_GUID").isEmpty() || p.get("TYPE_GUID").equals(type)) {
                return p;
            }
        }
        return null;
    }

    private static String realName(String memberGuid) {
        return Db.get(Db.first("member", "GUID", memberGuid), "REAL_NAME");
    }

    private static double owed(Map<String, String> card) {
        return number(card.get("FINALMONEY")) - number(card.get("PAID"));
    }

    /** Whole days from today to the card's expiry (negative once expired). */
    private static long daysLeft(Map<String, String> card) throws ParseException {
        Date today = day(Db.now());
        return Math.round((day(card.get("EXPIRATION_TIME")).getTime() - today.getTime()) / 86400000.0);
    }

    /** A filter number; empty or not a number means no limit. */
    private static int limit(String value) {
        return value.trim().matches("\\d{1,9}") ? Integer.parseInt(value.trim()) : NO_LIMIT;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The day of a "yyyy-M-d" date (month and day padded or not), the time of day ignored. */
    private static Date day(String value) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        return f.parse(value.trim().split("\\s+")[0]);
    }
}
