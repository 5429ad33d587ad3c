/*
 * Scrolls the notification list to new items. When the adapter reports an inserted range, the
 * fragment's RecyclerView smoothly scrolls to the first inserted position, so the adapter's
 * fragment must be set before items arrive.
 */
package app.notification;

import androidx.recyclerview.widget.RecyclerView;

import com.quameza.app.main.notification.NotificationFragment;

public class AutoScrollObserver extends RecyclerView.AdapterDataObserver {

    public final NotificationFragment.NotificationAdapter adapter;

    public AutoScrollObserver(NotificationFragment.NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        NotificationFragment.getRecyclerView(adapter.fragment).smoothScrollToPosition(positionStart);
    }
}
