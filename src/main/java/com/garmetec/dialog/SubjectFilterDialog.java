/*
 * Lists the given subjects in a single-choice list, checks the one whose id matches the current
 * filter, and on a tap closes and reports the tapped subject's id and name. Subject ids arrive as
 * text, so the current id is compared as text and the tapped id is parsed back to an int before it
 * is reported.
 */
package com.garmetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garmetec.model.SubjectItem;

import java.util.ArrayList;

/**
 * Picks the subject that a work list is filtered by; the current one is checked. A pick reports
 * the subject's id (-1 for "All") and name, and closes the dialog: the caller sends that id as
 * "SubjectId".
 */
public class SubjectFilterDialog extends DialogFragment {

    public interface SubjectSelectedListener {
        void onSubjectSelected(int subjectId, String name);
    }

    private final Context context;
    private final ArrayList<SubjectItem> subjects;
    private final int selectedSubjectId;
    private final SubjectSelectedListener listener;

    public SubjectFilterDialog(Context context, ArrayList<SubjectItem> subjects, int selectedSubjectId,
                               SubjectSelectedListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.selectedSubjectId = selectedSubjectId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // names is filled in list order, so a row index reached from a tap is also the index into
        // subjects.
        String[] names = new String[subjects.size()];
        int checked = -1;
        for (int i = 0; i < subjects.size(); i++) {
            names[i] = subjects.get(i).getSubjectName();
            // The int id is compared as text, so 7 matches "7", -1 matches an entry whose id is
            // "-1", and "07" does not match 7. If no entry matches, checked stays -1 and no row is
            // checked.
            if (subjects.get(i).getSubjectId().equals(String.valueOf(selectedSubjectId))) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Subject")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so the listener acts after the dialog has
                        // closed.
                        dismiss();
                        SubjectItem subject = subjects.get(which);
                        // The reported id is the tapped subject's text id read as an int, for
                        // example "12" gives 12. The name is reported as listed.
                        listener.onSubjectSelected(Integer.parseInt(subject.getSubjectId()), subject.getSubjectName());
                    }
                })
                .create();
    }
}
