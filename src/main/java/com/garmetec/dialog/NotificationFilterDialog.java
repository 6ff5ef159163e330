/*
 * Offers three notification filters as a single-choice list and checks the one matching the
 * current status id. A tap closes the dialog and reports the status id of the tapped label. The
 * labels and ids live in two parallel arrays, and a row index is the only link between them.
 */
package com.garmetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Picks which notifications to list: all (-1), unread (0) or read (1); the current one is
 * checked. A pick reports its status id and closes the dialog.
 */
public class NotificationFilterDialog extends DialogFragment {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int selectId);
    }

    private static final String[] FILTERS = {"All", "Unread", "Read"};
    /**
     * Matched to FILTERS by index: the label at position i stands for the id at position i. Both
     * arrays must keep the same length and order.
     */
    private static final int[] STATUS_IDS = {-1, 0, 1};

    private final Context context;
    private final int currentStatusId;
    private final OnFilterSelectedListener listener;

    public NotificationFilterDialog(Context context, int currentStatusId, OnFilterSelectedListener listener) {
        this.context = context;
        this.currentStatusId = currentStatusId;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, a current status id of 0 checks "Unread" (index 1). Any value other than
        // -1, 0 or 1 leaves -1, so no row is checked.
        int checked = -1;
        for (int i = 0; i < STATUS_IDS.length; i++) {
            if (STATUS_IDS[i] == currentStatusId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("Notifications")
                .setSingleChoiceItems(FILTERS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        // Maps the tapped row back to its id: "Read" at index 2 reports 1, and
                        // "All" at index 0 reports -1.
                        listener.onFilterSelected(STATUS_IDS[which]);
                    }
                })
                .create();
    }
}
