/*
 * Holds cards in one list and binds each to item_warning_card. A subclass's bindNames fills the
 * name and class views; this class fills date and remarks itself. Unlike the other list adapters
 * here, addItems redraws as it appends, so paging needs no extra call, and clearItems empties the
 * list and redraws. A tap hands the bound card to the listener, with no position.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.DiaryItem;

import java.util.ArrayList;

/**
 * A list of warning or appreciation cards: who the card names, date and remarks. A tap reports the
 * row with its card. The subclasses choose who the card names.
 */
public abstract class WarningCardAdapter extends RecyclerView.Adapter<WarningCardAdapter.CardHolder> {

    public interface CardClickListener {
        void onItemClick(View view, DiaryItem diaryItem);
    }

    private final CardClickListener listener;
    private final ArrayList<DiaryItem> items = new ArrayList<>();

    /**
     * Package-private, as is bindNames, so only classes in this package can subclass this adapter.
     */
    WarningCardAdapter(CardClickListener listener) {
        this.listener = listener;
    }

    /** Shows who the card names in the row's name and class views. */
    abstract void bindNames(CardHolder holder, DiaryItem item);

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<DiaryItem> cards) {
        items.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final DiaryItem item = items.get(position);
        // Called first on every bind, so a subclass must set each view it uses on every call; a
        // recycled row keeps whatever it was left with.
        bindNames(holder, item);
        holder.txtDate.setText(item.getCardDate());
        holder.txtRemarks.setText(item.getRemarks());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item captured at bind time. No position is reported, so the caller
                // finds the card by its data.
                listener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtClass;
        final TextView txtDate;
        final TextView txtRemarks;

        CardHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtRemarks = itemView.findViewById(R.id.txtRemarks);
        }
    }
}
