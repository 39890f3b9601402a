// Part of the stand-in for the club's SOAP web service (see ClubService).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Tasks, contacts, the task calendar and assignment history: GetContactBySubjectGuidForTrainer,
 * AddContactForTrainer, GetTaskBySubjectGuidForTrainer, AddTaskForTrainer,
 * EditTaskBySubjectGuidForTrainer, EditTaskStateForTrainer, EditTaskState, GetConsultantTaskAllDate,
 * GetTrainerRecord, GetConsultantRecord. Tables: task (see SignInMethods), contact (SUBJECT_GUID,
 * MEMBER_GUID who logged it, ADD_TIME, DETAIL, CHANNEL 1 keen / 2 ordinary), assignment (SUBJECT_GUID,
 * MEMBER_GUID, ROLE trainer|consultant, STATE 0 following / 1 done / 2 ended / 3 waiting, START, END,
 * IS_DEL 0 valid / 1 cancelled).
 */
final class TaskMethods {

    private TaskMethods() {
    }

    static void register() {
        ClubService.add("GetContactBySubjectGuidForTrainer", TaskMethods::getContacts);
        ClubService.add("AddContactForTrainer", TaskMethods::addContact);
        ClubService.add("GetTaskBySubjectGuidForTrainer", TaskMethods::getTasks);
        ClubService.add("AddTaskForTrainer", TaskMethods::addTask);
        ClubService.add("EditTaskBySubjectGuidForTrainer", TaskMethods::editTask);
        ClubService.add("EditTaskStateForTrainer", r -> editState(r, "trainerGuid"));
        ClubService.add("EditTaskState", r -> editState(r, "consultantGuid"));
        ClubService.add("GetConsultantTaskAllDate", TaskMethods::taskDays);
        ClubService.add("GetTrainerRecord", r -> assignments(r, "trainer", "TRAINER_NAME"));
        ClubService.add("GetConsultantRecord", r -> assignments(r, "consultant", "CONSULTANT_NAME"));
    }

    /** The subject's contact records in the club, newest first, one page. */
    private static String getContacts(Request r) {
        r.member("trainerGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> c : Db.where("contact", "CLUB_GUID", r.get("clubGuid"), "SUBJECT_GUID", r.get("subGuid"))) {
            rows.add(Db.row("CONTACT_GUID", c.get("GUID"), "CONTACT_ADD_TIME", c.get("ADD_TIME"),
                    "CONTACT_TRAINER_GUID", c.get("MEMBER_GUID"), "CONTACT_TRAINER_NAME", name(c.get("MEMBER_GUID")),
                    "CONTACT_DETAIL", c.get("DETAIL")));
        }
        rows.sort(Comparator.comparing((Map<String, String> c) -> c.get("CONTACT_ADD_TIME")).reversed());
        return Reply.list("CONTACT", r.page(rows));
    }

    private static String addContact(Request r) {
        Map<String, String> me = r.member("trainerGuid");
        Map<String, String> subject = subject(r);
        if (subject == null) {
            return Reply.status("1", "该俱乐部没有这个会员");
        }
        if (r.get("detail").trim().isEmpty()) {
            return Reply.status("1", "联系记录为空");
        }
        String time = dateTime(r.get("contactTime"));
        if (time == null) {
            return Reply.status("1", "联系时间格式错误");
        }
        Db.insert("contact", "GUID", Db.newGuid(), "CLUB_GUID", r.get("clubGuid"), "SUBJECT_GUID", r.get("subGuid"),
                "MEMBER_GUID", me.get("GUID"), "ADD_TIME", time, "DETAIL", r.get("detail").trim(),
                "CHANNEL", r.get("channel"));
        // The subject lists and the hub show the latest contact.
        if (time.compareTo(Db.get(subject, "LAST_CONTACT_TIME")) > 0) {
            subject.put("LAST_CONTACT_TIME", time);
        }
        return Reply.status("0", "");
    }

    /** Every task about the subject in the club (whoever owns it), latest reminder first, one page. */
    private static String getTasks(Request r) {
        r.member("trainerGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> t : Db.where("task", "CLUB_GUID", r.get("clubGuid"), "SUBJECT_GUID", r.get("subGuid"))) {
            rows.add(Db.row("TASK_GUID", t.get("GUID"), "TASK_SUBJECT_GUID", t.get("SUBJECT_GUID"),
                    "TASK_SUBJECT_NAME", Db.get(Db.first("subject", "GUID", t.get("SUBJECT_GUID")), "NAME"),
                    "TASK_ADD_TIME", t.get("ADD_TIME"), "TASK_REMINDER_TIME", t.get("REMINDER_TIME"),
                    "TASK_STATE", t.get("STATE"), "TASK_TRAINER_GUID", t.get("MEMBER_GUID"),
                    "TASK_TRAINER_NAME", name(t.get("MEMBER_GUID")), "TASK_DETAIL", t.get("DETAIL")));
        }
        rows.sort(Comparator.comparing((Map<String, String> t) -> t.get("TASK_REMINDER_TIME")).reversed());
        return Reply.list("TASK", r.page(rows));
    }

    private static String addTask(Request r) {
        Map<String, String> me = r.member("trainerGuid");
        if (subject(r) == null) {
            return Reply.status("1", "该俱乐部没有这个会员");
        }
        if (r.get("detail").trim().isEmpty()) {
            return Reply.status("1", "任务内容为空");
        }
        String time = dateTime(r.get("reminderTime"));
        if (time == null) {
            return Reply.status("1", "提醒时间格式错误");
        }
        Db.insert("task", "GUID", Db.newGuid(), "CLUB_GUID", r.get("clubGuid"), "MEMBER_GUID", me.get("GUID"),
                "SUBJECT_GUID", r.get("subGuid"), "DETAIL", r.get("detail").trim(), "REMINDER_TIME", time,
                "STATE", "0", "ADD_TIME", Db.now(), "FLAG", r.get("flag"));
        return Reply.status("0", "");
    }

    /** Changes detail, reminder time and state; a subGuid, when sent, must be the task's subject. */
    private static String editTask(Request r) {
        r.member("trainerGuid");
        Map<String, String> t = Db.first("task", "GUID", r.get("taskGuid"), "CLUB_GUID", r.get("clubGuid"));
        if (t == null) {
            return Reply.status("1", "任务不存在");
        }
        if (!r.get("subGuid").isEmpty() && !r.get("subGuid").equals(t.get("SUBJECT_GUID"))) {
            return Reply.status("1", "任务不属于该会员");
        }
        String time = dateTime(r.get("reminderTime"));
        if (r.get("detail").trim().isEmpty() || time == null || !r.get("state").matches("[012]")) {
            return Reply.status("1", "任务内容、提醒时间或状态有误");
        }
        Db.set(t, "DETAIL", r.get("detail").trim(), "REMINDER_TIME", time, "STATE", r.get("state"));
        return Reply.status("0", "");
    }

    /** Sets a task's state (0 in progress, 1 done, 2 voided); the staff guid comes in guidParam. */
    private static String editState(Request r, String guidParam) {
        r.member(guidParam);
        Map<String, String> t = Db.first("task", "GUID", r.get("taskGuid"), "CLUB_GUID", r.get("clubGuid"));
        if (t == null) {
            return Reply.status("1", "任务不存在");
        }
        if (!r.get("state").matches("[012]")) {
            return Reply.status("1", "状态有误");
        }
        Db.set(t, "STATE", r.get("state"));
        return Reply.status("0", "");
    }

    /**
     * The days (yyyy-MM-dd, one text element each) of the month named by date ("yyyy-MM-dd HH:mm:ss"
     * or "yyyy-M") on which the member has tasks in the club.
     */
    private static String taskDays(Request r) {
        String me = r.member("consultantGuid").get("GUID");
        String[] parts = r.get("date").trim().split("[-\\s]");
        if (parts.length < 2 || !parts[0].matches("\\d{4}") || !parts[1].matches("\\d{1,2}")) {
            return Reply.status("1", "日期格式错误");
        }
        String month = parts[0] + "-" + String.format("%02d", Integer.parseInt(parts[1])) + "-";
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, String> t : Db.where("task", "CLUB_GUID", r.get("clubGuid"), "MEMBER_GUID", me)) {
            if (Db.get(t, "REMINDER_TIME").startsWith(month)) {
                days.add(t.get("REMINDER_TIME").substring(0, 10));
            }
        }
        StringBuilder sb = new StringBuilder(Reply.leaf("VALUE", "0")).append(Reply.leaf("ERRORMESSAGE", ""));
        for (String day : days) {
            sb.append(Reply.leaf("TASK_DATE", day));
        }
        return Reply.el("RESULT", sb.toString());
    }

    /** The subject's assignments of that role in the club, oldest first; the assignee's name as nameField. */
    private static String assignments(Request r, String role, String nameField) {
        r.member("memberGuid");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : Db.where("assignment", "CLUB_GUID", r.get("clubGuid"),
                "SUBJECT_GUID", r.get("subGuid"), "ROLE", role)) {
            rows.add(Db.row(nameField, name(a.get("MEMBER_GUID")), "STATE", a.get("STATE"),
                    "SUB_BELONG_START", a.get("START"), "SUB_BELONG_END", a.get("END"), "IS_DEL", a.get("IS_DEL")));
        }
        rows.sort(Comparator.comparing(a -> a.get("SUB_BELONG_START")));
        return Reply.list("RECORD", rows);
    }

    private static Map<String, String> subject(Request r) {
        return Db.first("subject", "GUID", r.get("subGuid"), "CLUB_GUID", r.get("clubGuid"));
    }

    /** A staff member's real name. */
    private static String name(String memberGuid) {
        return Db.get(Db.first("member", "GUID", memberGuid), "REAL_NAME");
    }

    /** The text as yyyy-MM-dd HH:mm:ss, or null when it is not such a date-time. */
    private static String dateTime(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        try {
            return f.format(f.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

}
