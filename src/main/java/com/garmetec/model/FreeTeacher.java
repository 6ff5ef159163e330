/*
 * A read-only teacher entry whose fields are named exactly like their JSON keys, because they have
 * no @SerializedName.
 */
package com.garmetec.model;

/**
 * A teacher with no period on the asked day, from "FreeTeachersInfo". Gson fills the fields by
 * their JSON names.
 */
public class FreeTeacher {

    private int TeacherId;
    private String TeacherName;

    public int getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }
}
