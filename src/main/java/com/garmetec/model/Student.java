/*
 * Carries one student search result: ids, name, admission code and contact numbers, read from JSON
 * by the SerializedName keys. It is Parcelable so it can travel between screens in an Intent, as
 * ProfileActivityNew reads it. Android rebuilds it through CREATOR, which calls the Parcel
 * constructor. A Parcel carries no field names, so that constructor and writeToParcel must read
 * and write the six fields in the same order and with the same types.
 */
package com.garmetec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A student found by the student search. */
public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;

    @SerializedName("StudentName")
    private String studentName;

    @SerializedName("ClassId")
    private int classId;

    @SerializedName("ParentId")
    private int parentId;

    @SerializedName("AdmissionCode")
    private String admissionCode;

    /** One or more numbers, separated by ","; may contain ":". */
    @SerializedName("ContactNumber")
    private String contactNumber;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, String, int, int,
     * String, String. A new field must go at the same position in both methods, or every later
     * field shifts.
     */
    protected Student(Parcel in) {
        studentId = in.readInt();
        studentName = in.readString();
        classId = in.readInt();
        parentId = in.readInt();
        admissionCode = in.readString();
        contactNumber = in.readString();
    }

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getClassId() {
        return classId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(studentName);
        dest.writeInt(classId);
        dest.writeInt(parentId);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
