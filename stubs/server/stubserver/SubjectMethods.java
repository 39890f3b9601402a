// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Subjects (the club's customers): SearchSubjectForTrainerv2, UpdateSubjectStateForTrainer,
 * GetAllSubjectSource, IsExistMobile, AddSubjectForTrainerNew (JSON), UpdateSubjectDetailv2,
 * GetSubjectByClubcard, GetSubjectDetailv2. Tables: subject (fields described in seed.xml),
 * subject_source (SUBSOURCE_* per CLUB_GUID), clubcard_subject (CLUBCARD_GUID, SUBJECT_GUID).
 * Replies give a subject's fields under the app's SUB_* names (see {@link #view}).
 */
final class SubjectMethods {

    /** Days a newly registered subject stays with the member who registered it. */
    private static final int BELONG_DAYS = 90;

    private static final String[] SEARCH_FIELDS = {"SUB_GUID", "SUB_NAME", "SUB_PHOTOURL", "SUB_BELONGTIME",
            "SUB_ENDTIME", "SUB_BELONGTODAYS", "LAST_CONTACT_TIME", "SUB_STATE"};
    private static final String[] CARD_FIELDS = {"SUB_GUID", "SUB_NAME", "SUB_PHOTOURL", "SUB_CONSULTANTGUID",
            "SUB_CONSULTANTNAME", "SUB_CONSULTANTID", "SUB_BELONGTIME", "SUB_ENDTIME", "SUB_BELONGTODAYS",
            "LAST_CONTACT_TIME", "SUB_STATE"};
    private static final String[] DETAIL_FIELDS = {"SUB_GUID", "SUB_SEARCHID", "SUB_NAME", "SUB_MOBILE", "SUB_SEX",
            "SUB_TYPE", "SUB_PASSPORT", "SUB_PASSPORTNUM", "SUB_BIRTHDAY", "SUB_QQ", "SUB_EMAIL", "SUB_COMMENT",
            "SUB_PHOTOURL", "SUB_STATE", "SUB_BELONGTIME", "SUB_ENDTIME", "SUB_BELONGTODAYS", "SUB_CONSULTANTGUID",
            "SUB_CONSULTANTNAME", "SUB_CONSULTANTID", "LAST_CONTACT_TIME", "SUB_SOURCE", "SUB_CITY"};

    private SubjectMethods() {
    }

    static void register() {
        ClubService.add("SearchSubjectForTrainerv2", SubjectMethods::search);
        ClubService.add("UpdateSubjectStateForTrainer", SubjectMethods::updateState);
        ClubService.add("GetAllSubjectSource", r -> {
            r.member("consultantGuid");
            return Reply.list("SUBSOURCE", Db.where("subject_source", "CLUB_GUID", r.get("clubGuid")),
                    "SUBSOURCE_GUID", "SUBSOURCE_UNIQUEID", "SUBSOURCE_NAME");
        });
        ClubService.add("IsExistMobile", r -> {
            r.member("consultantGuid");
            Map<String, String> s = Db.first("subject", "CLUB_GUID", r.get("clubGuid"), "MOBILE", r.get("mobile").trim());
            return s == null ? Reply.status("0", "") : Reply.status("1", "该手机号码已被主体" + s.get("NAME") + "使用");
        });
        ClubService.addJson("AddSubjectForTrainerNew", SubjectMethods::add);
        ClubService.add("UpdateSubjectDetailv2", SubjectMethods::updateDetail);
        ClubService.add("GetSubjectByClubcard", SubjectMethods::byClubcard);
        ClubService.add("GetSubjectDetailv2", r -> {
            r.member("consultantGuid");
            Map<String, String> s = Db.first("subject", "GUID", r.get("subGuid"), "CLUB_GUID", r.get("clubGuid"));
            if (s == null) {
                return Reply.status("1", "主体不存在");
            }
            return Reply.list("SUBJECT", Collections.singletonList(view(s)), DETAIL_FIELDS);
        });
    }

    /**
     * The trainer's own subjects in the club, filtered (an empty filter lets all through): name,
     * mobile and ID number contain the text; sex and state are in the comma lists; the last class
     * falls within beginDate..endDate; the whole days since the last contact lie within
     * minDay..maxDay (a subject never contacted passes only when maxDay is 99999, no bound).
     * orderType 0 last change first, 1 soonest end of the ownership period first, 2 latest class
     * first (missing dates last). Page pageNum of rowNum rows.
     */
    private static String search(Request r) {
        String trainer = r.member("trainerGuid").get("GUID");
        List<String> sexes = list(r.get("subSex"));
        List<String> states = list(r.get("subState"));
        String begin = r.get("beginDate");
        String end = r.get("endDate");
        int minDay = number(r.get("minDay"), 0);
        int maxDay = number(r.get("maxDay"), 99999);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> s : Db.where("subject", "CLUB_GUID", r.get("clubGuid"), "OWNER_GUID", trainer)) {
            String classDay = day(Db.get(s, "LAST_CLASS_TIME"));
            String contact = Db.get(s, "LAST_CONTACT_TIME");
            long days = contact.isEmpty() ? Long.MAX_VALUE
                    : ChronoUnit.DAYS.between(LocalDate.parse(day(contact)), LocalDate.now());
            if (Db.get(s, "NAME").contains(r.get("subName").trim())
                    && Db.get(s, "MOBILE").contains(r.get("subMobile").trim())
                    && Db.get(s, "PASSPORT_NUM").contains(r.get("subPassportNum").trim())
                    && (sexes.isEmpty() || sexes.contains(Db.get(s, "SEX")))
                    && (states.isEmpty() || states.contains(Db.get(s, "STATE")))
                    && (begin.isEmpty() || !classDay.isEmpty() && classDay.compareTo(begin) >= 0)
                    && (end.isEmpty() || !classDay.isEmpty() && classDay.compareTo(end) <= 0)
                    && days >= minDay && (maxDay >= 99999 || days <= maxDay)) {
                found.add(s);
            }
        }
        if ("1".equals(r.get("orderType"))) {
            found.sort(by("END_TIME", false));
        } else if ("2".equals(r.get("orderType"))) {
            found.sort(by("LAST_CLASS_TIME", true));
        } else {
            found.sort(by("OPERATE_TIME", true));
        }
        List<Map<String, String>> page = new ArrayList<>();
        for (Map<String, String> s : r.page(found)) {
            page.add(view(s));
        }
        return Reply.list("SUBJECT", page, SEARCH_FIELDS);
    }

    /** Sets the follow-up state (0..3) of one of the trainer's subjects. */
    private static String updateState(Request r) {
        String trainer = r.member("trainerGuid").get("GUID");
        Map<String, String> s = Db.first("subject", "GUID", r.get("subGuid"), "CLUB_GUID", r.get("clubGuid"));
        if (s == null) {
            return Reply.status("1", "主体不存在");
        }
        if (!trainer.equals(s.get("OWNER_GUID"))) {
            return Reply.status("1", "该主体不归属于您");
        }
        if (!r.get("state").matches("[0-3]")) {
            return Reply.status("1", "跟进状态无效");
        }
        Db.set(s, "STATE", r.get("state"), "OPERATE_TIME", Db.now());
        return Reply.status("0", "");
    }

    /** Registers a subject in the club, owned by the caller from now for BELONG_DAYS days. */
    private static Object add(Request r) {
        String member = r.member("memberGuid").get("GUID");
        String club = r.get("clubGuid");
        String error = null;
        if (r.get("subName").trim().isEmpty()) {
            error = "主体名称不能为空";
        } else if (!r.get("subMobile").trim().matches("\\d{11}")) {
            error = "手机号码格式错误";
        } else if (Db.first("subject", "CLUB_GUID", club, "MOBILE", r.get("subMobile").trim()) != null) {
            error = "该手机号码已存在";
        }
        if (error != null) {
            return Reply.obj("VALUE", "1", "ERRORMESSAGE", error, "result", null);
        }
        long searchId = 20160000;
        for (Map<String, String> s : Db.where("subject", "CLUB_GUID", club)) {
            if (Db.get(s, "SEARCHID").matches("\\d{1,18}")) {
                searchId = Math.max(searchId, Long.parseLong(s.get("SEARCHID")));
            }
        }
        String now = Db.now();
        Map<String, String> s = Db.insert("subject", "GUID", Db.newGuid(), "CLUB_GUID", club, "OWNER_GUID", member,
                "SEARCHID", String.valueOf(searchId + 1), "NAME", r.get("subName").trim(),
                "MOBILE", r.get("subMobile").trim(), "SEX", r.get("subSex"), "TYPE", r.get("subType"),
                "PASSPORT", r.get("subPassportType"), "PASSPORT_NUM", r.get("subPassportNum"),
                "BIRTHDAY", r.get("subBir"), "QQ", r.get("subQq"), "EMAIL", r.get("subEmail"),
                "COMMENT", r.get("subComment"), "PHOTO", "", "STATE", "3", "BELONG_TIME", now,
                "END_TIME", LocalDate.now().plusDays(BELONG_DAYS) + " 23:59:59", "CONSULTANT_GUID", "",
                "LAST_CONTACT_TIME", "", "LAST_CLASS_TIME", "", "OPERATE_TIME", now,
                "SOURCE_GUID", r.get("subSource"), "CITY", r.get("subCity"));
        return Reply.obj("VALUE", "0", "ERRORMESSAGE", "", "result", Reply.obj("subjectguid", s.get("GUID")));
    }

    /** Updates name, searchID, mobile (unique in the club), sex, birthday, QQ, e-mail and comment. */
    private static String updateDetail(Request r) {
        r.member("consultantGuid");
        Map<String, String> s = Db.first("subject", "GUID", r.get("subGuid"), "CLUB_GUID", r.get("clubGuid"));
        if (s == null) {
            return Reply.status("1", "主体不存在");
        }
        String mobile = r.get("mobile").trim();
        Map<String, String> other = Db.first("subject", "CLUB_GUID", r.get("clubGuid"), "MOBILE", mobile);
        if (r.get("subName").trim().isEmpty()) {
            return Reply.status("1", "主体名称不能为空");
        }
        if (other != null && other != s) {
            return Reply.status("1", "该手机号码已被主体" + other.get("NAME") + "使用");
        }
        Db.set(s, "NAME", r.get("subName").trim(), "SEARCHID", r.get("searchID").trim(), "MOBILE", mobile,
                "SEX", r.get("sex"), "BIRTHDAY", r.get("birthday"), "QQ", r.get("QQ"), "EMAIL", r.get("email"),
                "COMMENT", r.get("comment"), "OPERATE_TIME", Db.now());
        return Reply.status("0", "");
    }

    /** The club's subjects that use the club card, with their consultant. */
    private static String byClubcard(Request r) {
        r.member("consultantGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> link : Db.where("clubcard_subject", "CLUBCARD_GUID", r.get("clubcardGuid"))) {
            Map<String, String> s = Db.first("subject", "GUID", link.get("SUBJECT_GUID"), "CLUB_GUID", r.get("clubGuid"));
            if (s != null) {
                rows.add(view(s));
            }
        }
        return Reply.list("SUBJECT", rows, CARD_FIELDS);
    }

    /**
     * A subject row under the reply names. SUB_BELONGTODAYS counts the days left of the ownership
     * period, today and the end day included (0 once it has ended; empty with no end).
     */
    private static Map<String, String> view(Map<String, String> s) {
        Map<String, String> consultant = Db.first("member", "GUID", Db.get(s, "CONSULTANT_GUID"));
        String end = day(Db.get(s, "END_TIME"));
        String days = end.isEmpty() ? ""
                : String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end)) + 1));
        return Db.row("SUB_GUID", s.get("GUID"), "SUB_SEARCHID", s.get("SEARCHID"), "SUB_NAME", s.get("NAME"),
                "SUB_MOBILE", s.get("MOBILE"), "SUB_SEX", s.get("SEX"), "SUB_TYPE", s.get("TYPE"),
                "SUB_PASSPORT", s.get("PASSPORT"), "SUB_PASSPORTNUM", s.get("PASSPORT_NUM"),
                "SUB_BIRTHDAY", s.get("BIRTHDAY"), "SUB_QQ", s.get("QQ"), "SUB_EMAIL", s.get("EMAIL"),
                "SUB_COMMENT", s.get("COMMENT"), "SUB_PHOTOURL", s.get("PHOTO"), "SUB_STATE", s.get("STATE"),
                "SUB_BELONGTIME", s.get("BELONG_TIME"), "SUB_ENDTIME", s.get("END_TIME"), "SUB_BELONGTODAYS", days,
                "SUB_CONSULTANTGUID", s.get("CONSULTANT_GUID"), "SUB_CONSULTANTNAME", Db.get(consultant, "REAL_NAME"),
                "SUB_CONSULTANTID", Db.get(consultant, "UNIQUE_ID"), "LAST_CONTACT_TIME", s.get("LAST_CONTACT_TIME"),
                "SUB_SOURCE", s.get("SOURCE_GUID"), "SUB_CITY", s.get("CITY"));
    }

    /** Orders by a date-time field, rows without one last. */
    private static Comparator<Map<String, String>> by(String field, boolean latestFirst) {
        return (a, b) -> {
            String x = Db.get(a, field);
            String y = Db.get(b, field);
            if (x.isEmpty() || y.isEmpty()) {
                return Boolean.compare(x.isEmpty(), y.isEmpty());
            }
            return latestFirst ? y.compareTo(x) : x.compareTo(y);
        };
    }

    /** The yyyy-MM-dd part of a date-time ("" stays ""). */
    private static String day(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static List<String> list(String commaList) {
        List<String> out = new ArrayList<>(Arrays.asList(commaList.split(",")));
        out.removeIf(v -> v.trim().isEmpty());
        out.replaceAll(String::trim);
        return out;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
