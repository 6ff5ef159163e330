package com.garmetec.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garmetec.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;

public class AppUtils {

    // Keys of the extras that the screens hand each other; one key for one value.
    public static final String ID = "GarmeTec.intent.extra.ID";
    public static final String CLASS_ID = "GarmeTec.intent.extra.CLASS_ID";
    public static final String PARENT_ID = "GarmeTec.intent.extra.PARENT_ID";
    public static final String STUDENT_ID = "GarmeTec.intent.extra.STUDENT_ID";
    public static final String NOTICE_TYPE = "GarmeTec.intent.extra.NOTICE_TYPE";
    /** The id text of a listed work or notice (not the ID that makes the detail screen fetch it). */
    public static final String KEY_ID = "GarmeTec.intent.extra.ITEM_ID";
    public static final String KEY_ENTITY = "GarmeTec.intent.extra.ENTITY";
    public static final String EXTRA_TITLE = "GarmeTec.intent.extra.TITLE";
    public static final String EXTRA_REMARKS = "GarmeTec.intent.extra.REMARKS";
    public static final String EXTRA_ATTACHMENTS = "GarmeTec.intent.extra.ATTACHMENTS";
    public static final String RECIPIENTS = "GarmeTec.intent.extra.RECIPIENTS";
    public static final String VIDEO = "GarmeTec.intent.extra.VIDEO";
    public static final String STUDY_MATERIAL = "GarmeTec.intent.extra.STUDY_MATERIAL";
    public static final String SOLUTION_FILE = "GarmeTec.intent.extra.SOLUTION_FILE";
    public static final String CURRENT_IMAGE = "GarmeTec.intent.extra.CURRENT_IMAGE";
    public static final String EXTRA_IMAGE_URL = "GarmeTec.intent.extra.IMAGE_URL";
    public static final String EXTRA_PDF_PATH = "GarmeTec.intent.extra.PDF_PATH";
    /** Whether the teacher's note link applies to the new notice. */
    public static final String EXTRA_FLAG_KEY = "GarmeTec.intent.extra.USER_TEACHER_NOTE_LINK";
    public static final String EXTRA_DATA_CHANGED = "GarmeTec.intent.extra.DATA_CHANGED";
    /** A JSON array, as text, of test results. */
    public static final String EXTRA_RESULTS = "GarmeTec.intent.extra.RESULTS";
    /** A database connection to be resolved by DbConfigResolver; "-1" for the session's own. */
    public static final String DBCONNECTION = "GarmeTec.intent.extra.DBCONNECTION";

    /** The CALL_FROM value of a screen opened from a notification. */
    public static final String CALL_FROM_NOTIFICATION = "Notification";

    /** The Authorization header value: the token that the server's sign-in gave out. */
    public static String getAuthToken(Context context) {
        return SessionPrefs.get(context, "Token");
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static CharSequence formatTitle(String title) {
        return title;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Gives a date picker the app's colour. */
    public static void styleDatePicker(Context context, DatePickerDialog dialog) {
        dialog.setAccentColor(getColor(context, R.color.theme_primary));
    }

    /**
     * Whether the date lies in the signed-in school's academic session ("SessionStartDate" to
     * "SessionEndDate" of the sign-in, "MM/dd/yyyy"); a bound that the sign-in did not give does
     * not limit.
     */
    public static boolean isDateInSession(Date date, Context context) {
        Date start = DateUtils.parseDate("MM/dd/yyyy", SessionPrefs.get(context, "SessionStartDate"));
        Date end = DateUtils.parseDate("MM/dd/yyyy", SessionPrefs.get(context, "SessionEndDate"));
        return (start == null || !date.before(start)) && (end == null || !date.after(end));
    }

    /** Shows the drawable at the start of the text. */
    public static void setDrawableLeft(TextView textView, int resId, Context context) {
        textView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, resId), null, null, null);
    }

    /**
     * Calls the first number of a contact text such as ":9822000044, 9822000045"; the caller has
     * checked the CALL_PHONE permission.
     */
    public static void makeCall(Context context, String contact) {
        String number = contact.replace(":", "").trim();
        number = number.contains(",") ? number.split(",")[0] : number;
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
