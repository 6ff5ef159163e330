/*
 * Holds work rows in one list fed a page at a time, and binds each row to item_previous_work.
 * setItems and addItems both append without redrawing, so the caller notifies the adapter
 * afterwards; clearItems empties the list and redraws. Binding picks the type icon from the type
 * text and renders the description as HTML. The status icon shows only when both the session's
 * user type and the approval status allow it. A tap hands the bound work and the row's current
 * position to the listener.
 */
package com.garmetec.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.R;
import com.garmetec.model.Homework;
import com.garmetec.utils.SessionPrefs;

import java.util.ArrayList;

/**
 * Works, page after page: an icon for the type (homework, test, assignment), subject, title, date
 * and text, and for staff an icon for the approval status (pending, approved, not approved), as
 * the screens' legends explain them. A tap reports the row with its work and position.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.WorkHolder> {

    public interface WorkClickListener {
        void onItemClick(View view, Homework homework, int position);
    }

    /**
     * Indexed by approval status: 0 gives ic_waiting, 1 gives ic_approved, 2 gives
     * ic_not_approved. Any other value hides the icon.
     */
    private static final int[] STATUS_ICONS = {R.drawable.ic_waiting, R.drawable.ic_approved, R.drawable.ic_not_approved};

    private final WorkClickListener listener;
    private final ArrayList<Homework> items = new ArrayList<>();

    public PreviousWorkAdapterNew(WorkClickListener listener) {
        this.listener = listener;
    }

    /** Adds a page after the rows already held. */
    public void setItems(ArrayList<Homework> page) {
        items.addAll(page);
    }

    public void addItems(ArrayList<Homework> page) {
        items.addAll(page);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public WorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_previous_work, parent, false));
    }

    @Override
    public void onBindViewHolder(final WorkHolder holder, int position) {
        final Homework homework = items.get(position);
        // A null type becomes empty text so equalsIgnoreCase can run. Case is ignored, so "TEST"
        // and "test" both get the test icon. Anything else, empty text included, gets the homework
        // icon.
        String type = homework.getType() == null ? "" : homework.getType();
        holder.imgType.setImageResource(type.equalsIgnoreCase("Test") ? R.drawable.ic_test
                : type.equalsIgnoreCase("Assignment") ? R.drawable.ic_assignment : R.drawable.ic_homework);
        holder.txtSubject.setText(homework.getSubject());
        holder.txtTitle.setText(homework.getTitle());
        holder.txtDate.setText(homework.getDate());
        // Html.fromHtml turns markup into styled text, so "<b>x</b>" shows x in bold. A null
        // description shows empty text.
        holder.txtDescription.setText(homework.getDescription() == null ? "" : Html.fromHtml(homework.getDescription()));
        int status = homework.getApprovalStatus();
        // Both branches set visibility because a recycled row keeps the last one. Traced: user
        // type other than 2 with status 1 shows ic_approved; status 3 or -1, or user type 2, hides
        // the icon.
        if (SessionPrefs.getUserType(holder.itemView.getContext()) != 2 && status >= 0 && status < STATUS_ICONS.length) {
            holder.imgStatus.setImageResource(STATUS_ICONS[status]);
            holder.imgStatus.setVisibility(View.VISIBLE);
        } else {
            holder.imgStatus.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is -1 if the row is being removed.
                listener.onItemClick(v, homework, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WorkHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final ImageView imgStatus;
        final TextView txtSubject;
        final TextView txtTitle;
        final TextView txtDate;
        final TextView txtDescription;

        WorkHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgType);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtDescription = itemView.findViewById(R.id.txtDescription);
        }
    }
}
