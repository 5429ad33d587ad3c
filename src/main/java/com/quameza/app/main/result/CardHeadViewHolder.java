/*
 * Adds nothing to its base; it only marks the header row's holder type.
 */
package com.quameza.app.main.result;

import android.view.View;

/**
 * Holder for the header row; its view is set up by CompletePageActivity.
 */
public class CardHeadViewHolder extends BaseCompleteViewHolder {

    public CardHeadViewHolder(View itemView) {
        super(itemView);
    }
}
