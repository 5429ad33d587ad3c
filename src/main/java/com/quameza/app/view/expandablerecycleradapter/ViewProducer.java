/*
 * Supplies the single row an expandable adapter shows in empty state, and binds it;
 * DefaultEmptyViewHolder is a bare holder for that row.
 */
package com.quameza.app.view.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the row that an expandable adapter shows while it has no groups.
 */
public interface ViewProducer {
    /**
     * 2^30, far above the adapter's group and child types 1 and 2.
     */
    int VIEW_TYPE_EMPTY = 1 << 30;

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);

    class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
