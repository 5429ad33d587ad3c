/*
 * Adds no fields or behavior; it gives the result page's holders, such as CardHeadViewHolder, one
 * common type.
 */
package com.quameza.app.main.result;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Common holder type of the result page's list (header, cards and the ad row).
 */
public class BaseCompleteViewHolder extends RecyclerView.ViewHolder {

    public BaseCompleteViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
