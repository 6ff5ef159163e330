/*
 * Shows the given classes as a single-choice list, with the row whose id equals the current class
 * id checked. A tap closes the dialog and passes that row's class id and name to the listener. The
 * list, the current id and the listener all come through the constructor and are read when the
 * dialog is built. The list's order fixes both the row order and the index that a tap maps back
 * to, so the list must not change while the dialog is shown.
 */
package com.garmetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garmetec.model.ClassInfo;

import java.util.ArrayList;

/**
 * Picks one of the loaded classes; the current class is checked. A pick reports the class's id and
 * name and closes the dialog. The mode names the screen that asks ("TimeTable").
 */
public class ClassSelectDialog extends DialogFragment {

    /**
     * This dialog only ever calls onClassSelected, but implementers must still provide
     * onItemSelected.
     */
    public interface OnClassSelectedListener {
        void onClassSelected(int classId, String className);

        void onItemSelected(int itemId);
    }

    private final Context context;
    private final ArrayList<ClassInfo> classes;
    private final int selectedClassId;
    private final OnClassSelectedListener listener;

    public ClassSelectDialog(Context context, ArrayList<ClassInfo> classes, int selectedClassId, String mode,
                             OnClassSelectedListener listener) {
        this.context = context;
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[classes.size()];
        // Stays -1, so no row is checked, when no class has the current id. If two classes share
        // that id, the later one is checked, because the loop keeps overwriting.
        int checked = -1;
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getClassName();
            if (classes.get(i).getClassId() == selectedClassId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Select Class")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the callback, so whatever the listener does next runs
                        // with this dialog already closed.
                        dismiss();
                        // which is the tapped row's index, which is also its index in classes,
                        // because names was filled in that same order.
                        listener.onClassSelected(classes.get(which).getClassId(), classes.get(which).getClassName());
                    }
                })
                .create();
    }
}
