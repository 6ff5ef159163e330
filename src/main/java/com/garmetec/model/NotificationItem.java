/*
 * Holds one notification as Gson reads it. Its nested Data carries the numbers a tap needs: the
 * item type, its id and a value. read is the only field with a setter, so the screen can mark an
 * item without reloading it.
 */
package com.garmetec.model;

import com.google.gson.annotations.SerializedName;

/** One entry of the user's notifications; its Data tells which screen a tap opens. */
public class NotificationItem {

    @SerializedName("Id")
    private int id;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("Title")
    private String title;

    @SerializedName("Message")
    private String message;

    @SerializedName("Date")
    private String date;

    @SerializedName("Data")
    private Data data;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing in this class reports the change anywhere.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public Data getData() {
        return data;
    }

    /** What the notification is about: its type, the id of the item and a type-specific value. */
    public static class Data {

        @SerializedName("Type")
        private int type;

        @SerializedName("Id")
        private int id;

        @SerializedName("Value")
        private String value;

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
