/*
 * Gson fills a class's id and name from "ClassId" and "ClassName", and ClassSelectDialog reads
 * them to build its rows and report a pick.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

/** A class of the school, as the class chooser lists it. */
public class ClassInfo {

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ClassName")
    private String className;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
