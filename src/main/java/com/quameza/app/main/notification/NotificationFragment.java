/*
 * Lists the device's current notifications and keeps the list in step with changes, or shows a
 * guide for granting notification access. `onViewCreated` fetches the `NotificationHandler`,
 * registers a listener and builds the RecyclerView. `onStart` checks access, toggles the views and
 * asks the handler to load. The first loaded list is adopted on the UI thread. After that, each
 * change callback is posted to the RecyclerView and edits that same list in place. The adapter
 * loads icons through an `ImageLoader` and gathers the bitmaps it finds into a shared list, which
 * is recycled when the view is destroyed.
 */
package com.quameza.app.main.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.logic.service.ServiceLocator;
import framework.core.manager.api.ImageLoader;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.util.AppIconHelper;
import common.android.utils.DensityUtils;

import com.quameza.app.main.base.BaseFragment;
import com.smart.clean.phone.boost.app.R;

import app.config.AppConfig;
import app.notification.AutoScrollObserver;
import app.notification.NotificationCallback;
import app.report.NotificationReport;
import app.util.CountdownTimer;
import app.util.NotificationAccess;
import app.util.ToastUtil;

import app.core.common.service.notification.NotificationHandler;
import app.core.common.service.notification.NotificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private NotificationHandler notificationService;
    private NotificationListener listener;
    /**
     * Holds the most recently posted change, so that `onDestroyView` can take it off the
     * RecyclerView queue.
     */
    private Runnable pendingRunnable;
    private CountdownTimer countdownTimer;
    private Group emptyGroup;
    private LinearLayout guideLayout;
    /**
     * Large icons found by the icon loads. The list is wrapped as synchronized because entries are
     * added from the loader's `doInBackground`.
     */
    private List<Bitmap> bitmaps;
    /**
     * Set in `onAttach` and used for the access check, the layout manager and app-icon lookups.
     */
    private Context context;
    private View guideView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if the access button was tapped.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        if (notificationService != null) {
            // Unregistering stops the handler from calling back into a destroyed fragment.
            notificationService.removeListener(listener);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the queued change before the view goes away. Bitmaps are recycled before the
        // superclass tears the view down.
        if (pendingRunnable != null) {
            recyclerView.removeCallbacks(pendingRunnable);
        }
        recycleBitmaps();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back from the access settings re-checks access. With
        // access, the group shows, both guide views hide and a load is requested. Without access,
        // only the guide views show and nothing loads.
        boolean accessGranted = NotificationAccess.isEnabled(context);
        emptyGroup.setVisibility(accessGranted ? View.VISIBLE : View.GONE);
        guideLayout.setVisibility(accessGranted ? View.GONE : View.VISIBLE);
        guideView.setVisibility(accessGranted ? View.GONE : View.VISIBLE);

        if (accessGranted) {
            if (notificationService != null) {
                notificationService.loadNotifications();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyGroup = view.findViewById(R.id.group);
        guideLayout = view.findViewById(R.id.ll_guide);

        TextView actionView = view.findViewById(R.id.tv_action);
        guideView = view.findViewById(R.id.view_guide);

        notificationService = ServiceLocator.getInstance().getService(NotificationHandler.class);

        listener = new NotificationListener() {
            @Override
            public void onNotificationsLoaded(final List<StatusBarNotification> list) {
                // A null list is ignored, and the adapter stays empty.
                if (list == null) {
                    return;
                }

                Activity activity = getActivity();
                if (activity != null) {
                    // The callback may arrive off the UI thread. `isAdded()` guards against the
                    // fragment having been removed before the hop completes.
                    activity.runOnUiThread(() -> {
                        if (isAdded()) {
                            // Only the first list is adopted, so later loads from each `onStart`
                            // are ignored. The adapter keeps this list object, and change
                            // callbacks then edit it directly.
                            if (adapter.notifications == null) {
                                adapter.setNotifications(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNotificationChanged(StatusBarNotification notification, boolean posted) {
                // The list is read when the runnable runs, not when the callback fires, so a
                // change that arrives before the first load is dropped.
                pendingRunnable = () -> {
                    List<StatusBarNotification> notifications = adapter.notifications;
                    if (notifications == null) {
                        return;
                    }

                    int index = -1;
                    // A removal drops the first entry with the same key. A post replaces an entry
                    // with the same key in place, or inserts a new one at the top, so the newest is
                    // first.
                    if (!posted) {
                        for (int i = 0; i < notifications.size(); i++) {
                            if (notifications.get(i).getKey().equals(notification.getKey())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            notifications.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    } else {
                        index = findIndex(notifications, notification.getKey());
                        if (index < 0) {
                            // Example: with [A, B], a post for new key C gives [C, A, B] and an
                            // insert at 0, while a post for A replaces index 0 and reports a
                            // change there.
                            notifications.add(0, notification);
                            adapter.notifyItemInserted(0);
                        } else {
                            notifications.set(index, notification);
                            adapter.notifyItemChanged(index);
                        }
                    }
                };
                recyclerView.post(pendingRunnable);
            }
        };

        notificationService.addListener(listener);

        // The anonymous manager only wraps layout in a catch; everything else is plain
        // LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // The list may change while a layout pass is running
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException ignore) {
                }
            }
        });
        adapter = new NotificationAdapter();
        adapter.registerAdapterDataObserver(new AutoScrollObserver(adapter));
        recyclerView.setAdapter(adapter);
        ServiceLocator.getContext();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Example: with 5 items, the child at position 4 gets a 100 dp bottom offset and
                // positions 0 to 3 get none.
                int position = parent.getChildAdapterPosition(view);
                int itemCount;
                RecyclerView.Adapter adapter = parent.getAdapter();
                boolean last = false;
                if (adapter != null) {
                    itemCount = adapter.getItemCount();
                    last = position == itemCount - 1;
                }
                // Extra bottom space below the last item
                outRect.set(0, 0, 0, last ? DensityUtils.dpToPx(view.getContext(), 100f) : 0);
            }
        });


        // The click only reports and asks the handler to clean; this list changes only through the
        // listener callbacks.
        view.findViewById(R.id.tv_clean).setOnClickListener(v -> {
            if (notificationService != null) {
                NotificationReport.reportButtonClick();
                notificationService.cleanAllNotifications();
            }
        });

        view.findViewById(R.id.iv_finish).setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        actionView.setOnClickListener(v -> {
            if (notificationService != null) {
                notificationService.requestAccess(getActivity());
                // The timer is started with 0 and 500 and hands this fragment to
                // `NotificationCallback`.
                AppConfig.enabled = true;
                // One timer for every tap: its start stops the earlier poll, which would otherwise
                // go on after this screen.
                if (countdownTimer == null) {
                    countdownTimer = new CountdownTimer(new NotificationCallback(NotificationFragment.this));
                }
                countdownTimer.start(0L, 500L);
            }

            // The access request and timer run even without an activity; only the guide toast
            // needs one.
            if (getActivity() == null) {
                return;
            }

            ToastUtil.showGuideToast(getActivity(), 0);
        });
    }

    /**
     * Returns the index of the first entry with this key, or -1 when the list is null or nothing
     * matches.
     */
    private int findIndex(List<StatusBarNotification> list, String key) {
        int index = -1;
        if (list == null) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i).getKey())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Static accessor for the fragment's RecyclerView. It returns null before `onViewCreated` has
     * run.
     */
    public static RecyclerView getRecyclerView(NotificationFragment fragment) {
        return fragment.recyclerView;
    }

    private void recycleBitmaps() {
        if (bitmaps == null) return;
        if (!bitmaps.isEmpty()) {
            // Iterating a synchronized list requires holding its lock by hand, because the loader
            // may still be adding entries. The list is not cleared afterwards.
            synchronized (bitmaps) {
                for (Bitmap bitmap : bitmaps) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

        /**
         * Null until the first load, during which the count is 0. It then refers to the same list
         * object that change callbacks edit.
         */
        List<StatusBarNotification> notifications;
        public final NotificationFragment fragment = NotificationFragment.this;
        private ImageLoader imageLoader = ServiceLocator.getInstance().getService(ImageLoader.class);

        @Override
        public int getItemCount() {
            if (notifications == null) {
                return 0;
            }

            return notifications.size();
        }

        public void setNotifications(List<StatusBarNotification> notifications) {
            this.notifications = notifications;
        }

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            return new NotificationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            // Title and text extras may be absent; TextView shows null as empty text.
            StatusBarNotification notification = notifications.get(position);
            Bundle extras = notification.getNotification().extras;
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence subTitle = extras.getCharSequence(Notification.EXTRA_TEXT);
            PendingIntent pendingIntent = notification.getNotification().contentIntent;
            loadIcon(holder.icon, extras, notification);

            holder.title.setText(title);
            holder.subtitle.setText(subTitle);
            long time = notification.getPostTime();
            // `FORMAT_SHOW_TIME` without a date flag formats only the time of day of the post
            // time.
            String dateTime = DateUtils.formatDateTime(ServiceLocator.getContext(), time, DateUtils.FORMAT_SHOW_TIME);
            holder.time.setText(dateTime);
            // A tap sends the content intent, then cancels the notification by key. If `send()`
            // throws `CanceledException`, the cancel is skipped.
            holder.itemView.setOnClickListener(v -> {
                try {
                    if (pendingIntent != null) {
                        pendingIntent.send();
                    }
                    if (notificationService != null) {
                        notificationService.cancelNotification(notification.getKey());
                    }
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            });
        }

        private void loadIcon(ImageView target, Bundle extras, StatusBarNotification notification) {
            // A recycled row drops its last icon, and only the load for the notification it shows
            // now may write into it.
            target.setTag(notification.getKey());
            target.setImageDrawable(null);
            target.setBackground(null);

            imageLoader.execute(new ImageLoadCallback() {
                private Drawable appIcon;
                private Bitmap bitmap;

                @Override
                public void doInBackground() {
                    String packageName = notification.getPackageName();
                    // Read before any icon decision, for the small-icon fallback.
                    int iconId = extras.getInt(Notification.EXTRA_SMALL_ICON);

                    try {
                        // Any failure here, including a failed cast when the extra is not a
                        // Bitmap, leaves `bitmap` null and falls through to the next source.
                        bitmap = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap == null) {
                        try {
                            bitmap = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON_BIG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Fallback order is the large icon, then the big large icon, then the small
                    // icon from the posting app's resources, then the app's launcher icon.
                    if (bitmap == null) {
                        appIcon = getSmallIcon(packageName, iconId);
                    }

                    if (bitmap == null && appIcon == null) {
                        appIcon = AppIconHelper.getAppIcon(context, packageName);
                    }

                    if (bitmap != null) {
                        // Every bitmap found is recorded here so `onDestroyView` can recycle it.
                        bitmaps.add(bitmap);
                    }
                }

                @Override
                public void onComplete() {
                    // The row shows another notification by now.
                    if (!notification.getKey().equals(target.getTag())) {
                        return;
                    }
                    // An app icon is looked up only when there is no bitmap, so at most one of the
                    // two is set.
                    if (appIcon != null) {
                        // A drawable icon is drawn centered on a rounded background in the
                        // notification's color. A bitmap is stretched with `FIT_XY` over the
                        // background cleared in `loadIcon`.
                        target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        target.setImageDrawable(appIcon);
                        target.setBackground(createColorDrawable(notification.getNotification().color));
                    } else {
                        if (bitmap != null) {
                            target.setImageBitmap(bitmap);
                            target.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }

                @Override
                public void handleMessage(Message message) {

                }
            });
        }

        /**
         * Looks the icon id up in the posting package's resources; any failure, such as a missing
         * package or id, returns null.
         */
        private Drawable getSmallIcon(String packageName, int iconId) {

            try {
                Context context = ServiceLocator.getContext();
                Resources res = context.getPackageManager().getResourcesForApplication(packageName);
                return res.getDrawable(iconId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds a rounded 5 dp fill; a notification color of 0, meaning none was set, becomes
         * gray.
         */
        private Drawable createColorDrawable(int color) {
            float radius = DensityUtils.dpToPx(ServiceLocator.getContext(), 5f);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            if (color == 0) {
                color = Color.GRAY;
            }
            drawable.setColor(color);
            return drawable;
        }


    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView time;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            subtitle = itemView.findViewById(R.id.tv_sub);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
