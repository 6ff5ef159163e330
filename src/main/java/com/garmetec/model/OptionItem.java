/*
 * An immutable menu or legend entry: all three values are set once by the constructor and only
 * read afterwards. TeacherTimetableDialog shows its titles in list order.
 */
package com.garmetec.model;

/** One entry of a menu or legend: an icon, a title and a colour ("#rrggbb", or "" for none). */
public class OptionItem {

    private int iconRes;
    private String title;
    /**
     * Kept as text, so an empty value has to be checked before it is parsed as a colour.
     */
    private String color;

    public OptionItem(int iconRes, String title, String color) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
