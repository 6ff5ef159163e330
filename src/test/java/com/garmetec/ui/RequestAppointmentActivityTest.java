/*
 * Tests a parent's appointment request form, opened from the home's "Request Appointment" button.
 * The first test picks a date three days ahead in the material date picker, enters a reason, picks
 * the afternoon slot and submits. It then checks the shown date, the new row in the Appointments
 * table, the toast and the RESULT_OK. An empty reason is stopped before anything is sent, while a
 * reason of only spaces reaches the server, which refuses it. The Appointments table holds one row
 * before each test, so its size shows whether anything was stored.
 */
package com.garmetec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.garmetec.AppTestBase;
import com.garmetec.R;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RequestAppointmentActivityTest extends AppTestBase {

    private RequestAppointmentActivity open() throws Exception {
        // Every test works as parent1, whose parent and student ids are asserted on the stored
        // row.
        signIn("parent1", "parent123");
        return Robolectric.buildActivity(RequestAppointmentActivity.class, HomeButtons.tap("Request Appointment"))
                .setup().get();
    }

    @Test
    public void submitStoresTheRequestForTheParentAndStudentAndCloses() throws Exception {
        RequestAppointmentActivity activity = open();
        Calendar day = Calendar.getInstance();
        // A date three days after today, taken from the device clock, so the expected text changes
        // from run to run.
        day.add(Calendar.DAY_OF_MONTH, 3);

        activity.findViewById(R.id.txtRequestDate).performClick();
        // Lets the picker's dialog fragment be added before it is looked up by its tag.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Selecting a day does not set the date; pressing the picker's OK button delivers it to
        // the form.
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.edtReason)).setText("Discuss the term report");
        activity.findViewById(R.id.radioButtonAfterNoon).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        idleUntil(activity::isFinishing);

        // Both the shown date and the stored RequestDate use "MMM dd, yyyy" in English, so one
        // formatted string checks both.
        String date = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(day.getTime());
        assertEquals(date, ((TextView) activity.findViewById(R.id.txtRequestDate)).getText().toString());
        // One seeded appointment plus the new one.
        assertEquals(2, server.table("Appointments").size());
        JsonObject stored = server.table("Appointments").get(1).getAsJsonObject();
        assertEquals("11", stored.get("ParentId").getAsString());
        assertEquals("101", stored.get("StudentId").getAsString());
        assertEquals(date, stored.get("RequestDate").getAsString());
        // The afternoon radio button is stored as "Afternoon".
        assertEquals("Afternoon", stored.get("Slot").getAsString());
        assertEquals("Discuss the term report", stored.get("Reason").getAsString());
        assertEquals("Appointment requested successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyReasonSendsNothing() throws Exception {
        RequestAppointmentActivity activity = open();

        activity.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();

        // No dialog appeared, meaning the empty reason was stopped on the device before any
        // request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.table("Appointments").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBlankReasonIsRefusedByTheServerAndTheFormStaysOpen() throws Exception {
        RequestAppointmentActivity activity = open();

        ((EditText) activity.findViewById(R.id.edtReason)).setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);

        // The server's message is shown as a toast, and nothing is stored.
        assertEquals("Please enter the reason.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("Appointments").size());
        assertFalse(activity.isFinishing());
    }
}
