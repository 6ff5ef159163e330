/*
 * Holds subjects and binds each to item_subject as one text cell. setItems replaces the whole list
 * but redraws nothing, so the caller notifies the adapter afterwards. A tap hands the bound
 * subject, and the cell's position at tap time, to the listener given at construction.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.SubjectItem;

import java.util.ArrayList;

/** A grid of subjects, one cell each with its name. A tap reports the cell with its subject. */
public class SyllabusCoveredAdapter extends RecyclerView.Adapter<SyllabusCoveredAdapter.SubjectHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, SubjectItem course, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<SubjectItem> items = new ArrayList<>();

    public SyllabusCoveredAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<SubjectItem> subjects) {
        // Clearing first means a second call shows only the new subjects, not both sets together.
        items.clear();
        items.addAll(subjects);
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubjectHolder holder, int position) {
        final SubjectItem subject = items.get(position);
        holder.txtSubject.setText(subject.getSubjectName());
        // Set again on every bind so a recycled cell reports its current subject, not the one it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when tapped, so it follows moves made since binding and is -1 (NO_POSITION)
                // for a cell being removed.
                listener.onItemClick(v, subject, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SubjectHolder extends RecyclerView.ViewHolder {
        final TextView txtSubject;

        SubjectHolder(View itemView) {
            super(itemView);
            txtSubject = itemView.findViewById(R.id.txtSubject);
        }
    }
}
