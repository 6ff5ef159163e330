/*
 * Maps one timetable JSON record to fields by their SerializedName keys and exposes them only
 * through getters; TeacherPeriod extends it with teacher-specific fields. Ids are plain ints, so a
 * missing numeric key reads as 0, and a missing boolean reads as false.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

/** One period of a class's weekly timetable: day, time slot, class, subject and teacher. */
public class TimetableEntry {

    /** "Monday"... */
    @SerializedName("Day")
    private String day;

    /** "hh:mm AM-hh:mm PM". */
    @SerializedName("TimeSlot")
    private String timeSlot;

    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    /**
     * TeacherClassId and ClassId come as separate keys and are stored separately; neither is
     * derived from the other.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("SubjectId")
    private int subjectId;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("SubjectName")
    private String subjectName;

    /**
     * TeacherId and UserTeacherId are likewise two separate keys, kept as two fields.
     */
    @SerializedName("TeacherId")
    private int teacherId;

    @SerializedName("UserTeacherId")
    private int userTeacherId;

    @SerializedName("TeacherName")
    private String teacherName;

    public String getDay() {
        return day;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public int getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
