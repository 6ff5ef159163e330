/*
 * Part of the school server stand-in (see SchoolServer): the weekly timetable, by class, by
 * teacher and by student, and the classes the class chooser offers.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** getTimeTable (class or teacher form), getStudentTimeTable and getClasses. */
public class TimetableHandlers {

    public static void register(SchoolServer server) {
        server.on("getTimeTable", (request, user) -> {
            // the teacher form names a teacher, the class form a class
            if (request.has("TeacherId")) {
                return periods(server, "TeacherId", text(request, "TeacherId"));
            }
            return periods(server, "ClassId", text(request, "ClassId"));
        });

        server.on("getStudentTimeTable", (request, user) -> {
            JsonArray students = server.rowsWhere("Students", "StudentId", text(request, "StudentId"));
            if (students.size() == 0) {
                return SchoolServer.failure("Student not found.");
            }
            JsonObject student = students.get(0).getAsJsonObject();
            if (text(user, "UserType").equals("2") && !text(student, "ParentId").equals(text(user, "ParentId"))) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            return periods(server, "ClassId", text(student, "ClassId"));
        });

        server.on("getClasses", (request, user) -> {
            // -1 asks for every class; a coordinator's id for the classes it coordinates
            String id = text(request, "Id");
            JsonObject answer = SchoolServer.success();
            answer.add("Classes", id.equals("-1") ? server.table("Classes").deepCopy()
                    : server.rowsWhere("Classes", "CoordinatorId", id).deepCopy());
            return answer;
        });
    }

    /** The periods whose key holds the value, with their teacher's name and ids and the start time. */
    private static JsonObject periods(SchoolServer server, String key, String value) {
        JsonArray periods = new JsonArray();
        for (JsonElement row : server.rowsWhere("TimeTable", key, value)) {
            JsonObject period = row.getAsJsonObject().deepCopy();
            String teacherId = text(period, "TeacherId");
            for (JsonElement teacher : server.rowsWhere("Teachers", "TeacherId", teacherId)) {
                period.addProperty("TeacherName", text(teacher.getAsJsonObject(), "TeacherName"));
            }
            for (JsonElement login : server.rowsWhere("Users", "TeacherId", teacherId)) {
                period.addProperty("UserTeacherId", text(login.getAsJsonObject(), "UserId"));
                period.addProperty("IsClassTeacher",
                        text(login.getAsJsonObject(), "ClassId").equals(text(period, "ClassId")));
            }
            String start = text(period, "TimeSlot").split("-")[0].trim();
            period.addProperty("StartTime", start);
            period.addProperty("TimeOrder", minutes(start));
            periods.add(period);
        }
        JsonObject answer = SchoolServer.success();
        answer.add("TimeTableData", periods);
        return answer;
    }

    /** Minutes since midnight of a time such as "09:40 AM". */
    private static int minutes(String time) {
        String[] parts = time.split("[: ]");
        int hour = Integer.parseInt(parts[0]) % 12 + (parts[2].equalsIgnoreCase("PM") ? 12 : 0);
        return hour * 60 + Integer.parseInt(parts[1]);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
