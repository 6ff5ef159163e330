/*
 * Part of the school server stand-in (see SchoolServer): warning ("W") and appreciation ("A")
 * cards, and the students a teacher can issue them to.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * getStudentWarningCards, getTeacherWarningCards, getIssuedStudentCards and
 * getWarningCardsForStudent. Each lists the cards of the request's CardType as "WarningCards";
 * getStudentWarningCards in the form that the class-students screen sends (with ClassId and
 * SubjectId) lists the students to issue cards to as "Students" instead.
 */
public class CardHandlers {

    public static void register(SchoolServer server) {
        server.on("getStudentWarningCards", (request, user) -> {
            if (request.has("ClassId")) {
                return students(server, request);
            }
            // the cards a student received: Id is the student's
            return cards(server, request, "", text(request, "Id"));
        });

        server.on("getTeacherWarningCards", (request, user) -> {
            if (text(request, "Id").isEmpty()) {
                return SchoolServer.failure("Unknown teacher.");
            }
            return cards(server, request, text(request, "Id"), "");
        });

        // the cards a teacher (Id) issued to one student; getWarningCardsForStudent with no Id
        // gives the student's cards from every teacher
        server.on("getIssuedStudentCards", (request, user) -> {
            return cards(server, request, text(request, "Id"), text(request, "StudentId"));
        });
        server.on("getWarningCardsForStudent", (request, user) -> {
            if (text(request, "StudentId").isEmpty()) {
                return SchoolServer.failure("Unknown student.");
            }
            return cards(server, request, text(request, "Id"), text(request, "StudentId"));
        });
    }

    /** The cards of the request's CardType, of one teacher and/or one student ("" for any). */
    private static JsonObject cards(SchoolServer server, JsonObject request, String teacherId, String studentId) {
        JsonArray cards = new JsonArray();
        for (JsonElement element : server.table("WarningCards")) {
            JsonObject card = element.getAsJsonObject();
            if (text(card, "CardType").equalsIgnoreCase(text(request, "CardType"))
                    && (teacherId.isEmpty() || text(card, "TeacherId").equals(teacherId))
                    && (studentId.isEmpty() || text(card, "StudentId").equals(studentId))) {
                JsonObject student = PerformanceHandlers.student(server, text(card, "StudentId"));
                JsonArray teacher = server.rowsWhere("Teachers", "TeacherId", text(card, "TeacherId"));
                JsonObject item = new JsonObject();
                item.addProperty("CardId", card.get("CardId").getAsInt());
                item.addProperty("StudentName", student == null ? "" : text(student, "StudentName"));
                item.addProperty("ClassName", student == null ? "" : className(server, text(student, "ClassId")));
                item.addProperty("TeacherName", teacher.size() == 0 ? "" : text(teacher.get(0).getAsJsonObject(), "TeacherName"));
                item.addProperty("CardDate", text(card, "CardDate"));
                item.addProperty("Remarks", text(card, "Remarks"));
                cards.add(item);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("WarningCards", cards);
        return answer;
    }

    /**
     * The students of the class, or with ClassId 0 of every class where the teacher (Id) teaches
     * the subject (any subject with SubjectId 0).
     */
    private static JsonObject students(SchoolServer server, JsonObject request) {
        Set<String> classIds = new HashSet<>();
        String classId = text(request, "ClassId");
        if (!classId.equals("0")) {
            classIds.add(classId);
        } else {
            String subjectId = text(request, "SubjectId");
            for (JsonElement element : server.rowsWhere("Subjects", "TeacherId", text(request, "Id"))) {
                JsonObject subject = element.getAsJsonObject();
                if (subjectId.equals("0") || text(subject, "SubjectId").equals(subjectId)) {
                    classIds.add(text(subject, "ClassId"));
                }
            }
        }
        JsonArray students = new JsonArray();
        for (JsonElement element : server.table("Students")) {
            JsonObject row = element.getAsJsonObject();
            if (classIds.contains(text(row, "ClassId"))) {
                JsonObject student = new JsonObject();
                student.addProperty("StudentId", row.get("StudentId").getAsInt());
                student.addProperty("StudentName", text(row, "StudentName"));
                student.addProperty("ClassName", className(server, text(row, "ClassId")));
                if (row.has("AdmissionCode")) {
                    student.addProperty("AdmissionNo", text(row, "AdmissionCode"));
                }
                students.add(student);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("Students", students);
        return answer;
    }

    private static String className(SchoolServer server, String classId) {
        JsonArray rows = server.rowsWhere("Classes", "ClassId", classId);
        return rows.size() == 0 ? "" : text(rows.get(0).getAsJsonObject(), "ClassName");
    }

    private static String text(JsonObject object, String key) {
        return PerformanceHandlers.text(object, key);
    }
}
