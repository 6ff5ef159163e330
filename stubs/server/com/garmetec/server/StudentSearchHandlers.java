/*
 * Part of the school server stand-in (see SchoolServer): staff's search for students by name.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** searchStudent. */
public class StudentSearchHandlers {

    public static void register(SchoolServer server) {
        server.on("searchStudent", (request, user) -> {
            String name = CommentHandlers.text(request, "Searchstring").trim().toLowerCase();
            if (name.isEmpty()) {
                return SchoolServer.failure("Please enter name to search.");
            }
            // A teacher who isn't a coordinator finds only the students of the class they teach
            String classId = null;
            String teacherId = CommentHandlers.text(request, "TeacherId");
            if (!teacherId.equals("-1") && !request.get("IsCord").getAsBoolean()) {
                JsonArray teachers = server.rowsWhere("Users", "TeacherId", teacherId);
                classId = teachers.size() == 0 ? "" : CommentHandlers.text(teachers.get(0).getAsJsonObject(), "ClassId");
            }
            JsonArray students = new JsonArray();
            for (JsonElement element : server.table("Students")) {
                JsonObject student = element.getAsJsonObject();
                if (CommentHandlers.text(student, "StudentName").toLowerCase().contains(name)
                        && (classId == null || CommentHandlers.text(student, "ClassId").equals(classId))) {
                    students.add(student.deepCopy());
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Students", students);
            return answer;
        });
    }
}
