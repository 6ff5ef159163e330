/*
 * Part of the school server stand-in (see SchoolServer): the comments on a work or a notice, each
 * with its replies ("SubComments"), keyed by CommentOn ("work"/"notice") and the item's Id.
 */
package com.garmetec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** getComments, addComment, replyComment, updateComment, updateSubComment, deleteComment, deleteSubComment. */
public class CommentHandlers {

    public static void register(SchoolServer server) {
        server.on("getComments", (request, user) -> {
            JsonArray comments = new JsonArray();
            for (JsonElement element : server.table("Comments")) {
                JsonObject row = element.getAsJsonObject();
                boolean visible = row.get("IsPublic").getAsBoolean() || !text(request, "UserTypeId").equals("2")
                        || isAuthor(row, request, user);
                if (onItem(row, request) && visible) {
                    comments.add(answer(server, row));
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Comments", comments);
            return answer;
        });

        server.on("addComment", (request, user) -> {
            if (text(request, "Comment").trim().isEmpty()) {
                return SchoolServer.failure("Please enter the comment.");
            }
            JsonObject row = new JsonObject();
            row.addProperty("CommentId", String.valueOf(nextId(server, false)));
            row.addProperty("CommentOn", text(request, "CommentOn"));
            row.addProperty("Id", text(request, "Id"));
            author(row, request);
            row.addProperty("CommentText", text(request, "Comment"));
            row.addProperty("CommentDate", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
            row.addProperty("IsPublic", !request.has("IsPublic") || request.get("IsPublic").getAsBoolean());
            row.add("SubComments", new JsonArray());
            server.table("Comments").add(row);
            JsonObject answer = SchoolServer.success();
            answer.addProperty("Message", "SUCCESS");
            return answer;
        });

        server.on("replyComment", (request, user) -> {
            JsonObject comment = find(server, request, "Id", null);
            if (comment == null) {
                return SchoolServer.failure("This comment no longer exists.");
            }
            if (text(request, "Comment").trim().isEmpty()) {
                return SchoolServer.failure("Please enter the comment.");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("SubId", String.valueOf(nextId(server, true)));
            author(reply, request);
            reply.addProperty("SubCommentText", text(request, "Comment"));
            comment.getAsJsonArray("SubComments").add(reply);
            return SchoolServer.success();
        });

        server.on("updateComment", (request, user) -> {
            JsonObject comment = find(server, request, "CommentId", null);
            if (comment == null || !isAuthor(comment, request, user)) {
                return SchoolServer.failure(comment == null ? "This comment no longer exists." : "You can edit only your own comments.");
            }
            comment.addProperty("CommentText", text(request, "Comment"));
            comment.addProperty("IsPublic", !request.has("IsPublic") || request.get("IsPublic").getAsBoolean());
            return SchoolServer.success();
        });

        server.on("updateSubComment", (request, user) -> {
            JsonObject reply = find(server, request, null, "SubCommentId");
            if (reply == null || !isAuthor(reply, request, user)) {
                return SchoolServer.failure(reply == null ? "This reply no longer exists." : "You can edit only your own comments.");
            }
            reply.addProperty("SubCommentText", text(request, "Comment"));
            return SchoolServer.success();
        });

        server.on("deleteComment", (request, user) -> {
            JsonObject comment = find(server, request, "CommentId", null);
            if (comment == null || !isAuthor(comment, request, user)) {
                return SchoolServer.failure(comment == null ? "This comment no longer exists." : "You can delete only your own comments.");
            }
            server.table("Comments").remove(comment);
            return SchoolServer.success();
        });

        server.on("deleteSubComment", (request, user) -> {
            JsonObject reply = find(server, request, null, "SubCommentId");
            if (reply == null || !isAuthor(reply, request, user)) {
                return SchoolServer.failure(reply == null ? "This reply no longer exists." : "You can delete only your own comments.");
            }
            for (JsonElement comment : server.table("Comments")) {
                comment.getAsJsonObject().getAsJsonArray("SubComments").remove(reply);
            }
            return SchoolServer.success();
        });
    }

    /** The comment whose CommentId, or the reply whose SubId, the request holds under the given key. */
    private static JsonObject find(SchoolServer server, JsonObject request, String commentKey, String replyKey) {
        for (JsonElement element : server.table("Comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (!text(comment, "CommentOn").equalsIgnoreCase(text(request, "CommentOn"))) {
                continue;
            }
            if (commentKey != null && text(comment, "CommentId").equals(text(request, commentKey))) {
                return comment;
            }
            for (JsonElement reply : replyKey == null ? new JsonArray() : comment.getAsJsonArray("SubComments")) {
                if (text(reply.getAsJsonObject(), "SubId").equals(text(request, replyKey))) {
                    return reply.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean onItem(JsonObject row, JsonObject request) {
        return text(row, "CommentOn").equalsIgnoreCase(text(request, "CommentOn")) && text(row, "Id").equals(text(request, "Id"));
    }

    /** An admin may change anything; anyone else only what they wrote. */
    private static boolean isAuthor(JsonObject row, JsonObject request, JsonObject user) {
        return text(user, "UserType").equals("1") || (text(row, "UserTypeId").equals(text(request, "UserTypeId"))
                && text(row, "LoggedInId").equals(text(request, "LoggedInId")));
    }

    private static void author(JsonObject row, JsonObject request) {
        row.addProperty("UserTypeId", text(request, "UserTypeId"));
        row.addProperty("LoggedInId", text(request, "LoggedInId"));
    }

    /** One more than the highest comment id, or reply id. */
    private static int nextId(SchoolServer server, boolean replies) {
        int max = 0;
        for (JsonElement element : server.table("Comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (!replies) {
                max = Math.max(max, comment.get("CommentId").getAsInt());
            }
            for (JsonElement reply : replies ? comment.getAsJsonArray("SubComments") : new JsonArray()) {
                max = Math.max(max, reply.getAsJsonObject().get("SubId").getAsInt());
            }
        }
        return max + 1;
    }

    /** A comment as the app reads it: its author's details and its replies with theirs. */
    private static JsonObject answer(SchoolServer server, JsonObject row) {
        JsonObject comment = new JsonObject();
        comment.addProperty("CommentId", text(row, "CommentId"));
        comment.addProperty("CommentText", text(row, "CommentText"));
        comment.addProperty("CommentDate", text(row, "CommentDate"));
        comment.add("UserDetails", userDetails(server, row));
        JsonArray replies = new JsonArray();
        for (JsonElement element : row.getAsJsonArray("SubComments")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("SubId", text(element.getAsJsonObject(), "SubId"));
            reply.addProperty("SubCommentText", text(element.getAsJsonObject(), "SubCommentText"));
            reply.add("SubUserDetails", userDetails(server, element.getAsJsonObject()));
            replies.add(reply);
        }
        comment.addProperty("Reply", replies.size() > 0);
        comment.add("SubComments", replies);
        return comment;
    }

    /** The author's name: a teacher's own, a parent's as their child's parent, or the admin's. */
    private static JsonObject userDetails(SchoolServer server, JsonObject row) {
        String id = text(row, "LoggedInId");
        String name = "Admin";
        if (text(row, "UserTypeId").equals("3")) {
            JsonArray teachers = server.rowsWhere("Teachers", "TeacherId", id);
            name = teachers.size() == 0 ? "" : text(teachers.get(0).getAsJsonObject(), "TeacherName");
        } else if (text(row, "UserTypeId").equals("2")) {
            JsonArray students = server.rowsWhere("Students", "ParentId", id);
            name = students.size() == 0 ? "" : "Parent of " + text(students.get(0).getAsJsonObject(), "StudentName");
        }
        JsonObject details = new JsonObject();
        details.addProperty("Name", name);
        details.addProperty("PhotoPath", "");
        return details;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
