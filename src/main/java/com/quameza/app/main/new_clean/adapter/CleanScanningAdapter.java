/*
 * Shows a list of scan entries, each with an icon, a title, and either a spinner or a selection
 * marker. A full bind sets the icon and title and picks the spinner or the marker from the entry
 * and `selectionLocked`. A bind with payloads touches only that spinner/marker pair and reads a
 * Boolean from the first payload. Callers change the public `items` and `selectionLocked`
 * directly, then notify the adapter to see the change.
 */
package com.quameza.app.main.new_clean.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.clean.phone.boost.app.R;

import app.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class CleanScanningAdapter extends RecyclerView.Adapter<CleanScanningAdapter.ScanViewHolder> {

    /**
     * Callers fill this list themselves and must send the matching notify calls, since a position
     * from the RecyclerView indexes straight into it.
     */
    public ArrayList<PageInfo> items = new ArrayList<>();
    /**
     * While true, every row shows the selection marker and never the spinner, in both bind paths;
     * a change shows only after a rebind.
     */
    public boolean selectionLocked = false;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @NonNull
    @Override
    public ScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_layout, parent, false);
        return new ScanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScanViewHolder holder, int position) {
        PageInfo pageInfo = items.get(position);
        // `getType()` is passed as a drawable resource id.
        holder.icon.setImageResource(pageInfo.getType());
        holder.title.setText(pageInfo.getFrom());

        // An entry whose `isEmptyRequest()` is true shows the spinner until selection is locked;
        // every other entry shows the marker.
        if (pageInfo.isEmptyRequest() && !selectionLocked) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.selectStatus.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.selectStatus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ScanViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind with icon and title.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Log.e("Klt", "onBindViewHolder: " + payloads.size() + "----------" + payloads);
            // The first payload tells whether scanning of this item has finished
            Boolean scanFinished = (Boolean) payloads.get(0);
            // The first payload must be a non-null Boolean, or the cast or unboxing throws. Unlike
            // the full bind, this path shows the spinner only while the flag is false and
            // selection is unlocked.
            if (scanFinished || selectionLocked) {
                holder.progressBar.setVisibility(View.GONE);
                holder.selectStatus.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.selectStatus.setVisibility(View.GONE);
            }
        }
    }


    public class ScanViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        ImageView selectStatus;
        TextView title;
        ProgressBar progressBar;

        public ScanViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_name);
            progressBar = itemView.findViewById(R.id.progress_bar);
            selectStatus = itemView.findViewById(R.id.iv_select_status);
        }
    }

}
