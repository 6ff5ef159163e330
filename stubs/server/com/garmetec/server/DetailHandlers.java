/*
 * Part of the school server stand-in (see SchoolServer): one notice or work opened on its own,
 * the marks that it was seen, its approval, edits, deletion, comments and audio attachments.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * getWorkDetail, getNoticeDetail, markWorkSeen, markNoticeSeen, approveWork, rejectWork,
 * updateWorkDescription, deleteWork, deleteNotice, enableComment and getAudioFileUrl.
 * A notice's number is its "WorkId", as the Notice model reads it.
 */
public class DetailHandlers {

    public static void register(SchoolServer server) {
        server.on("getWorkDetail", (request, user) -> {
            JsonObject work = find(server, "Works", text(request, "WorkId"));
            if (work == null) {
                return SchoolServer.failure("This work no longer exists.");
            }
            if (!forStudent(server, work, text(request, "StudentId"))) {
                return SchoolServer.failure("This work is not for your child.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Work", work.deepCopy());
            return answer;
        });

        server.on("getNoticeDetail", (request, user) -> {
            JsonObject notice = find(server, "Notices", text(request, "NoticeId"));
            if (notice == null) {
                return SchoolServer.failure("This notice no longer exists.");
            }
            if (text(request, "Entity").equals("Parent")
                    && !forStudent(server, notice, text(user, "StudentId"))) {
                return SchoolServer.failure("This notice is not for your child.");
            }
            JsonObject shown = notice.deepCopy();
            // The lists hand the same screen SelectedDate for the date it shows as created
            shown.add("NoticeCreationDate", notice.get("SelectedDate"));
            JsonObject answer = SchoolServer.success();
            answer.add("Notice", shown);
            return answer;
        });

        server.on("markWorkSeen", (request, user) -> {
            JsonObject seen = new JsonObject();
            seen.addProperty("WorkId", text(request, "WorkId"));
            seen.addProperty("StudentId", text(request, "StudentId"));
            return mark(server, request, user, "Works", text(request, "WorkId"), "WorkSeen", seen);
        });

        server.on("markNoticeSeen", (request, user) -> {
            JsonObject seen = new JsonObject();
            seen.addProperty("NoticeId", text(request, "NoticeId"));
            seen.addProperty("Entity", text(request, "Entity"));
            seen.addProperty("Id", text(request, "Id"));
            return mark(server, request, user, "Notices", text(request, "NoticeId"), "NoticeSeen", seen);
        });

        server.on("approveWork", (request, user) -> decide(server, request, user, 1));
        server.on("rejectWork", (request, user) -> decide(server, request, user, 2));

        server.on("updateWorkDescription", (request, user) -> {
            JsonObject work = find(server, "Works", text(request, "WorkId"));
            if (work == null) {
                return SchoolServer.failure("This work no longer exists.");
            }
            if (!isAdmin(user) && !text(work, "TeacherId").equals(text(user, "TeacherId"))) {
                return SchoolServer.failure("Only the teacher who gave this work can change it.");
            }
            if (work.get("ApprovalStatus").getAsInt() != 0) {
                return SchoolServer.failure("This work has been decided and can no longer be changed.");
            }
            if (text(request, "Description").trim().isEmpty()) {
                return SchoolServer.failure("Please enter the description.");
            }
            work.addProperty("Description", text(request, "Description"));
            return SchoolServer.success();
        });

        server.on("deleteWork", (request, user) -> delete(server, request, user, "Works", "WorkId", "TeacherId"));
        server.on("deleteNotice", (request, user) -> delete(server, request, user, "Notices", "NoticeId", "UserId"));

        server.on("enableComment", (request, user) -> {
            JsonObject work = find(server, "Works", text(request, "Id"));
            if (work == null) {
                return SchoolServer.failure("This work no longer exists.");
            }
            if (!isAdmin(user) && !text(work, "TeacherId").equals(text(user, "TeacherId"))) {
                return SchoolServer.failure("Only the teacher who gave this work can enable comments.");
            }
            work.addProperty("EnableComment", true);
            return SchoolServer.success();
        });

        server.on("getAudioFileUrl", (request, user) -> {
            String name = text(request, "FileName");
            String folder = attached(server, "Works", name) ? "WorkImages/"
                    : attached(server, "Notices", name) ? "NoticeImages/" : null;
            if (folder == null || !text(request, "SchoolCode").equalsIgnoreCase(text(user, "SchoolCode"))) {
                return SchoolServer.failure("This file no longer exists.");
            }
            JsonObject answer = SchoolServer.success();
            // The app plays the URL that comes back in Message
            answer.addProperty("Message", server.baseUrl() + folder + text(request, "SchoolCode") + "/" + name);
            return answer;
        });
    }

    /** Keeps one seen row per item and person. */
    private static JsonObject mark(SchoolServer server, JsonObject request, JsonObject user,
                                   String items, String id, String marks, JsonObject seen) {
        if (find(server, items, id) == null) {
            return SchoolServer.failure("This item no longer exists.");
        }
        if (!server.table(marks).contains(seen)) {
            server.table(marks).add(seen);
        }
        return SchoolServer.success();
    }

    /** Approves (1) or rejects (2) a work waiting for approval (0); the school's admin or a coordinator decides. */
    private static JsonObject decide(SchoolServer server, JsonObject request, JsonObject user, int status) {
        JsonObject work = find(server, "Works", text(request, "WorkId"));
        if (work == null) {
            return SchoolServer.failure("This work no longer exists.");
        }
        if (!isAdmin(user) && !(user.has("IsCoordinator") && user.get("IsCoordinator").getAsBoolean())) {
            return SchoolServer.failure("Only the school or a coordinator can approve works.");
        }
        if (work.get("ApprovalStatus").getAsInt() != 0) {
            return SchoolServer.failure("This work is no longer waiting for approval.");
        }
        work.addProperty("ApprovalStatus", status);
        return SchoolServer.success();
    }

    /** Deletes a row; only the admin or the row's author (its owner key matches the user's) may. */
    private static JsonObject delete(SchoolServer server, JsonObject request, JsonObject user,
                                     String table, String idKey, String ownerKey) {
        JsonObject row = find(server, table, text(request, idKey));
        if (row == null) {
            return SchoolServer.failure("This item no longer exists.");
        }
        if (!isAdmin(user) && !text(row, ownerKey).equals(text(user, ownerKey))) {
            return SchoolServer.failure("You can delete only what you have sent.");
        }
        server.table(table).remove(row);
        return SchoolServer.success();
    }

    /** The row of Works or Notices with this number, or null. */
    private static JsonObject find(SchoolServer server, String table, String id) {
        JsonArray rows = server.rowsWhere(table, "WorkId", id);
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    /** True unless the request names a student whom the work or notice doesn't reach. */
    private static boolean forStudent(SchoolServer server, JsonObject item, String studentId) {
        if (studentId.isEmpty() || text(item, "EntityFor").equals("School")) {
            return true;
        }
        JsonArray students = server.rowsWhere("Students", "StudentId", studentId);
        if (students.size() == 0) {
            return false;
        }
        String itemStudent = text(item, "StudentId");
        return text(item, "ClassId").equals(text(students.get(0).getAsJsonObject(), "ClassId"))
                && (itemStudent.equals("0") || itemStudent.equals(studentId));
    }

    private static boolean attached(SchoolServer server, String table, String fileName) {
        for (JsonElement row : server.table(table)) {
            for (JsonElement file : row.getAsJsonObject().getAsJsonArray("Attachments")) {
                if (text(file.getAsJsonObject(), "FileName").equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isAdmin(JsonObject user) {
        return user.get("UserType").getAsInt() == 1;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
