/*
 * Part of the school server stand-in (see SchoolServer): teachers free on a weekday, from the
 * timetable, and parents' requests to meet the school.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** getFreeTeachers and requestAppointment. */
public class StaffHandlers {

    /** The school week; a day is sent as its place here, from 1. */
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static void register(SchoolServer server) {
        server.on("getFreeTeachers", (request, user) -> {
            int day = request.has("Id") ? request.get("Id").getAsInt() : 0;
            if (day < 1 || day > DAYS.length) {
                return SchoolServer.failure("There is no timetable for this day.");
            }
            Set<String> busy = new HashSet<>();
            for (JsonElement period : server.rowsWhere("TimeTable", "Day", DAYS[day - 1])) {
                busy.add(period.getAsJsonObject().get("TeacherId").getAsString());
            }
            JsonArray free = new JsonArray();
            for (JsonElement teacher : server.table("Teachers")) {
                if (!busy.contains(teacher.getAsJsonObject().get("TeacherId").getAsString())) {
                    free.add(teacher.deepCopy());
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("FreeTeachersInfo", free);
            return answer;
        });

        server.on("requestAppointment", (request, user) -> {
            String parentId = text(request, "ParentId");
            if (parentId.isEmpty() || !parentId.equals(text(user, "ParentId"))) {
                return SchoolServer.failure("Only a parent can request an appointment.");
            }
            String studentId = text(request, "StudentId");
            JsonArray students = server.rowsWhere("Students", "StudentId", studentId);
            if (students.size() == 0 || !text(students.get(0).getAsJsonObject(), "ParentId").equals(parentId)) {
                return SchoolServer.failure("This student is not linked to your account.");
            }
            if (text(request, "Reason").trim().isEmpty()) {
                return SchoolServer.failure("Please enter the reason.");
            }
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            format.setLenient(false);
            try {
                format.parse(text(request, "RequestDate"));
            } catch (ParseException e) {
                return SchoolServer.failure("Please choose a valid date.");
            }
            String slot = text(request, "Slot");
            if (!slot.equals("Morning") && !slot.equals("Afternoon")) {
                return SchoolServer.failure("Please choose morning or afternoon.");
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("AppointmentId", server.table("Appointments").size() + 1);
            appointment.addProperty("ParentId", parentId);
            appointment.addProperty("StudentId", studentId);
            appointment.addProperty("SchoolId", text(request, "SchoolId"));
            appointment.addProperty("RequestDate", text(request, "RequestDate"));
            appointment.addProperty("Slot", slot);
            appointment.addProperty("Reason", text(request, "Reason"));
            appointment.addProperty("Status", "Requested");
            server.table("Appointments").add(appointment);
            return SchoolServer.success();
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
