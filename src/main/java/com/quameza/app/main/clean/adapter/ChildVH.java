/*
 * Holds the four views of one child row inflated from listitem_child, looked up once per holder so
 * the adapters' bind methods can set name, icon, size and selection without searching the view
 * tree again.
 */
package com.quameza.app.main.clean.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.clean.phone.boost.app.R;

public class ChildVH extends RecyclerView.ViewHolder {

    public TextView nameText;
    public ImageView iconImage;
    public TextView sizeText;
    public ImageView selectStatus;

    public ChildVH(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_name);
        iconImage = itemView.findViewById(R.id.iv_icon);
        sizeText = itemView.findViewById(R.id.tv_size);
        selectStatus = itemView.findViewById(R.id.iv_select_status);
    }
}
