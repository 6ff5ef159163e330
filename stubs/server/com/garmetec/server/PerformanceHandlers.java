/*
 * Part of the school server stand-in (see SchoolServer): a class's subjects, and the tests of a
 * subject with their marks, for the whole class or for one student.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * getClassSubjects, getStudentSubjects, getTeacherSubjects; getClassResults, getStudentTests and
 * their term forms (getTermClassResults, getTermStudentTests), which count only the tests of
 * TestType "Term" where the others count every other test.
 */
public class PerformanceHandlers {

    public static void register(SchoolServer server) {
        server.on("getClassSubjects", (request, user) -> subjects(server, request, user, ""));

        server.on("getTeacherSubjects", (request, user) -> {
            String teacherId = text(request, "TeacherId");
            if (teacherId.isEmpty()) {
                return SchoolServer.failure("Unknown teacher.");
            }
            return subjects(server, request, user, teacherId);
        });

        server.on("getStudentSubjects", (request, user) -> {
            JsonObject student = student(server, text(request, "StudentId"));
            if (student == null) {
                return SchoolServer.failure("Unknown student.");
            }
            if (!text(student, "ClassId").equals(text(request, "ClassId"))) {
                return SchoolServer.failure("This student is not in this class.");
            }
            return subjects(server, request, user, "");
        });

        server.on("getClassResults", (request, user) -> classResults(server, request, user, false));
        server.on("getTermClassResults", (request, user) -> classResults(server, request, user, true));
        server.on("getStudentTests", (request, user) -> studentTests(server, request, user, false));
        server.on("getTermStudentTests", (request, user) -> studentTests(server, request, user, true));
    }

    /** The subjects of the request's class, each once; only the teacher's when teacherId isn't "". */
    private static JsonObject subjects(SchoolServer server, JsonObject request, JsonObject user, String teacherId) {
        Set<String> seen = new HashSet<>();
        JsonArray subjects = new JsonArray();
        for (JsonElement element : server.rowsWhere("Subjects", "ClassId", text(request, "ClassId"))) {
            JsonObject row = element.getAsJsonObject();
            if ((teacherId.isEmpty() || text(row, "TeacherId").equals(teacherId)) && seen.add(text(row, "SubjectId"))) {
                JsonObject subject = new JsonObject();
                subject.addProperty("SubjectId", text(row, "SubjectId"));
                subject.addProperty("SubjectName", text(row, "SubjectName"));
                subjects.add(subject);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("Subjects", subjects);
        return answer;
    }

    /** Every mark of the class in the subject's tests: one row a student and test. */
    private static JsonObject classResults(SchoolServer server, JsonObject request, JsonObject user, boolean term) {
        JsonArray results = new JsonArray();
        for (JsonObject test : tests(server, text(request, "ClassId"), text(request, "SubjectId"), term)) {
            for (JsonElement element : server.rowsWhere("TestResults", "TestId", text(test, "TestId"))) {
                JsonObject mark = element.getAsJsonObject();
                JsonObject student = student(server, text(mark, "StudentId"));
                JsonObject row = new JsonObject();
                row.addProperty("TestName", text(test, "TestName"));
                row.addProperty("TestDate", text(test, "TestDate"));
                row.addProperty("StudentName", student == null ? "" : text(student, "StudentName"));
                row.addProperty("Marks", text(mark, "Marks"));
                row.addProperty("MaxMarks", text(test, "MaxMarks"));
                results.add(row);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ClassResults", results);
        return answer;
    }

    /** The subject's tests in the student's class, with the student's mark where there is one. */
    private static JsonObject studentTests(SchoolServer server, JsonObject request, JsonObject user, boolean term) {
        String studentId = text(request, "StudentId");
        JsonObject student = student(server, studentId);
        if (student == null) {
            return SchoolServer.failure("Unknown student.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject test : tests(server, text(student, "ClassId"), text(request, "SubjectId"), term)) {
            JsonObject row = new JsonObject();
            row.addProperty("TestName", text(test, "TestName"));
            row.addProperty("TestDate", text(test, "TestDate"));
            for (JsonElement mark : server.rowsWhere("TestResults", "TestId", text(test, "TestId"))) {
                if (text(mark.getAsJsonObject(), "StudentId").equals(studentId)) {
                    row.addProperty("Marks", text(mark.getAsJsonObject(), "Marks"));
                }
            }
            row.addProperty("MaxMarks", text(test, "MaxMarks"));
            list.add(row);
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ListOfAllTest", list);
        return answer;
    }

    private static List<JsonObject> tests(SchoolServer server, String classId, String subjectId, boolean term) {
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement element : server.rowsWhere("Tests", "ClassId", classId)) {
            JsonObject test = element.getAsJsonObject();
            if (text(test, "SubjectId").equals(subjectId) && text(test, "TestType").equals("Term") == term) {
                tests.add(test);
            }
        }
        return tests;
    }

    static JsonObject student(SchoolServer server, String studentId) {
        JsonArray rows = server.rowsWhere("Students", "StudentId", studentId);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
