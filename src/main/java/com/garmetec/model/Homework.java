/*
 * Holds one work as Gson fills it from both the list and the detail responses, so fields a
 * response lacks keep their defaults. The getters return stored values unchanged, except that
 * getDate and getSelectedDate return the full date-time strings. previousWork is never read from
 * or written to JSON and is set by the screen after loading.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A work (homework, test, assignment...) as the server lists it and as its detail call returns it. */
public class Homework {

    /** The work's number: the paging cursor and the id of every call about this work. */
    @SerializedName("WorkId")
    private int workId;

    /**
     * A text id kept apart from the numeric workId; neither is derived from the other here.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    /** "Test", "Assignment", "Homework"... */
    @SerializedName("WorkType")
    private String type;

    /** HTML. */
    @SerializedName("Description")
    private String description;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("TeacherName")
    private String teacher;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("Entity")
    private String entity;

    @SerializedName("DueDate")
    private String dueDate;

    /** "MM/dd/yyyy HH:mm:ss". */
    @SerializedName("DueDateTime")
    private String dueDateTime;

    /** "MM/dd/yyyy". */
    @SerializedName("CreatedDate")
    private String createdDate;

    /** "MM/dd/yyyy HH:mm:ss". */
    @SerializedName("CreatedDateTime")
    private String createdDateTime;

    /**
     * A missing key leaves false, so an absent flag reads as not submitted.
     */
    @SerializedName("IsSubmitted")
    private boolean workSubmitted;

    /** 0 pending, 1 approved, 2 not approved. */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;

    @SerializedName("EnableComment")
    private boolean commentEnabled;

    @SerializedName("IsSolution")
    private boolean solution;

    /** A file name under UploadedPdf/. */
    @SerializedName("SolutionFile")
    private String solutionFile;

    /**
     * null, not an empty list, when the response has no "Attachments", so callers must check
     * before iterating.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    @SerializedName("VideoId")
    private String videoId;

    @SerializedName("DocumentLink")
    private String documentLink;

    @SerializedName("Remarks")
    private String remarks;

    /** Set by the screen that lists previous works; not sent by the server. */
    private transient boolean previousWork;

    public int getWorkId() {
        return workId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClassName() {
        return className;
    }

    public String getEntity() {
        return entity;
    }

    /** The due day, which the lists hand on as the work's "Due Date". */
    public String getDate() {
        return dueDateTime;
    }

    /** The day the work was set, which the lists hand on as "Created on". */
    public String getSelectedDate() {
        return createdDateTime;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getDocumentLink() {
        return documentLink;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isPreviousWork() {
        return previousWork;
    }

    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
