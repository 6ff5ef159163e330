/*
 * Part of the school server stand-in (see SchoolServer): the notice and work lists, a student's
 * pending day report and the subject lists that filter them.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * getSubjects, getSubjectsByStudent, getNotices, getWorks, getAllNotices, getNoticesByUser,
 * getParentNotices, getDayReport and getPreviousWorks. Lists are paged newest first by WorkId:
 * ChunkStart -1 asks for the first page, otherwise for the items below that WorkId.
 */
public class NoticeWorkHandlers {

    private static final DateTimeFormatter ROW_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter EFFECTIVE_DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH);

    public static void register(SchoolServer server) {
        server.on("getSubjects", (request, user) -> {
            return subjects(server, text(request, "ClassId"));
        });

        server.on("getSubjectsByStudent", (request, user) -> {
            JsonObject student = student(server, user, text(request, "StudentId"));
            if (student == null) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            return subjects(server, text(student, "ClassId"));
        });

        server.on("getNotices", (request, user) -> {
            LocalDate effective = effectiveDate(request);
            if (effective == null) {
                return SchoolServer.failure("Please choose a valid date.");
            }
            Predicate<JsonObject> audience = audience(server, user, text(request, "StudentId"));
            if (audience == null) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            boolean upToDate = text(request, "EffectiveText").equalsIgnoreCase("ALL");
            return page(server, "Notices", request, "Notices", row -> audience.test(row)
                    && (upToDate ? !day(row, "NoticeDate").isAfter(effective) : day(row, "NoticeDate").equals(effective)));
        });

        server.on("getWorks", (request, user) -> {
            LocalDate effective = effectiveDate(request);
            if (effective == null) {
                return SchoolServer.failure("Please choose a valid date.");
            }
            Predicate<JsonObject> audience = audience(server, user, text(request, "StudentId"));
            if (audience == null) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            String subjectId = text(request, "SubjectId");
            return page(server, "Works", request, "Works", row -> audience.test(row)
                    && (subjectId.isEmpty() || subjectId.equals("-1") || text(row, "SubjectId").equals(subjectId))
                    && !day(row, "CreatedDate").isAfter(effective));
        });

        server.on("getAllNotices", (request, user) -> {
            // The school's admin sees every notice; anyone else the notices they wrote
            boolean admin = text(user, "UserType").equals("1");
            String userId = text(request, "UserId");
            return page(server, "Notices", request, "ShowNotices", row -> admin || text(row, "UserId").equals(userId));
        });

        server.on("getNoticesByUser", (request, user) -> {
            String userId = text(request, "UserId");
            JsonObject period = period(server, text(request, "TeacherClassId"));
            // Without a known teacher class, every notice of the user
            String classId = period == null ? "" : text(period, "ClassId");
            return page(server, "Notices", request, "ShowNotices", row -> text(row, "UserId").equals(userId)
                    && (classId.isEmpty() || text(row, "ClassId").equals(classId)));
        });

        server.on("getParentNotices", (request, user) -> {
            String parentId = text(request, "Id");
            if (text(user, "UserType").equals("2") && !parentId.equals(text(user, "ParentId"))) {
                return SchoolServer.failure("You can only see your own notices.");
            }
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement student : server.table("Students")) {
                if (!parentId.equals("0") && text(student.getAsJsonObject(), "ParentId").equals(parentId)) {
                    children.add(student.getAsJsonObject());
                }
            }
            return page(server, "Notices", request, "ShowNotices", row -> {
                for (JsonObject child : children) {
                    if (forStudent(row, child)) {
                        return true;
                    }
                }
                return false;
            });
        });

        server.on("getDayReport", (request, user) -> {
            LocalDate effective = effectiveDate(request);
            if (effective == null) {
                return SchoolServer.failure("Please choose a valid date.");
            }
            JsonObject student = student(server, user, text(request, "StudentId"));
            if (student == null) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            boolean pendingOnly = text(request, "EffectiveText").equalsIgnoreCase("PENDING");
            JsonArray works = new JsonArray();
            for (JsonElement element : server.table("Works")) {
                JsonObject work = element.getAsJsonObject();
                if (forStudent(work, student) && day(work, "DueDate").equals(effective)
                        && !(pendingOnly && work.get("IsSubmitted").getAsBoolean())) {
                    works.add(work.deepCopy());
                }
            }
            if (works.size() == 0) {
                // "OK": the day holds nothing to report
                JsonObject answer = new JsonObject();
                answer.addProperty("Status", "OK");
                return answer;
            }
            JsonObject report = new JsonObject();
            report.addProperty("StudentId", text(student, "StudentId"));
            report.addProperty("Date", text(request, "EffectiveDate"));
            report.add("Works", works);
            JsonObject answer = SchoolServer.success();
            answer.add("DayReport", report);
            return answer;
        });

        server.on("getPreviousWorks", (request, user) -> {
            JsonObject period = period(server, text(request, "TeacherClassId"));
            if (period == null) {
                return SchoolServer.failure("Unknown class.");
            }
            // A teacher class is a subject taught in a class; its works are those of that subject there
            return page(server, "Works", request, "PrevWorks", row -> text(row, "ClassId").equals(text(period, "ClassId"))
                    && text(row, "SubjectId").equals(text(period, "SubjectId")));
        });
    }

    private static JsonObject subjects(SchoolServer server, String classId) {
        JsonArray subjects = new JsonArray();
        for (JsonElement subject : server.rowsWhere("Subjects", "ClassId", classId)) {
            subjects.add(subject.deepCopy());
        }
        JsonObject answer = SchoolServer.success();
        answer.add("Subjects", subjects);
        return answer;
    }

    /** The student, or null when there is none or it is another parent's child. */
    private static JsonObject student(SchoolServer server, JsonObject user, String studentId) {
        JsonArray rows = server.rowsWhere("Students", "StudentId", studentId);
        if (rows.size() == 0) {
            return null;
        }
        JsonObject student = rows.get(0).getAsJsonObject();
        boolean parent = text(user, "UserType").equals("2");
        return parent && !text(student, "ParentId").equals(text(user, "ParentId")) ? null : student;
    }

    /**
     * Which rows a list for this student (or, with none, for the user) holds: the school's, the
     * class's and the student's own. Null when the student is not the user's to see.
     */
    private static Predicate<JsonObject> audience(SchoolServer server, JsonObject user, String studentId) {
        if (!studentId.isEmpty() && !studentId.equals("0")) {
            JsonObject student = student(server, user, studentId);
            return student == null ? null : row -> forStudent(row, student);
        }
        String classId = text(user, "ClassId");
        if (classId.isEmpty()) {
            return row -> true;
        }
        return row -> (text(row, "ClassId").equals("0") || text(row, "ClassId").equals(classId))
                && text(row, "StudentId").equals("0");
    }

    private static boolean forStudent(JsonObject row, JsonObject student) {
        return (text(row, "ClassId").equals("0") || text(row, "ClassId").equals(text(student, "ClassId")))
                && (text(row, "StudentId").equals("0") || text(row, "StudentId").equals(text(student, "StudentId")));
    }

    private static JsonObject period(SchoolServer server, String teacherClassId) {
        JsonArray rows = server.rowsWhere("TimeTable", "TeacherClassId", teacherClassId);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** One page of the matching rows, newest first, under the given answer key. */
    private static JsonObject page(SchoolServer server, String table, JsonObject request, String key,
                                   Predicate<JsonObject> matches) {
        int start = request.has("ChunkStart") ? request.get("ChunkStart").getAsInt() : -1;
        int size = request.has("ChunkSize") ? request.get("ChunkSize").getAsInt() : 20;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if ((start == -1 || row.get("WorkId").getAsInt() < start) && matches.test(row)) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("WorkId").getAsInt() - a.get("WorkId").getAsInt());
        JsonArray items = new JsonArray();
        for (int i = 0; i < rows.size() && i < size; i++) {
            items.add(rows.get(i).deepCopy());
        }
        JsonObject answer = SchoolServer.success();
        answer.add(key, items);
        return answer;
    }

    private static LocalDate effectiveDate(JsonObject request) {
        try {
            return LocalDate.parse(text(request, "EffectiveDate"), EFFECTIVE_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The day of a row's "MM/dd/yyyy" or "MM/dd/yyyy HH:mm:ss" date, which may be quoted. */
    private static LocalDate day(JsonObject row, String key) {
        String date = text(row, key).replace("\"", "").trim();
        return LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date, ROW_DATE);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
