package com.quameza.app.main.base.node;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that caches findViewById results per id in a SparseArray.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder of(View view) {
        return new ViewHolder(view);
    }

    /**
     * 寻找控件
     *
     * @param id findViewById
     * @param <T> 控件
     * @return 返回控件
     */
    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            // A missing id is stored as null, so the lookup repeats on each call for that id.
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        // Unchecked cast. A wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) view;
    }

    public ViewHolder setTextColor(int id, int color) {
        TextView tv = findView(id);
        // color is a color resource id, not an ARGB value.
        tv.setTextColor(tv.getContext().getResources().getColor(color));
        return this;
    }

    /**
     * 创建视图，布局不存在时使用空视图
     *
     * @param parent 父布局
     * @param layoutId 布局Id
     */
    public static ViewHolder inflate(ViewGroup parent, int layoutId) {
        View view = null;
        try {
            // With attachToRoot false, the parent only supplies layout params, and RecyclerView
            // attaches the view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        } catch (Resources.NotFoundException e) {
            // An id that is not a layout gives a blank View, so later finds on it return null.
            view = new View(parent.getContext());
        }
        return ViewHolder.of(view);
    }

    /**
     * 设置文本
     *
     * @param id findView
     * @param resId 文本
     * @return this
     */
    public ViewHolder setTextRes(int id, int resId) {
        TextView tv = findView(id);
        tv.setText(resId);
        return this;
    }

    /**
     * 设置文本
     *
     * @param id findView
     * @param text 文本
     * @return this
     */
    public ViewHolder setText(int id, String text) {
        TextView tv = findView(id);
        // Only this setter tolerates a missing view. The others throw NullPointerException when
        // the id is absent.
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    /**
     * 设置图象
     *
     * @param id findId
     * @param resId  资源Id
     * @return this
     */
    public ViewHolder setImageResource(int id, int resId) {
        ImageView iv = findView(id);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 设置图象
     *
     * @param id findId
     * @param drawable  图像
     * @return this
     */
    public ViewHolder setImageDrawable(int id, Drawable drawable) {
        ImageView iv = findView(id);
        iv.setImageDrawable(drawable);
        return this;
    }

    /**
     * 点击事件
     *
     * @param id findId
     * @param listener  监听者
     * @return this
     */
    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

}
