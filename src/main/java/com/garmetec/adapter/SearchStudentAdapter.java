/*
 * Holds students from a search and binds each to item_search_student. The caller clears the list,
 * appends with addItems and then calls refreshList, because addItems alone redraws nothing. One
 * click listener per row serves the row, the contact number and the four buttons, telling them
 * apart by view id. Every tap reports the row position except a tap on the dot button, which opens
 * a popup menu and reports the chosen entry's number in that argument instead. The listener
 * therefore needs the view's id to read the third argument correctly.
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
import com.garmetec.model.Student;

import java.util.ArrayList;

/**
 * Students found by a search: name, admission code and contact number, with attendance, work,
 * notice and dot buttons. Each tap reports the tapped view with the student and the row's
 * position; the dot button first shows its menu and reports the chosen entry's number as the
 * position (1 performance, 2 gallery, 3 warning cards, 4 leaves, 5 fees, 6 call).
 */
public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.StudentHolder> {

    public interface ItemClickListener {
        /**
         * selectedPosition is the adapter position for most taps, but a menu entry number from 1
         * to 6 when view is btn_dot.
         */
        void onItemClick(View view, Student selectedItem, int selectedPosition);
    }

    /**
     * The array order sets the numbers reported: entry i gets id and order i + 1.
     */
    private static final String[] DOT_MENU = {"Performance", "Gallery", "Warning Cards", "Leaves", "Fees", "Call"};

    private final ItemClickListener listener;
    private final ArrayList<Student> items = new ArrayList<>();

    public SearchStudentAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Student> students) {
        items.addAll(students);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_student, parent, false));
    }

    @Override
    public void onBindViewHolder(final StudentHolder holder, int position) {
        final Student student = items.get(position);
        holder.txtName.setText(student.getStudentName());
        holder.txtAdmissionCode.setText(student.getAdmissionCode());
        holder.txtContactNumber.setText(student.getContactNumber());

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any view other than the dot button reports at once. The position is read at tap
                // time and is -1 if the row is being removed.
                if (v.getId() != R.id.btn_dot) {
                    listener.onItemClick(v, student, holder.getAdapterPosition());
                    return;
                }
                // The menu is built anew on each tap and anchored to the dot button.
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < DOT_MENU.length; i++) {
                    // Entries get item id i + 1, so "Fees" at index 4 arrives as 5 and "Call" as
                    // 6. The order argument keeps the array's order.
                    menu.getMenu().add(0, i + 1, i + 1, DOT_MENU[i]);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Passes v, the dot button, so the listener sees btn_dot and knows the
                        // third argument is a menu number. Returning true marks the choice as
                        // handled.
                        listener.onItemClick(v, student, item.getItemId());
                        return true;
                    }
                });
                menu.show();
            }
        };
        // The same listener goes on all six views, and each is set again on every bind so a
        // recycled row reports its new student.
        holder.itemView.setOnClickListener(click);
        holder.txtContactNumber.setOnClickListener(click);
        holder.btnAttendance.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.btnNotice.setOnClickListener(click);
        holder.btnDot.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StudentHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtAdmissionCode;
        final TextView txtContactNumber;
        final View btnAttendance;
        final View btnHomework;
        final View btnNotice;
        final View btnDot;

        StudentHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtAdmissionCode = itemView.findViewById(R.id.txtAdmissionCode);
            txtContactNumber = itemView.findViewById(R.id.txt_contactNumber);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
