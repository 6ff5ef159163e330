/*
 * Holds a subject's id and name, both kept as strings, plus a selection flag that a list can flip
 * with setSelected to mark the chosen entry.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

/** A subject of a class, as the subject lists and filters show it. */
public class SubjectItem {

    @SerializedName("SubjectId")
    private String subjectId;

    @SerializedName("SubjectName")
    private String subjectName;

    /** "1" when the entry is the chosen one, "0" otherwise. */
    @SerializedName("Selected")
    private String selected;

    /**
     * Leaves selected null until setSelected is called, so an entry built here is neither "1" nor
     * "0" at first.
     */
    public SubjectItem(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
