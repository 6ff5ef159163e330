/*
 * Lists a fixed set of ten options for one class timetable row and reports the tapped one to the
 * listener as a 1-based number. Because it uses a plain item list rather than a choice list, the
 * dialog closes on its own after a tap and shows no check mark.
 */
package com.garmetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The options of one class timetable row. A pick reports the option's number, 1 to 10, and
 * closes the dialog. Whether the row's teacher is the class teacher is passed along by the
 * caller; the list is the same either way.
 */
public class ClassTimetableDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }

    /**
     * An option's number is its index plus one, so "Syllabus" is 1 and "Performance" is 10.
     * Inserting or moving an entry renumbers every later option for every listener.
     */
    private static final String[] OPTIONS = {"Syllabus", "Work", "Notice", "Gallery", "Diary", "Attendance",
            "Warning Cards", "Appreciation Cards", "Leave Applications", "Performance"};

    private final Context context;
    private final OnOptionSelectedListener listener;

    public ClassTimetableDialog(Context context, boolean isClassTeacher, OnOptionSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setItems(OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0-based, so tapping "Work" (index 1) reports 2.
                        listener.onOptionSelected(which + 1);
                    }
                })
                .create();
    }
}
