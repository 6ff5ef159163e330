/*
 * Reads the session's string settings from the private SharedPreferences file named by
 * SessionPrefs.PREFS_NAME. Both public methods go through get, which turns a missing key into "",
 * so neither method has to check for null.
 */
package com.garmetec.db;

import android.content.Context;
import android.text.TextUtils;

import com.garmetec.utils.SessionPrefs;

/**
 * The school's settings as its sign-in gave them (kept by SessionPrefs under their own names):
 * flags such as "IsEasyFee", and the database connection that a name stands for.
 */
public class DbConfigResolver {

    private String get(Context context, String key) {
        return context.getSharedPreferences(SessionPrefs.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /** The setting as a flag: "true" or "1" is true; a setting the sign-in did not give is false. */
    public boolean getBooleanValue(Context context, String key) {
        String value = get(context, key);
        // The "true" match ignores case and the "1" match is exact: "TRUE" and "1" give true,
        // while "yes", "01" and "" give false.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    /** The DbCon that the connection name stands for in the session, or the name itself when it is one. */
    public String resolveDbCon(Context context, String dbConnection) {
        String dbCon = get(context, dbConnection);
        // A non-empty stored value replaces the name. For example, "X" stored under "Main" gives
        // "X", and nothing stored under "Main" gives "Main" back unchanged.
        return TextUtils.isEmpty(dbCon) ? dbConnection : dbCon;
    }
}
