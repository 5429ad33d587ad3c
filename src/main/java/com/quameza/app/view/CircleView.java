/*
 * Draws a filled, anti-aliased circle whose diameter equals the measured width, centered in the
 * view. onMeasure caches the measured size that onDraw uses. setBgColor resolves a color resource
 * into the paint and asks for a redraw, falling back to black if the lookup throws.
 */
package com.quameza.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

/**
 * 我们的控件需要自己画，说明继承View即可
 */
public class CircleView extends View {


    /**
     * A new Paint is black, so the circle is black until setBgColor sets another color.
     */
    public Paint paint;//画笔

    public int width;

    public int height;


    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //准备画笔
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();


        //开启抗锯齿

        paint.setAntiAlias(true);


        //设置实心
        paint.setStyle(Paint.Style.FILL);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 画他！
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // int division: a width of 101 gives a center x and a radius of 50. If the height is less
        // than the width, the circle runs past the top and bottom edges.
        super.onDraw(canvas);
        //画他一个圆形
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here so onDraw uses the measured size rather than reading the size again.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setBgColor(@ColorRes int color) {
        // Resource id 0 is treated as "no color", and the current color is kept.
        if (null == paint || color == 0) {
            return;
        }
        try {
            paint.setColor(ResourcesCompat.getColor(getContext().getResources(), color, null));
        } catch (Exception e) {
            e.printStackTrace();
            paint.setColor(Color.BLACK);
        }
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }
}
