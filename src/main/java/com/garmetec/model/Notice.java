/*
 * Holds one notice as Gson fills it from the list and detail responses. It has no setters, so a
 * notice is read-only once parsed. Recipients and attachments are nested Parcelable types, so
 * either can be passed on to another screen.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A notice (announcement) as the server lists it and as its detail call returns it. */
public class Notice {

    /** The notice's number: the paging cursor and the id of every call about this notice. */
    @SerializedName("WorkId")
    private int workId;

    @SerializedName("Id")
    private String id;

    @SerializedName("NoticeType")
    private String noticeType;

    @SerializedName("Description")
    private String description;

    /** The audience: "School", "Class", "Teacher"... */
    @SerializedName("EntityFor")
    private String entityFor;

    /** "MM/dd/yyyy", possibly wrapped in quotes. */
    @SerializedName("NoticeDate")
    private String date;

    /** "MM/dd/yyyy", possibly wrapped in quotes. */
    @SerializedName("SelectedDate")
    private String selectedDate;

    /**
     * A missing key leaves false, so comments count as disabled.
     */
    @SerializedName("EnableComment")
    private boolean commentEnabled;

    /**
     * Both lists are null, not empty, when their key is missing from the response.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    public int getWorkId() {
        return workId;
    }

    public String getId() {
        return id;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getDescription() {
        return description;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public String getDate() {
        return date;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
