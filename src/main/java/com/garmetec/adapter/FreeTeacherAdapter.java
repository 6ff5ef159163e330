/*
 * Keeps a list of FreeTeacher items and binds each teacher's name to an item_free_teacher row.
 * clear empties the list without refreshing, while addAll appends and refreshes, so clear followed
 * by addAll shows only the new teachers in a single refresh.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.FreeTeacher;

import java.util.ArrayList;
import java.util.List;

/** The teachers free on the chosen day, one name a row. */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.TeacherHolder> {

    public interface OnTeacherClickListener {
        void onTeacherClick(View v, FreeTeacher teacher);
    }

    private final OnTeacherClickListener listener;
    private final ArrayList<FreeTeacher> teachers = new ArrayList<>();

    public FreeTeacherAdapter(OnTeacherClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        teachers.clear();
    }

    /** Appends the teachers and refreshes the list; the caller does not notify after it. */
    public void addAll(List<FreeTeacher> list) {
        // Appends to the current list, so without a prior clear the earlier teachers stay in
        // front.
        teachers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherHolder holder, int position) {
        // Captured by the click listener, so a tap reports the teacher bound at this time,
        // whatever its current position.
        final FreeTeacher teacher = teachers.get(position);
        holder.txtTeacherName.setText(teacher.getTeacherName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view and the teacher are passed, with no position.
                listener.onTeacherClick(v, teacher);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    static class TeacherHolder extends RecyclerView.ViewHolder {
        final TextView txtTeacherName;

        TeacherHolder(View itemView) {
            super(itemView);
            txtTeacherName = itemView.findViewById(R.id.txtTeacherName);
        }
    }
}
