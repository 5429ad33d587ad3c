/*
 * Adds nothing to RecyclerView.ViewHolder; AppAdapter in the uninstall screen returns it directly
 * from createViewHolder.
 */
package com.quameza.app.main.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder for BaseRecyclerViewAdapter rows; subclasses bind their views with ButterKnife.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
