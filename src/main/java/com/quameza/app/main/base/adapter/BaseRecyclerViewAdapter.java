/*
 * Generic list adapter that keeps its items in a list and can show a header view at adapter
 * position 0. While a header is set, each adapter position is the data index plus one. Subclasses
 * give a layout per view type, create holders and bind rows by data index. Items that implement
 * Checkable can be checked all at once, and registered ActionCallbacks hear when the list turns
 * all-checked or not.
 */
package com.quameza.app.main.base.adapter;

import android.database.Observable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.anim.callback.ActionCallback;
import app.ui.anim.callback.Checkable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Calls each registered callback from last to first; the all-checked state maps to onCancel
     * and the opposite state to onAccept.
     */
    public class DataObservable extends Observable<ActionCallback> {
        public synchronized void notifyAllChecked() {
            int count = mObservers.size();
            for (int i = count - 1; i >= 0; i--) {
                ActionCallback callback = mObservers.get(i);
                callback.onCancel();
            }
        }

        public synchronized void notifyNotAllChecked() {
            int count = mObservers.size();
            for (int i = count - 1; i >= 0; i--) {
                ActionCallback callback = mObservers.get(i);
                callback.onAccept();
            }
        }
    }

    public DataObservable dataObservable = new DataObservable();

    public BaseRecyclerViewAdapter() {
        items = new ArrayList<>();
    }

    public View headerView = null;

    public boolean allChecked = false;

    public void registerDataObserver(ActionCallback callback) {
        dataObservable.registerObserver(callback);
    }

    public void setAllChecked(boolean all) {
        // An unchanged value returns early, leaving items and observers untouched; items that are
        // not Checkable are skipped.
        if (all == allChecked) {
            return;
        }

        for (T item : items) {
            if (item instanceof Checkable) {
                Checkable checkable = (Checkable) item;
                checkable.setChecked(all);
            }
        }

        allChecked = all;
        notifyDataSetChanged();
        if (allChecked) {
            dataObservable.notifyAllChecked();
        } else {
            dataObservable.notifyNotAllChecked();
        }
    }

    public List<T> items = null;

    public List<T> getItems() {
        return items;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public abstract BaseViewHolder createViewHolder(View view);

    @Override
    public int getItemViewType(int position) {
        // Type 0 is reserved for the header and item types shift up by one, so the default 0
        // becomes 1, and getItemLayoutId sees the shifted type.
        if (hasHeader()) {
            if (position == 0) {
                return 0;
            } else {
                return super.getItemViewType(position) + 1;
            }
        }

        return super.getItemViewType(position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A header adds one row, so 3 items with a header give a count of 4.
        int count = items.size();
        if (hasHeader()) count++;
        return count;
    }

    @LayoutRes
    public abstract int getItemLayoutId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (hasHeader() && viewType == 0) {
            // A view can have only one parent, so the header is detached from any earlier parent
            // before a holder wraps it.
            ViewParent parentLayout = headerView.getParent();
            if (parentLayout != null) {
                ((ViewGroup) parentLayout).removeView(headerView);
            }
            return new BaseViewHolder(headerView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);

        return createViewHolder(itemView);
    }

    public void setItems(Collection<T> data) {
        // Copies into the existing list, so a list obtained from getItems stays the live one.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItem(int index, T t) {
        items.add(index, t);
        // Turns the data index into an adapter position: inserting at 0 with a header notifies
        // position 1.
        if (hasHeader()) index++;
        notifyItemInserted(index);
    }

    public abstract void bindItem(BaseViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (!hasHeader()) {
            bindItem(holder, position);
            return;
        }

        // The header carries no data and is not bound; later rows map back to data index position
        // - 1.
        if (position == 0) {
            return;
        }

        bindItem(holder, position - 1);
    }

    public void removeItem(T item) {
        // indexOf matches by equals and only the first match is removed; an item not in the list
        // gives -1 and nothing happens.
        int index = items.indexOf(item);
        if (index >= 0 && index < items.size()) {
            removeItemAt(index);
        }
    }

    public void removeItemAt(int index) {
        items.remove(index);
        if (hasHeader()) index++;
        notifyItemRemoved(index);
    }

    public int getDataCount() {
        return items.size();
    }

    public void refreshCheckedState() {
        // Starts true, so an empty list or one with no Checkable items counts as all checked; the
        // first unchecked Checkable item ends the loop.
        boolean all = true;
        for (T item : items) {
            if (item instanceof Checkable) {
                if (!((Checkable) item).isChecked()) {
                    all = false;
                    break;
                }
            }
        }

        // Unlike setAllChecked, this notifies observers even when the state has not changed, and
        // it does not refresh the view.
        if (all) {
            dataObservable.notifyAllChecked();
        } else {
            dataObservable.notifyNotAllChecked();
        }

        allChecked = all;
    }
}
