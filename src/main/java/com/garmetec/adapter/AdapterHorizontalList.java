/*
 * Keeps its own copy of the day list. setItems replaces that copy, refreshes, and then scrolls the
 * host RecyclerView to the selected day. A day counts as selected when its dayNumber equals its
 * own todayDayNumber, and binding gives that cell reversed colours. Clicks go straight to the
 * listener passed in.
 */
package com.garmetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.DayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day strip above a timetable: one cell a day, showing its short name and day of month.
 * The cell of the day the strip was built around is highlighted and scrolled into view; a tap
 * reports the cell's view, its day and its position.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.DayHolder> {

    public interface OnDateClickListener {
        void onDateClick(View itemView, DayItem day, int position);
    }

    private final Context context;
    /**
     * Held only to scroll to the selected cell after new items arrive.
     */
    private final RecyclerView recyclerView;
    private final OnDateClickListener listener;
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, OnDateClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setItems(List<DayItem> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
        // If several days match, each scroll replaces the last, so the last matching day is the
        // one shown.
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(items.get(i))) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    private boolean isSelected(DayItem day) {
        // Compares the item's two fields with equals, so dayNumber must not be null; for example,
        // dayNumber "14" with todayDayNumber "14" is selected.
        return day.dayNumber.equals(day.todayDayNumber);
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        final DayItem day = items.get(position);
        // Two lines, for example "Mon" above "14".
        holder.txtDate.setText(day.dayName + "\n" + day.dayNumber);
        boolean selected = isSelected(day);
        holder.txtDate.setTextColor(ContextCompat.getColor(context, selected ? android.R.color.white : R.color.theme_primary));
        holder.txtDate.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.theme_primary : android.R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it reflects moves since binding; it
                // is NO_POSITION if the item has been removed.
                listener.onDateClick(v, day, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView txtDate;

        DayHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
