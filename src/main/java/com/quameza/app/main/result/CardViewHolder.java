/*
 * Row holder for one result card; ButterKnife.bind fills its views through
 * CardViewHolder_ViewBinding, and CardAdapter sets them from CardData.
 */
package com.quameza.app.main.result;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.quameza.app.view.CircleView;

public class CardViewHolder extends BaseCompleteViewHolder {
    public ImageView ivIcon;
    public FrameLayout flIconContainer;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvExecute;
    public CardView mCardView;

    /**
     * CardAdapter paints this with the card's background color, while tvExecute takes the accent
     * color.
     */
    public CircleView mCircleView;


    public CardViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
