/*
 * Holds notice rows in one list fed a page at a time, and binds each row to item_previous_notice.
 * setItems only appends, so the caller redraws afterwards through the adapter's notify methods;
 * clear empties the list and redraws in one step. Rows are inflated with the Context given at
 * construction rather than the parent's. Each tap hands the bound notice and the row's current
 * position to the listener.
 */
package com.garmetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.Notice;

import java.util.ArrayList;

/**
 * Notices, page after page: type, date, audience and text. A tap reports the row with its notice
 * and position.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.NoticeHolder> {

    public interface NoticeClickListener {
        void onItemClick(View view, Notice notice, int position);
    }

    /**
     * Used only to get the LayoutInflater, so rows inflate with this context's theme.
     */
    private final Context context;
    private final NoticeClickListener listener;
    private final ArrayList<Notice> items = new ArrayList<>();

    public PreviousNoticeAdapter(Context context, NoticeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Adds a page after the rows already held. */
    public void setItems(ArrayList<Notice> page) {
        items.addAll(page);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoticeHolder holder, int position) {
        final Notice notice = items.get(position);
        holder.txtType.setText(notice.getNoticeType());
        // A null date shows as empty text. Otherwise every double-quote character is dropped, so a
        // value that arrives as \"x\" shows as x.
        holder.txtDate.setText(notice.getDate() == null ? "" : notice.getDate().replace("\"", ""));
        holder.txtEntity.setText(notice.getEntityFor());
        holder.txtDescription.setText(notice.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so this is -1 (NO_POSITION) while the row is being removed.
                listener.onItemClick(v, notice, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView txtType;
        final TextView txtDate;
        final TextView txtEntity;
        final TextView txtDescription;

        NoticeHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.txtType);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtEntity = itemView.findViewById(R.id.txtEntity);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }
    }
}
