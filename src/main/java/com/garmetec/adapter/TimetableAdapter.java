/*
 * Holds one teacher's periods and binds each to item_teacher_period. clearItems and addItems
 * change the list without redrawing, so the caller notifies the adapter after them. One click
 * listener per row serves the four buttons, the menu image and the dot image. It reports the row
 * position for every view except the dot image, which opens a popup whose chosen entry id comes
 * through the position argument. The row itself has no click listener, so a tap outside those
 * views reports nothing.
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
import com.garmetec.model.TeacherPeriod;

import java.util.ArrayList;
import java.util.List;

/**
 * One teacher's periods of a day: time, class and subject, and the row's buttons. Each tap reports
 * the tapped view with the period and its position; the dot button first shows the row menu and
 * reports the chosen entry's number as the position (1 syllabus, 2 notice, 3 diary, 5 warning
 * cards, 6 performance, 7 appreciation cards).
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.PeriodHolder> {

    public interface OnPeriodClickListener {
        /**
         * pos is the adapter position unless v is img_dot; then it is a menu entry id from
         * DOT_MENU_IDS.
         */
        void onPeriodClick(View v, TeacherPeriod period, int pos);
    }

    /**
     * Paired by index with DOT_MENU, so the two arrays must stay the same length. The ids skip 4,
     * so no menu choice reports 4.
     */
    private static final int[] DOT_MENU_IDS = {1, 2, 3, 5, 6, 7};
    private static final String[] DOT_MENU = {"Syllabus", "Notice", "Diary", "Warning Cards", "Performance",
            "Appreciation Cards"};

    private final OnPeriodClickListener listener;
    private final List<TeacherPeriod> items = new ArrayList<>();

    public TimetableAdapter(OnPeriodClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(List<TeacherPeriod> periods) {
        items.addAll(periods);
    }

    @Override
    public PeriodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeriodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_period, parent, false));
    }

    @Override
    public void onBindViewHolder(final PeriodHolder holder, int position) {
        final TeacherPeriod period = items.get(position);
        holder.txtTime.setText(period.getStartTime());
        // Joined as class, " - ", subject. A null part shows as the text "null".
        holder.txtClass.setText(period.getClassName() + " - " + period.getSubjectName());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // imgMenu falls through to here as well, so it reports the row position just like
                // the buttons do.
                if (v.getId() != R.id.img_dot) {
                    listener.onPeriodClick(v, period, holder.getAdapterPosition());
                    return;
                }
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < DOT_MENU.length; i++) {
                    // Each entry takes its id from DOT_MENU_IDS and its order from i. For example,
                    // "Warning Cards" at index 3 gets id 5 and "Appreciation Cards" at index 5
                    // gets 7.
                    menu.getMenu().add(0, DOT_MENU_IDS[i], i, DOT_MENU[i]);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Passes v, the dot image, so the listener can tell the third argument is
                        // a menu id. Returning true marks the choice as handled.
                        listener.onPeriodClick(v, period, item.getItemId());
                        return true;
                    }
                });
                menu.show();
            }
        };
        holder.btnAttendance.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.btnSyllabus.setOnClickListener(click);
        holder.btnNotice.setOnClickListener(click);
        holder.imgDot.setOnClickListener(click);
        holder.imgMenu.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PeriodHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtClass;
        final View btnAttendance;
        final View btnHomework;
        final View btnSyllabus;
        final View btnNotice;
        final View imgDot;
        final View imgMenu;

        PeriodHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtClass = itemView.findViewById(R.id.txtClass);
            btnAttendance = itemView.findViewById(R.id.btn_attendance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            imgDot = itemView.findViewById(R.id.img_dot);
            imgMenu = itemView.findViewById(R.id.img_menu);
        }
    }
}
