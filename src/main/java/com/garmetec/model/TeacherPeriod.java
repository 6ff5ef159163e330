/*
 * Extends a class timetable entry with what a teacher's own timetable needs: the period's start
 * time, its order in the day and the note-link flag, all read from JSON. getOptions builds the
 * action menu for one period. The timetable screen maps a tap to an action by its position in that
 * menu, not by its label.
 */
package com.garmetec.model;

import com.garmetec.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One period of a teacher's weekly timetable: a timetable entry with its start and place in the day. */
public class TeacherPeriod extends TimetableEntry {

    /** "hh:mm AM". */
    @SerializedName("StartTime")
    private String startTime;

    /** The period's place in the day: 1 for the first period... */
    @SerializedName("TimeOrder")
    private Integer timeOrder;

    /**
     * Read from "IsUserTeacherNoteLink"; it stays false when the key is absent, because a boolean
     * field defaults to false.
     */
    @SerializedName("IsUserTeacherNoteLink")
    private boolean userTeacherNoteLink;

    public String getStartTime() {
        return startTime;
    }

    /**
     * Boxed, so it is null when the JSON has no "TimeOrder"; a caller that unboxes it must check
     * for null first.
     */
    public Integer getTimeOrder() {
        return timeOrder;
    }

    public boolean isUserTeacherNoteLink() {
        return userTeacherNoteLink;
    }

    /**
     * What a teacher can open for this period, in the order whose 1-based position the timetable
     * screen acts on: 1 attendance, 2 work, 3 notice, 4 syllabus, 5 diary, 6 warning cards,
     * 7 appreciation cards, 8 performance.
     */
    public ArrayList<OptionItem> getOptions() {
        // Builds a new list on each call, so a caller may change it freely. Reordering these adds
        // changes which action each position opens.
        ArrayList<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem(R.drawable.attendance, "Attendance", ""));
        options.add(new OptionItem(R.drawable.homework, "Work", ""));
        options.add(new OptionItem(R.drawable.notice, "Notice", ""));
        options.add(new OptionItem(R.drawable.syllabus, "Syllabus", ""));
        options.add(new OptionItem(R.drawable.ic_comment, "Diary", ""));
        options.add(new OptionItem(R.drawable.ic_not_approved, "Warning Card", ""));
        options.add(new OptionItem(R.drawable.ic_approved, "Appreciation Card", ""));
        options.add(new OptionItem(R.drawable.performance, "Performance", ""));
        return options;
    }
}
