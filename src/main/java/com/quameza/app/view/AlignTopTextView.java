/*
 * Moves this text view down or up so the top of its text lines up with the top of a sibling text
 * view's text. It does this by comparing how much blank space each view's font leaves above its
 * ascent line. setAlignTextTop finds the sibling in the parent by id, measures both gaps with
 * getTextTopOffset, and stores the difference in this view's top margin.
 */
package com.quameza.app.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class AlignTopTextView extends TextView {

    public AlignTopTextView(Context context) {
        this(context, null);
    }


    public AlignTopTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final float getTextTopOffset(TextView textView) {
        if (textView == null) {
            return 0f;
        }
        Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
        // fm.top lies at or above fm.ascent, and both are negative, so the result is never
        // negative. For example, ascent -28 and top -32 give a gap of 4 pixels.
        return fm.ascent - fm.top;
    }

    public void setAlignTextTop(int id) {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            return;
        }

        View view = parent.findViewById(id);
        if (view instanceof TextView) {
            float alignTextTopOffset = getTextTopOffset((TextView) view);
            float myTextTopOffset = getTextTopOffset(this);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // If the sibling's gap is 6.5 and this view's gap is 4, the margin becomes 2. The int
            // cast drops the fraction toward zero.
            layoutParams.topMargin = (int) (alignTextTopOffset - myTextTopOffset);
        }
    }

}
