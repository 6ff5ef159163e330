/*
 * Inflates the shared list layout, binds its views with ButterKnife and always shows the empty
 * state with the diary_not_found text while hiding the list; no adapter is set.
 */
package com.garmetec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetec.R;

import core.base.ui.BaseFragment;

/**
 * The previous diary (planner) list: the list layout with its empty state. Nothing fills the list,
 * so the empty state shows.
 */
public class PreviousDiaryFragment extends BaseFragment {
    /**
     * The fields are package-private because ButterKnife's binding assigns them directly.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Fills the @BindView fields, which are null until this call, so it must come before the
        // lines below.
        ButterKnife.bind(this, view);
        mTxtEmpty.setText(R.string.diary_not_found);
        mLayoutNoRecord.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the list takes no space next to the empty state.
        mRecyclerView.setVisibility(View.GONE);
        return view;
    }
}
