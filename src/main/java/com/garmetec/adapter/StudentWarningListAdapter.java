/*
 * Holds one class's students and binds each to item_student_warning, keeping checked students in a
 * set apart from the list. setItems replaces the list and redraws but leaves the set alone, so a
 * student stays checked across reloads until clearSelections runs. Each bind restores the checkbox
 * from the set because rows are recycled. One listener per row serves the row, the checkbox and
 * the colour area. It updates the set before reporting a checkbox tap, so the caller already sees
 * the new selection.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.StudentInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A class's students for issuing cards: name and admission number, a card-colour area and, when
 * selection is enabled, a checkbox. A tap on the checkbox reports the checkbox after its state
 * has changed; a tap on the colour area or anywhere else on the row reports that view.
 */
public class StudentWarningListAdapter extends RecyclerView.Adapter<StudentWarningListAdapter.StudentHolder> {

    public interface OnStudentActionListener {
        void onStudentAction(View v, StudentInfo info);
    }

    private final boolean selectionEnabled;
    private final OnStudentActionListener listener;
    private final ArrayList<StudentInfo> items = new ArrayList<>();
    /**
     * Membership uses StudentInfo's equals and hashCode, so a reloaded object counts as checked
     * only if it equals the one stored.
     */
    private final Set<StudentInfo> checked = new HashSet<>();

    public StudentWarningListAdapter(boolean selectionEnabled, OnStudentActionListener listener) {
        this.selectionEnabled = selectionEnabled;
        this.listener = listener;
    }

    public void setItems(ArrayList<StudentInfo> students) {
        items.clear();
        items.addAll(students);
        notifyDataSetChanged();
    }

    public void clearSelections() {
        // Redraws nothing, so checkboxes on screen keep their ticks until their rows are bound
        // again.
        checked.clear();
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_warning, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, int position) {
        final StudentInfo info = items.get(position);
        holder.txtName.setText(info.getName());
        holder.txtAdmissionNo.setText(info.getAdmissionNo());
        // A row whose checkbox is hidden still carries a state from the set; it just isn't shown.
        holder.checkStudent.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        // Set on every bind because a recycled row keeps the last student's tick.
        holder.checkStudent.setChecked(checked.contains(info));

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.checkStudent) {
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state: ticking adds the student and unticking removes it.
                    if (((CheckBox) v).isChecked()) {
                        checked.add(info);
                    } else {
                        checked.remove(info);
                    }
                }
                listener.onStudentAction(v, info);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.checkStudent.setOnClickListener(click);
        holder.layoutWCardColor.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StudentHolder extends RecyclerView.ViewHolder {
        final CheckBox checkStudent;
        final View layoutWCardColor;
        final TextView txtName;
        final TextView txtAdmissionNo;

        StudentHolder(View itemView) {
            super(itemView);
            checkStudent = itemView.findViewById(R.id.checkStudent);
            layoutWCardColor = itemView.findViewById(R.id.layoutWCardColor);
            txtName = itemView.findViewById(R.id.txtName);
            txtAdmissionNo = itemView.findViewById(R.id.txtAdmissionNo);
        }
    }
}
