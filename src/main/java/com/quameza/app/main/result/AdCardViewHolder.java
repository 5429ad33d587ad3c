/*
 * Row holder for the ad slot in the result list; it only exposes the card container that
 * CardAdapter hands to the ad service.
 */
package com.quameza.app.main.result;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

public class AdCardViewHolder extends BaseCompleteViewHolder {

    public CardView mFlAdContainer;

    public AdCardViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
