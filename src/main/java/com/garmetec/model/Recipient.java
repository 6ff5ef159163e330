/*
 * Holds one notice addressee as Gson fills it from "Name" and "Image", and implements Parcelable
 * so the recipient list can be passed between screens. The only constructor reads from a Parcel.
 */
package com.garmetec.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One addressee of a notice: a name and an image file name under Pics/<SchoolCode>/ (may be empty). */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Image")
    private String image;

    /**
     * Reads name then image, the same order writeToParcel uses. Swapping either order would
     * exchange the two values.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        image = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the bare file name. Unlike Comment.UserDetails, no URL is built here, so callers add
     * the base URL, "Pics/" and the school code themselves.
     */
    public String getImage() {
        return image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this by name when rebuilding recipients. newArray supplies typed arrays of the
     * given size.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };
}
