/*
 * Fills the shared card row with the teacher who issued the card and hides the class line. Date,
 * remarks and the tap stay with WarningCardAdapter.
 */
package com.garmetec.adapter;

import android.view.View;

import com.garmetec.model.DiaryItem;

/**
 * Cards a student has received: the teacher who issued each, date and remarks. A tap reports
 * the row with its card.
 */
public class PreviousWarningCardStudentAdapter extends WarningCardAdapter {

    /**
     * Adds nothing to CardClickListener; it gives callers a type for this list.
     */
    public interface StudentCardClickListener extends CardClickListener {
    }

    public PreviousWarningCardStudentAdapter(StudentCardClickListener listener) {
        super(listener);
    }

    @Override
    void bindNames(CardHolder holder, DiaryItem item) {
        holder.txtName.setText(item.getTeacherName());
        // This adapter sets the view to GONE on every bind and never shows it, so recycled rows
        // stay consistent.
        holder.txtClass.setVisibility(View.GONE);
    }
}
