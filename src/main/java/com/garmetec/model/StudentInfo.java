/*
 * Carries one student of a class for the card screens: id, name, class name and admission number,
 * read from JSON keys. It is Parcelable so it can travel in an Intent, as CreateCardsActivity
 * reads it under the diary_item extra.
 */
package com.garmetec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student of a class, as listed for issuing warning or appreciation cards. */
public class StudentInfo implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("StudentName")
    private String name;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("AdmissionNo")
    private String admissionNo;

    /**
     * Reads one int and then three Strings, the same order writeToParcel writes them; a change
     * must be made in both places, or the fields shift.
     */
    protected StudentInfo(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        className = in.readString();
        admissionNo = in.readString();
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(className);
        dest.writeString(admissionNo);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no special contents to flag.
        return 0;
    }

    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel in) {
            return new StudentInfo(in);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };
}
