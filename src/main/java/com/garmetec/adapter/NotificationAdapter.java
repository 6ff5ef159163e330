/*
 * Holds notification rows in one list that grows a page at a time, and binds each row to the
 * item_notification layout. A caller clears the list, appends pages with setItems and then calls
 * refresh, because appending alone redraws nothing. updateItem swaps in a changed item the same
 * way and also needs refresh before it shows. Rows are drawn from the list on every bind, so the
 * title's weight follows the held item's read flag. A tap hands the bound item and the row's
 * current position to the listener given at construction.
 */
package com.garmetec.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.NotificationItem;

import java.util.ArrayList;

/**
 * Notifications, page after page: title, message and date; an unread one has a bold title. A tap
 * reports the row with its item and position.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {

    /**
     * isLongClick is always false from this adapter, since only a plain click listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, NotificationItem item, int position, boolean isLongClick);
    }

    private final OnItemClickListener listener;
    private final ArrayList<NotificationItem> items = new ArrayList<>();

    public NotificationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Adds a page after the rows already held. */
    public void setItems(ArrayList<NotificationItem> page) {
        items.addAll(page);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Puts the item in the place of the held item with the same id. */
    public void updateItem(NotificationItem item) {
        for (int i = 0; i < items.size(); i++) {
            // Every held item whose id matches is replaced, not just the first one. With no match
            // the list stays as it was.
            if (items.get(i).getId() == item.getId()) {
                items.set(i, item);
            }
        }
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(final NotificationHolder holder, int position) {
        final NotificationItem item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        // The style is set both ways on every bind because a recycled row keeps its last style.
        // Passing a null typeface gives the default family in the chosen style.
        holder.txtTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(item.getMessage());
        holder.txtDate.setText(item.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it follows moves made since
                // binding. It is RecyclerView.NO_POSITION (-1) while the row is leaving the list.
                listener.onItemClick(v, item, holder.getAdapterPosition(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtDate;

        NotificationHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
