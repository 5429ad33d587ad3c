/*
 * Item decoration that reserves dividerHeight pixels under each item and paints a divider
 * rectangle in that gap. For every visible child except the last, the divider starts at
 * startMargin, measured from 0 rather than the child's left edge, and stops endMargin short of the
 * child's right edge.
 */
package com.quameza.app.main.base.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecor extends RecyclerView.ItemDecoration {
    public float dividerHeight = 2;
    public float startMargin = 0;
    public float endMargin = 0;
    public int dividerColor = 0xFFDFDFDF;
    public boolean skipFirst = false;
    public Paint paint = null;

    public DividerDecor() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The float height is truncated to whole pixels here, while onDraw paints the full float
        // height.
        outRect.set(0, 0, 0, (int) dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // skipFirst applies to the first visible child, not the first data item.
            if (i == 0 && skipFirst) continue;
            View child = parent.getChildAt(i);
            float left, top, right, bottom;
            // A child ending at y 300 with the default height of 2 gets a divider from 300 to 302.
            top = child.getBottom();
            bottom = top + dividerHeight;
            if (i == childCount - 1) {
                left = 0;
            } else {
                left = startMargin;
            }

            right = child.getRight();
            if (i != childCount - 1) {
                right -= endMargin;
            }

            paint.setColor(dividerColor);
            c.drawRect(new RectF(left, top, right, bottom), paint);
        }
    }
}
