/*
 * Holds one card as Gson fills it from the server's JSON. It implements Parcelable so a card can
 * be handed to another screen. The only constructor reads from a Parcel, so instances come either
 * from Gson or from CREATOR. The getters are read-only: nothing changes a card after it is built.
 */
package com.garmetec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One warning or appreciation card: who got it, from whom, when and why. */
public class DiaryItem implements Parcelable {

    @SerializedName("CardId")
    private int cardId;

    @SerializedName("StudentName")
    private String studentName;

    @SerializedName("ClassName")
    private String className;

    @SerializedName("TeacherName")
    private String teacherName;

    @SerializedName("CardDate")
    private String cardDate;

    @SerializedName("Remarks")
    private String remarks;

    /**
     * Reads in the same order writeToParcel writes: the int card id first, then student, class,
     * teacher, date and remarks as strings. Adding a field means adding it at the same position in
     * both methods, or every later field shifts.
     */
    protected DiaryItem(Parcel in) {
        cardId = in.readInt();
        studentName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        cardDate = in.readString();
        remarks = in.readString();
    }

    public int getCardId() {
        return cardId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCardDate() {
        return cardDate;
    }

    public String getRemarks() {
        return remarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id as an int, so the reader must use readInt and not readString at this
        // position.
        dest.writeInt(cardId);
        dest.writeString(studentName);
        dest.writeString(className);
        dest.writeString(teacherName);
        dest.writeString(cardDate);
        dest.writeString(remarks);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this by name when unparcelling. createFromParcel delegates to the Parcel
     * constructor, and newArray supplies typed arrays.
     */
    public static final Creator<DiaryItem> CREATOR = new Creator<DiaryItem>() {
        @Override
        public DiaryItem createFromParcel(Parcel in) {
            return new DiaryItem(in);
        }

        @Override
        public DiaryItem[] newArray(int size) {
            return new DiaryItem[size];
        }
    };
}
