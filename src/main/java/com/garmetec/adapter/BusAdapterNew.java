/*
 * Flattens buses into one row list in setItems, with each bus followed directly by its child route
 * rows, all as BusRow. The row's type field is the view type and picks the bus or route layout.
 * Binding then fills the name from busInfo or from routeInfo to match.
 */
package com.garmetec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.BusRow;

import java.util.ArrayList;

/**
 * The bus list: each bus row is followed by one row per route of that bus. A tap on either kind
 * of row reports the row.
 */
public class BusAdapterNew extends RecyclerView.Adapter<BusAdapterNew.RowHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, BusRow bus, int position);
    }

    private final OnItemClickListener listener;
    private final ArrayList<BusRow> rows = new ArrayList<>();

    public BusAdapterNew(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Takes the bus rows; the caller notifies. */
    public void setItems(ArrayList<BusRow> buses) {
        // Replaces rather than appends, so calling it twice leaves no duplicates.
        rows.clear();
        for (BusRow bus : buses) {
            rows.add(bus);
            // A bus with null children adds only its own row.
            if (bus.children != null) {
                rows.addAll(bus.children);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // type doubles as the view type, so only BusRow.TYPE_BUS gets item_bus and every other
        // value gets the route layout.
        return rows.get(position).type;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == BusRow.TYPE_BUS ? R.layout.item_bus : R.layout.item_bus_route;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final BusRow row = rows.get(position);
        if (row.type == BusRow.TYPE_BUS) {
            holder.txtName.setText(row.busInfo.getBusNumber());
            holder.txtStatus.setText(row.busInfo.isOnTrip() ? R.string.bus_on_trip : R.string.bus_not_on_trip);
        } else {
            // Route rows leave txtStatus untouched, so only bus rows use that view.
            holder.txtName.setText(row.routeInfo.getRouteName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same listener receives both kinds of row; check row.type to tell them apart.
                listener.onItemClick(v, row, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtStatus;

        RowHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
