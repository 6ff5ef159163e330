package com.garmetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmetec.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in session: the values that the server's sign-in answers, kept under their JSON
 * names in one SharedPreferences file.
 */
public class SessionPrefs {

    public static final String PREFS_NAME = "session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static int getInt(Context context, String key) {
        String value = get(context, key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** Stores every plain value of the sign-in answer under its own name. */
    public static void save(Context context, JsonObject values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                editor.putString(entry.getKey(), entry.getValue().getAsString());
            }
        }
        editor.apply();
    }

    public static String getBaseUrl(Context context) {
        String url = get(context, "BaseUrl");
        return url.isEmpty() ? context.getString(R.string.base_url) : url;
    }

    public static String getDbCon(Context context) {
        return get(context, "DbCon");
    }

    public static String getSchoolCode(Context context) {
        return get(context, "SchoolCode");
    }

    public static String getSchoolId(Context context) {
        return get(context, "SchoolId");
    }

    /** 1 admin, 2 parent, 3 teacher. */
    public static int getUserType(Context context) {
        return getInt(context, "UserType");
    }

    public static String getUserId(Context context) {
        return get(context, "UserId");
    }

    public static String getStudentId(Context context) {
        return get(context, "StudentId");
    }

    public static String getParentId(Context context) {
        return get(context, "ParentId");
    }

    public static String getTeacherId(Context context) {
        return get(context, "TeacherId");
    }

    public static String getClassId(Context context) {
        return get(context, "ClassId");
    }

    public static boolean isCoordinator(Context context) {
        return Boolean.parseBoolean(get(context, "IsCoordinator"));
    }

    /** The login id of a parent; staff sign in with getStaffLoginId. */
    public static String getParentLoginId(Context context) {
        return get(context, "ParentLoginId");
    }

    public static String getStaffLoginId(Context context) {
        return get(context, "StaffLoginId");
    }

    public static String getEntity(Context context) {
        return get(context, "Entity");
    }

    public static String getEntityId(Context context) {
        return get(context, "EntityId");
    }

    public static int getEntityType(Context context) {
        return getInt(context, "EntityType");
    }

    public static String getNoticeEntityId(Context context) {
        return get(context, "NoticeEntityId");
    }

    public static String getWorkEntityId(Context context) {
        return get(context, "WorkEntityId");
    }

    public static int getWarningCardAccess(Context context) {
        return getInt(context, "WarningCardAccess");
    }

    public static boolean isLeaveFeatureEnabled(Context context) {
        return Boolean.parseBoolean(get(context, "IsLeaveFeatureEnabled"));
    }

    public static void saveNames(Context context, String names) {
        prefs(context).edit().putString("Names", names).apply();
    }
}
