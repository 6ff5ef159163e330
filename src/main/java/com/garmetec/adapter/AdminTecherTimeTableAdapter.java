/*
 * Holds a list of timetable entries that callers fill with clear and addAll; neither of these
 * notifies, so the caller must call a notify method afterwards. Each bound row shares one click
 * listener across its row view and four child views, and the listener checks the view id to tell
 * the dot button from the rest. Row taps report the adapter position, while menu choices report
 * the item id instead, so the meaning of the listener's third argument depends on the view passed.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.TimetableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The periods of a class timetable: slot, class and subject, teacher. Each tap reports the tapped
 * view with the row's entry and position; the dot button first shows the row menu and reports the
 * chosen entry's number (1 to 8) as the position.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.EntryHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, TimetableEntry entry, int position);
    }

    /**
     * Labels for the dot menu; an entry's index in this array plus one becomes its menu id and
     * order, so "Diary" gets id 3.
     */
    private static final String[] ROW_MENU = {"Notice", "Gallery", "Diary", "Attendance", "Warning Cards",
            "Leave Applications", "Performance", "Appreciation Cards"};

    private final OnItemClickListener listener;
    private final List<TimetableEntry> items = new ArrayList<>();

    public AdminTecherTimeTableAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(List<TimetableEntry> entries) {
        items.addAll(entries);
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(final EntryHolder holder, int position) {
        final TimetableEntry entry = items.get(position);
        holder.txtTime.setText(entry.getTimeSlot());
        holder.txtClass.setText(entry.getClassName() + " - " + entry.getSubjectName());
        holder.txtTeacher.setText(entry.getTeacherName());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any view other than the dot button reports at once with the current adapter
                // position.
                if (v.getId() != R.id.btn_dot) {
                    listener.onItemClick(v, entry, holder.getAdapterPosition());
                    return;
                }
                // A new menu is built on each dot tap and anchored to the button.
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < ROW_MENU.length; i++) {
                    // Group 0, and ids and order both i + 1, so the ids run from 1 to 8 in array
                    // order.
                    menu.getMenu().add(0, i + 1, i + 1, ROW_MENU[i]);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Passes the menu item id, not the row position; the listener can tell the
                        // two apart because the view here is btn_dot.
                        listener.onItemClick(v, entry, item.getItemId());
                        // Returning true marks the menu click as handled.
                        return true;
                    }
                });
                menu.show();
            }
        };
        // The same listener goes on all five views, and the id check inside it decides the action.
        holder.itemView.setOnClickListener(click);
        holder.imgCategory.setOnClickListener(click);
        holder.btnSyllabus.setOnClickListener(click);
        holder.btnDot.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtClass;
        final TextView txtTeacher;
        final View imgCategory;
        final View btnSyllabus;
        final View btnDot;
        final View btnHomework;

        EntryHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtTeacher = itemView.findViewById(R.id.txtTeacher);
            imgCategory = itemView.findViewById(R.id.img_category);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            btnDot = itemView.findViewById(R.id.btn_dot);
            btnHomework = itemView.findViewById(R.id.btn_homework);
        }
    }
}
