/*
 * Shows the given options' titles as a plain list for one timetable period and reports the tapped
 * entry as a 1-based position. A plain item list closes the dialog after a tap and shows no check
 * mark.
 */
package com.garmetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garmetec.model.OptionItem;

import java.util.ArrayList;

/**
 * The options of one period of a teacher's timetable, as the period lists them. A pick reports
 * the option's 1-based position and closes the dialog.
 */
public class TeacherTimetableDialog extends DialogFragment {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int pos);
    }

    private final Context context;
    private final ArrayList<OptionItem> options;
    private final OnOptionSelectedListener listener;

    public TeacherTimetableDialog(Context context, ArrayList<OptionItem> options, OnOptionSelectedListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // titles keeps the order of options, so a tapped row's index maps straight back to its
        // OptionItem.
        String[] titles = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            titles[i] = options.get(i).getTitle();
        }
        return new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports which + 1, so the third title reports 3. To find the option, the
                        // caller must index the same list with pos - 1.
                        listener.onOptionSelected(which + 1);
                    }
                })
                .create();
    }
}
