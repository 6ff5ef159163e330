/*
 * Part of the school server stand-in (see SchoolServer): each user's notifications, newest first,
 * sent a chunk at a time.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** getNotifications and markNotificationRead. */
public class NotificationHandlers {

    public static void register(SchoolServer server) {
        server.on("getNotifications", (request, user) -> {
            int status = request.get("StatusId").getAsInt();
            int category = request.get("CategoryId").getAsInt();
            int start = request.get("ChunkStart").getAsInt();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : server.table("Notifications")) {
                JsonObject row = element.getAsJsonObject();
                boolean read = row.get("IsRead").getAsBoolean();
                if (CommentHandlers.text(row, "UserTypeId").equals(CommentHandlers.text(request, "UserTypeId"))
                        && CommentHandlers.text(row, "UserId").equals(CommentHandlers.text(request, "UserId"))
                        && (status == -1 || read == (status == 1))
                        && (category == -1 || row.get("CategoryId").getAsInt() == category)
                        && (start == -1 || row.get("Id").getAsInt() < start)) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> b.get("Id").getAsInt() - a.get("Id").getAsInt());
            JsonArray chunk = new JsonArray();
            for (JsonObject row : rows.subList(0, Math.min(rows.size(), request.get("ChunkSize").getAsInt()))) {
                chunk.add(row.deepCopy());
            }
            JsonObject answer = SchoolServer.success();
            answer.add("RetreiveNotification", chunk);
            return answer;
        });

        server.on("markNotificationRead", (request, user) -> {
            String type = CommentHandlers.text(user, "UserType");
            String owner = type.equals("1") ? "-1" : CommentHandlers.text(user, type.equals("2") ? "ParentId" : "UserId");
            for (JsonElement row : server.rowsWhere("Notifications", "Id", CommentHandlers.text(request, "Id"))) {
                if (CommentHandlers.text(row.getAsJsonObject(), "UserId").equals(owner)) {
                    row.getAsJsonObject().addProperty("IsRead", true);
                    return SchoolServer.success();
                }
            }
            return SchoolServer.failure("Notification not found.");
        });
    }
}
