/*
 * Once the text wraps past four lines, sets the nearest enclosing NestedScrollView to the fixed
 * height held in fixHeight, so long text scrolls inside a box of set size. The height is in
 * pixels. It should be set before measuring, because the default of 0 would give the scroll view
 * zero height.
 */
package com.quameza.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

public class FixLineTextView extends AppCompatTextView {


    public int fixHeight;

    public FixLineTextView(Context context) {
        super(context);
    }

    public FixLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineCount = getLineCount();
        // Five or more lines trigger the resize. It runs again on every such measure pass and
        // writes the same height.
        if (lineCount > 4) {
            fixParentHeight();
        }
    }

    public final void fixParentHeight() {
        ViewParent parent = getParent();
        // Stops at the first NestedScrollView ancestor. If there is none, nothing changes.
        while (parent != null && !(parent instanceof NestedScrollView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }

        NestedScrollView scrollView = (NestedScrollView) parent;
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        layoutParams.height = fixHeight;
        // setLayoutParams requests a new layout of the scroll view with the new height.
        scrollView.setLayoutParams(layoutParams);
    }

    public void setFixHeight(int fixHeight) {
        this.fixHeight = fixHeight;
    }
}
