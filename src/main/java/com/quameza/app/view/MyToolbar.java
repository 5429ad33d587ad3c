/*
 * Toolbar row with a close icon, a title and a right-hand text, inflated from a layout. The
 * constructor binds its views through the ButterKnife binding class and then applies the titleText
 * and rightText attributes. A click on the close icon reaches onViewClicked through the binding.
 * That method calls the back listener if one is set, and otherwise presses back on the hosting
 * activity.
 */
package com.quameza.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.smart.clean.phone.boost.app.R;


public class MyToolbar extends FrameLayout {

    public ImageView ivClose;
    public TextView tvTitle;
    public TextView tvRight;

    public ToolbarBackListener backListener;

    public interface ToolbarBackListener {
        void onBack();
    }

    public MyToolbar(@NonNull Context context) {
        this(context, null);
    }

    public MyToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_toolbar, this);
        // Must come after the inflate, because binding looks up the inflated children by id and
        // fills tvTitle and tvRight, which are used just below.
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyToolbar);

        // index 1: title
        String title = typedArray.getString(R.styleable.MyToolbar_titleText);
        // An empty or missing attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // index 0: right text
        String right = typedArray.getString(R.styleable.MyToolbar_rightText);
        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        }
        // The TypedArray is returned to the pool after both reads; it must not be used after this.
        typedArray.recycle();
    }

    /**
     * A set listener handles the close; without one the activity's back is pressed.
     */
    public void onViewClicked() {
        if (backListener != null) {
            backListener.onBack();
            return;
        }
        Context context = getContext();
        // If the context is not an Activity, the click does nothing.
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    public void setToolbarListener(ToolbarBackListener listener) {
        this.backListener = listener;
    }

    /**
     * Replaces the binding's click listener on the icon, so onViewClicked and the back listener no
     * longer run. Passing null is ignored, so a listener cannot be removed this way.
     */
    public void setOnClickCloseListener(OnClickListener listener) {
        if (listener != null) {
            ivClose.setOnClickListener(listener);
        }
    }

    public void setOnRightClickListener(OnClickListener listener) {
        // Passing null is ignored here too, and the current listener stays.
        if (listener != null) {
            tvRight.setOnClickListener(listener);
        }
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
