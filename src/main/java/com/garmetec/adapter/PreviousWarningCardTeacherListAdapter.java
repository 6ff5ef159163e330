/*
 * Fills the shared card row with the student's name and class, and leaves date, remarks and the
 * tap to WarningCardAdapter.
 */
package com.garmetec.adapter;

import com.garmetec.model.DiaryItem;

/**
 * Cards a teacher has issued: the student and class, date and remarks. A tap reports the row
 * with its card.
 */
public class PreviousWarningCardTeacherListAdapter extends WarningCardAdapter {

    public interface TeacherCardClickListener extends CardClickListener {
    }

    public PreviousWarningCardTeacherListAdapter(TeacherCardClickListener listener) {
        super(listener);
    }

    @Override
    void bindNames(CardHolder holder, DiaryItem item) {
        holder.txtName.setText(item.getStudentName());
        // The class view is never hidden here, so it keeps the visibility the layout gives it.
        holder.txtClass.setText(item.getClassName());
    }
}
