package com.garmetec.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll comes near the end of the list. It asks on every
 * such scroll; the list's owner tells whether a load is due.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /** How many rows before the end a scroll asks for more. */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotal = 0;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            // A list that shrank was cleared and starts again from its first page.
            if (totalItemCount < previousTotal) {
                currentPage = 0;
            }
            if (totalItemCount != previousTotal) {
                currentPage++;
                previousTotal = totalItemCount;
            }
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /** page counts the pages shown so far (1 after the first); totalItemsCount is the list's size. */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
