package com.garmetec.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetec.R;
import com.garmetec.model.OptionItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/** A sheet from the bottom of the screen listing entries (icon, title, colour) for the user to read. */
public class MenuBottomSheet extends BottomSheetDialogFragment {

    private final ArrayList<OptionItem> items;

    public MenuBottomSheet(Context context, ArrayList<OptionItem> items) {
        this.items = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_menu, container, false);
        LinearLayout layoutItems = view.findViewById(R.id.layoutItems);
        for (OptionItem item : items) {
            View row = inflater.inflate(R.layout.item_menu_option, layoutItems, false);
            ImageView imgIcon = row.findViewById(R.id.imgIcon);
            imgIcon.setImageResource(item.getIconRes());
            if (!TextUtils.isEmpty(item.getColor())) {
                imgIcon.setBackgroundColor(Color.parseColor(item.getColor()));
            }
            ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getTitle());
            layoutItems.addView(row);
        }
        return view;
    }
}
