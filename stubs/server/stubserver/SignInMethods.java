// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in and home: Loginv3, Register, GetClubForTrainer, BindPrivateClub, GetMemberInfo,
 * GetConsultantTasksByDate. Tables: member, club, club_member (CLUB_GUID, MEMBER_GUID, ROLE
 * trainer|consultant), club_registration (the club's list of its private trainers by MOBILE, TYPE
 * "pt"), task (MEMBER_GUID is the trainer/consultant), subject.
 */
final class SignInMethods {

    private SignInMethods() {
    }

    static void register() {
        ClubService.addJson("Loginv3", SignInMethods::loginv3);
        ClubService.add("Register", SignInMethods::register);
        ClubService.add("GetClubForTrainer", SignInMethods::getClubForTrainer);
        ClubService.addJson("BindPrivateClub", SignInMethods::bindPrivateClub);
        ClubService.add("GetMemberInfo", r -> Reply.rows("MEMBER", Collections.singletonList(r.member("memberGuid")),
                "UNIQUE_ID", "NICK_NAME", "REAL_NAME", "BIRTHDAY", "EMAIL", "MOBILE", "SEX", "HIGH", "AVATAR",
                "AVATAR_VERSION", "BEAN", "SINA_TOKEN", "IS_TRAINER", "INTRO"));
        ClubService.add("GetConsultantTasksByDate", SignInMethods::getConsultantTasksByDate);
    }

    /** Accounts whose mobile, e-mail or name is the identifier and whose password matches. */
    private static Object loginv3(Request r) throws Exception {
        String id = r.get("identifier");
        List<Object> accounts = new ArrayList<>();
        for (Map<String, String> m : Db.table("member")) {
            if (!id.isEmpty() && (id.equals(m.get("MOBILE")) || id.equals(m.get("EMAIL")) || id.equals(m.get("NAME")))
                    && r.get("password").equals(m.get("PASSWORD"))) {
                if (Db.get(m, "TOKEN").isEmpty()) {
                    m.put("TOKEN", Db.newGuid());
                }
                String avatar = Db.get(m, "AVATAR");
                accounts.add(Reply.obj("guid", m.get("GUID"), "token", m.get("TOKEN"),
                        "istrainer", Db.get(m, "IS_TRAINER"), "isconsultant", Db.get(m, "IS_CONSULTANT"),
                        "uniqueid", Db.get(m, "UNIQUE_ID"),
                        "avatarurl", avatar.isEmpty() ? "" : ClubService.setting("image_url") + avatar,
                        "nickname", Db.get(m, "NICK_NAME"), "email", Db.get(m, "EMAIL"),
                        "registertime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.get("REGISTER_TIME")))));
            }
        }
        if (accounts.isEmpty()) {
            return Reply.obj("value", 1, "errormessage", "用户名或密码错误", "result", null);
        }
        return Reply.obj("value", 0, "errormessage", "", "result", accounts);
    }

    /** VALUE 0 ok, 1 name, 2 e-mail, 3 mobile, 4 password, 5 e-mail already used. */
    private static String register(Request r) {
        String value = "0";
        if (r.get("realName").trim().isEmpty() || r.get("name").trim().isEmpty()) {
            value = "1";
        } else if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            value = "2";
        } else if (!r.get("mobile").matches("\\d{11}")) {
            value = "3";
        } else if (r.get("password").length() < 6) {
            value = "4";
        } else if (Db.first("member", "EMAIL", r.get("email")) != null) {
            value = "5";
        }
        if (!"0".equals(value)) {
            String[] messages = {"", "姓名格式错误", "邮箱格式错误", "手机格式错误", "密码格式错误", "邮箱已存在"};
            return Reply.record(value, messages[Integer.parseInt(value)], Db.row("GUID", "", "TOKEN", ""), "GUID", "TOKEN");
        }
        int unique = 100000;
        for (Map<String, String> m : Db.table("member")) {
            unique = Math.max(unique, Integer.parseInt(m.get("UNIQUE_ID")));
        }
        Map<String, String> m = Db.insert("member", "GUID", Db.newGuid(), "NAME", r.get("name"),
                "REAL_NAME", r.get("realName"), "NICK_NAME", r.get("name"), "EMAIL", r.get("email"),
                "MOBILE", r.get("mobile"), "PASSWORD", r.get("password"), "TOKEN", Db.newGuid(), "AVATAR", "",
                "UNIQUE_ID", String.valueOf(unique + 1), "REGISTER_TIME", Db.now(), "IS_TRAINER", "1",
                "IS_CONSULTANT", "0");
        return Reply.record("0", "", m, "GUID", "TOKEN");
    }

    /** The clubs the member is bound to (as trainer or consultant); none is VALUE 0 with no rows. */
    private static String getClubForTrainer(Request r) {
        Map<String, Map<String, String>> clubs = new LinkedHashMap<>();
        for (Map<String, String> b : Db.where("club_member", "MEMBER_GUID", r.member("trainerGuid").get("GUID"))) {
            Map<String, String> c = Db.first("club", "GUID", b.get("CLUB_GUID"));
            clubs.put(c.get("GUID"), Db.row("CLUB_NAME", c.get("NAME"), "CLUB_GUID", c.get("GUID")));
        }
        return Reply.list("CLUB", new ArrayList<>(clubs.values()), "CLUB_NAME", "CLUB_GUID");
    }

    /** Binds the member as trainer to the clubs that list its mobile as their private trainer. */
    private static Object bindPrivateClub(Request r) {
        Map<String, String> me = r.member("memberGuid");
        List<Object> bound = new ArrayList<>();
        for (Map<String, String> reg : Db.where("club_registration", "MOBILE", me.get("MOBILE"), "TYPE", r.get("type"))) {
            if (Db.first("club_member", "CLUB_GUID", reg.get("CLUB_GUID"), "MEMBER_GUID", me.get("GUID"), "ROLE", "trainer") == null) {
                Db.insert("club_member", "CLUB_GUID", reg.get("CLUB_GUID"), "MEMBER_GUID", me.get("GUID"), "ROLE", "trainer");
                bound.add(Reply.obj("clubguid", reg.get("CLUB_GUID"),
                        "clubname", Db.get(Db.first("club", "GUID", reg.get("CLUB_GUID")), "NAME")));
            }
        }
        if (bound.isEmpty()) {
            return Reply.obj("value", 1, "errormessage", "没有可绑定的俱乐部", "result", null);
        }
        return Reply.obj("value", 0, "errormessage", "", "result", bound);
    }

    /** The member's tasks in the club whose reminder falls on the date, by reminder time. */
    private static String getConsultantTasksByDate(Request r) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : Db.where("task", "CLUB_GUID", r.get("clubGuid"),
                "MEMBER_GUID", r.member("consultantGuid").get("GUID"))) {
            if (!r.get("date").isEmpty() && Db.get(t, "REMINDER_TIME").startsWith(r.get("date") + " ")) {
                rows.add(Db.row("TASK_GUID", t.get("GUID"), "TASK_REMINDERTIME", t.get("REMINDER_TIME"),
                        "TASK_DETAIL", t.get("DETAIL"), "TASK_STATE", t.get("STATE"), "SUBGUID", t.get("SUBJECT_GUID"),
                        "SUBNAME", Db.get(Db.first("subject", "GUID", t.get("SUBJECT_GUID")), "NAME")));
            }
        }
        rows.sort(Comparator.comparing(t -> t.get("TASK_REMINDERTIME")));
        return Reply.list("TASK", rows);
    }
}
