/*
 * Holds one comment as Gson reads it: its id, text, date, author and raw replies. The screen may
 * later overwrite the date and set the transient reply text. The nested author type builds the
 * photo URL from the stored file name plus the session's base URL and school code.
 */
package com.garmetec.model;

import android.content.Context;
import android.text.TextUtils;

import com.garmetec.utils.SessionPrefs;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a notice or a work, with its author and its replies. Each reply stays raw JSON:
 * "SubId", "SubCommentText" and "SubUserDetails" {"Name", "PhotoPath"}.
 */
public class Comment {

    @SerializedName("CommentId")
    private String commentId;

    @SerializedName("CommentText")
    private String commentText;

    /** "MMM dd yyyy hh:mma" from the server; the screen stores it back reformatted. */
    @SerializedName("CommentDate")
    private String commentDate;

    /** The "Reply" value in its JSON form, set by the screen. */
    private transient String reply;

    @SerializedName("UserDetails")
    private UserDetails user;

    /**
     * Kept as a JsonArray, so readers pull each reply's keys out by name. This field is null when
     * the server omits "SubComments".
     */
    @SerializedName("SubComments")
    private JsonArray subComments;

    public String getCommentId() {
        return commentId;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCommentDate() {
        return commentDate;
    }

    /**
     * Overwrites the server's text in place, so after a screen has reformatted it, getCommentDate
     * no longer returns the server's format.
     */
    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public UserDetails getUser() {
        return user;
    }

    public JsonArray getSubComments() {
        return subComments;
    }

    /** The comment's author. */
    public static class UserDetails {

        @SerializedName("Name")
        private String name;

        /** An image file name under Pics/<SchoolCode>/, or empty. */
        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /** The author's picture as a URL on the school's server, or "" when there is none. */
        public String getPhotoPath(Context context) {
            // TextUtils.isEmpty is true for both null and "", so a missing photo yields "" instead
            // of a URL ending in "null".
            if (TextUtils.isEmpty(photoPath)) {
                return "";
            }
            // Joins the parts with no added separator, so the base URL must end with "/". For
            // example, base B, school code S and photo "a.jpg" give B + "Pics/S/a.jpg".
            return SessionPrefs.getBaseUrl(context) + "Pics/" + SessionPrefs.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
