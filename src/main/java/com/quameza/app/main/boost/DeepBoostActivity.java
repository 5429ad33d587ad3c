/*
 * Scans recent apps, lists them all checked with their summed size, and on tap force-stops the
 * selected ones through an accessibility service behind a floating ad window. The
 * RecentAppsContract scanner feeds onAppFound and onAppStopped, which keep selectedItems, the
 * adapter and totalSize in step; totalSize is the target of the base class progress animation that
 * setProgress draws. onBoostClick walks a permission chain: overlay first, then accessibility.
 * GuidanceDialog prompts for each, a 500 ms IntervalTimer polls until each is granted, and
 * restartBoost comes back in through onNewIntent. Once both are granted and apps are selected, it
 * shows DeepBoostAdView and registers the force-stop callback.
 */
package com.quameza.app.main.boost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import base.util.LogUtil;
import core.lib.service.timer.IntervalListener;
import core.lib.service.timer.IntervalTimer;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.GuidanceActivity;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.BaseAnimActivity;
import com.quameza.app.main.base.adapter.BaseRecyclerViewAdapter;
import com.quameza.app.main.base.adapter.BaseViewHolder;
import com.quameza.app.main.result.CompletePageActivity;
import com.quameza.app.view.AlignTopTextView;
import com.smart.clean.phone.boost.app.R;

import app.report.OptimizeReport;
import app.boost.logic.service.ServiceLocator;
import app.booster.core.service.boost.access.AccessibilityHandler;
import app.booster.core.service.boost.access.BoostListener;
import app.booster.core.service.boost.access.DataManager;
import app.booster.core.service.boost.access.ProcessItem;
import app.booster.core.service.boost.checker.AccessibilityChecker;
import app.boost.ad.deep.DeepBoostAdView;
import app.boost.ad.loader.NativeAdLoader;
import app.recent.RecentAppsContract;
import app.recent.RecentAppsListener;
import clean.app.AppItemNode;
import app.ui.anim.callback.ActionCallback;
import app.ui.guide.GuideToast;
import app.util.IntentHelper;
import app.util.PackageSizeUtil;
import app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内深度清理
 */
public class DeepBoostActivity extends BaseAnimActivity implements RecentAppsListener {

    public TextView tvValue;
    public AlignTopTextView tvSymbolPercent;
    public RecyclerView recyclerView;

    /**
     * Header views that the view binding does not fill: initView inflates header_boost and looks
     * these up in it.
     */
    public TextView tvCount;
    public ImageView ivCheckBox;
    public DeepBoostAdapter adapter;
    public TextView button;
    public LottieAnimationView mLottieAnimationView;
    public FrameLayout flItemContainer;
    public ConstraintLayout clRoot;
    /**
     * Set in initView; onDestroy removes this activity as its listener.
     */
    public RecentAppsContract scanner;

    /**
     * Sum of getTotalSize over the selected apps: onAppFound adds, onAppStopped subtracts only for
     * apps still in selectedItems, and recalculateTotal rebuilds it from the checked adapter rows.
     */
    public long totalSize = 0;
    public DataManager dataManager;
    public AccessibilityHandler boostManager;
    /**
     * Apps handed to the ad window and to force-stop; every found app is added because rows start
     * checked.
     */
    public List<AppItemNode> selectedItems = new ArrayList<>();
    public BoostListener boostListener;


    /**
     * updateCount calls animateProgress after each change, so the displayed size moves towards
     * this current total.
     */
    @Override
    public long getTargetProgress() {
        return totalSize;
    }

    @Override
    public void onTargetReached() {
        super.onTargetReached();
        // A zero total means there was nothing to clean, so it goes straight to the course
        // animation with an empty request of type 5 and closes.
        if (getTargetProgress() == 0) {
            IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
            launchInfo.setEmptyRequest(true);
            launchInfo.setType(5);
            IntentHelper.startWithInfo(DeepBoostActivity.this, CourseAnimActivity.class, launchInfo);
            finish();
        }
    }

    public final void startForceStop() {
        // Force-stop is registered only below API 26 and only while the accessibility service is
        // both enabled and running; in every other case the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (AccessibilityChecker.isAccessibilityEnabled(ServiceLocator.getContext()) && AccessibilityChecker.isServiceRunning(ServiceLocator.getContext())) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    list.add(selectedItems.get(i).getPackageName());
                }
                // DataManager builds the TYPE_FORCE_STOP callback around the package names and
                // gives the flag it is registered under.
                boostManager.registerCallback(dataManager.getFlag(DataManager.TYPE_FORCE_STOP),
                        dataManager.createCallback(DataManager.TYPE_FORCE_STOP, list, this));
            }
        }
    }

    public final void updateCount() {
        tvCount.setText(String.valueOf(adapter.getDataCount()));
        animateProgress();
    }

    /**
     * Shared by startTimer, onActivityResult and onDestroy; only the stopTimer inside the listener
     * sets it back to null.
     */
    public IntervalTimer timer;

    /**
     * Polls every 500 ms with no start delay. The flag sets the phase: false waits for overlay
     * permission, true waits for accessibility. The timer of an earlier tap is reused, and its
     * start stops what it polled before.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new IntervalTimer();
        }
        timer.start(0, 500, new IntervalListener() {
            @Override
            public void onTick(long tick) {
                // Accessibility phase: once the service is enabled and running, polling stops and
                // the activity is relaunched with the restart extra, which runs onBoostClick
                // again.
                if (waitingForPermission) {
                    if (AccessibilityChecker.isServiceRunning(DeepBoostActivity.this)
                            && AccessibilityChecker.isAccessibilityEnabled(DeepBoostActivity.this)) {
                        stopTimer();
                        restartBoost(DeepBoostActivity.this);
                    }
                }
                if (!waitingForPermission) {
                    if (PermissionUtil.hasOverlayPermission(DeepBoostActivity.this)) {
                        // Flipping the flag sends the next tick into the accessibility phase; this
                        // tick brings the activity forward, opens accessibility settings with code
                        // 273 and puts the guidance screen on top.
                        waitingForPermission = true;
                        openActivity(DeepBoostActivity.class);
                        try {
                            Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                            startActivityForResult(intent, 273);
                            openActivity(GuidanceActivity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            private void stopTimer() {
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
            }
        });
    }

    public final void onBoostClick() {
        // Overlay permission is missing: poll in the overlay phase and show the type 2 dialog.
        if (!PermissionUtil.hasOverlayPermission(this)) {
            waitingForPermission = false;
            startTimer();
            GuidanceDialog.show(this, 2);
            return;
        }

        // Overlay is held but accessibility is off: poll in the accessibility phase and show the
        // type 1 dialog.
        if (!AccessibilityChecker.isServiceRunning(this) || !AccessibilityChecker.isAccessibilityEnabled(this)) {
            startTimer();
            waitingForPermission = true;
            GuidanceDialog.show(this, 1);
            return;
        }

        if (PermissionUtil.hasOverlayPermission(this)
                && AccessibilityChecker.isServiceRunning(this)
                && AccessibilityChecker.isAccessibilityEnabled(this)) {

            // The result page of this deep boost shows how many selected apps it handled.
            ServiceLocator.getInstance().getService(NativeAdLoader.class).setResultFigure(5, selectedItems.size());
            // An empty selection skips the boost and opens the completion page of type 5.
            if (selectedItems == null || selectedItems.size() == 0) {
                IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
                launchInfo.setType(5);
                IntentHelper.startWithInfo(this, CompletePageActivity.class, launchInfo);
                finish();
                return;
            }

            ServiceLocator.getInstance().getService(DeepBoostAdView.class)
                    .showAd(this, R.layout.layout_float_window, selectedItems);

            // Set before force-stop starts, so onBackPressed ignores back until an intent with
            // from_float_window clears it.
            floatWindowShown = true;

            startForceStop();
        }
    }

    /**
     * 处理悬浮窗/辅助功能授权返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 273 comes from the accessibility settings launches and 274 from the overlay screen
        // that GuidanceDialog opens; each only logs an event when the permission is now held.
        if (requestCode == 273) {
            if (!AccessibilityChecker.isServiceRunning(this)
                    || !AccessibilityChecker.isAccessibilityEnabled(this)) {
                // 用户没授权
            } else {
                LogUtil.logEvent("optimize", "accessibility", null);
            }
        }
        if (requestCode == 274) {
            if (!PermissionUtil.hasOverlayPermission(this)) {
                // 用户未授权
            } else {
                LogUtil.logEvent("optimize", "float", null);
            }
        }
        // Any result stops polling but leaves the field non-null, so the next startTimer calls
        // start on this same instance.
        if (timer != null) {
            timer.stop();
        }
        GuideToast.dismiss();
    }

    public boolean waitingForPermission = false;

    /**
     * 从悬浮窗回到该页面
     */
    public static void openWithFloatWindow(Activity activity, boolean skipToComplete) {
        // onNewIntent reads these extras: from_float_window releases the ad window, and
        // skip_to_complete jumps to the course animation.
        Intent intent = new Intent(activity, DeepBoostActivity.class);
        intent.putExtra("from_float_window", true);
        intent.putExtra("skip_to_complete", skipToComplete);
        activity.startActivity(intent);
        // Zero enter and exit animations make the return look like no new screen was opened.
        activity.overridePendingTransition(0, 0);

    }

    public static void restartBoost(Activity activity) {
        Intent intent = new Intent(activity, DeepBoostActivity.class);
        // When delivered to onNewIntent, this extra dismisses the guide toast and runs
        // onBoostClick again.
        intent.putExtra("restart", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 悬浮窗相关处理
     */
    public boolean floatWindowShown = false;

    @Override
    public void onBackPressed() {
        // While the float window is up, back is swallowed; otherwise leaving also releases the
        // boost handler.
        if (floatWindowShown) {
            return;
        }
        super.onBackPressed();
        if (boostManager != null) {
            boostManager.release();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the scanner and the boost handler so they stop calling into a destroyed
        // activity, and stops the animation and the poll timer.
        if (scanner != null) {
            scanner.removeListener(this);
        }
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        if (timer != null) {
            timer.stop();
        }
        if (boostManager != null) {
            boostManager.removeListener(boostListener);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent calls below read the new extras.
        setIntent(intent);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("skip_to_complete", false)) {
                // finish does not return from this method, so the other extras are still checked
                // after it.
                startCourseAnim(5);
                finish();
            }
            if (getIntent().getBooleanExtra("from_float_window", false)) {
                //hide float window
                new IntervalTimer().start(1000, 0, new IntervalListener() {
                    @Override
                    public void onTick(long tick) {
                        ServiceLocator.getInstance().getService(DeepBoostAdView.class).release();
                    }
                });
                floatWindowShown = false;
            }
            if (getIntent().getBooleanExtra("restart", false)) {
                GuideToast.dismiss();
                onBoostClick();
            }
        }
    }

    /**
     * Rebuilds totalSize from the checked adapter rows and skips null items; a null item list
     * leaves the total and count as they were. Example: checked rows of 30 and 20 plus an
     * unchecked row of 50 give 50.
     */
    public final void recalculateTotal() {
        List<AppItemNode> items = adapter.getItems();
        if (items == null) {
            return;
        }
        long newTotal = 0;
        for (AppItemNode item : items) {
            if (item == null) {
                continue;
            }
            if (item.isChecked()) {
                newTotal += item.getTotalSize(this);
            }
        }
        totalSize = newTotal;
        updateCount();
    }

    @Override
    public void initView() {
        super.initView();
        setStatusBarColorRes(R.color.blueMain);

        tvSymbolPercent.setAlignTextTop(R.id.tv_value);
        dataManager = ServiceLocator.getInstance().getService(DataManager.class);
        boostManager = ServiceLocator.getInstance().getService(AccessibilityHandler.class);
        // handled makes the removal and release in onFinish run once, even if the handler reports
        // finish more than once.
        boostListener = new BoostListener() {
            private boolean handled = false;

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFinish(boolean success) {
                if (handled) return;
                handled = true;
                boostManager.removeListener(boostListener);
                boostManager.release();
            }

            @Override
            public void onItemProcessed(ProcessItem item, int processedCount) {

            }
        };
        boostManager.addListener(boostListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeepBoostAdapter();
        adapter.setAllChecked(true);
        View header = getLayoutInflater().inflate(R.layout.header_boost, recyclerView, false);
        tvCount = header.findViewById(R.id.tv_count);
        ivCheckBox = header.findViewById(R.id.iv_check_box);
        // The header box starts selected to match the all-checked adapter.
        ivCheckBox.setSelected(true);
        recyclerView.setAdapter(adapter);

        adapter.setAllChecked(true);
        adapter.setHeaderView(header);
        // The adapter's data observer clears the header box on accept and selects it on cancel,
        // which keeps it in step when rows are toggled one by one.
        adapter.registerDataObserver(new ActionCallback() {
            @Override
            public void onAccept() {
                ivCheckBox.setSelected(false);
            }

            @Override
            public void onCancel() {
                ivCheckBox.setSelected(true);
            }
        });
        // The header box toggles every row: selectedItems is refilled with all adapter items when
        // checking and emptied when unchecking, then the total is recomputed.
        ivCheckBox.setOnClickListener(view -> {
            boolean isAllChecked = ivCheckBox.isSelected();

            adapter.setAllChecked(!isAllChecked);
            ivCheckBox.setSelected(!isAllChecked);
            selectedItems.clear();
            if (!isAllChecked) {
                selectedItems.addAll(adapter.getItems());
            }
            adapter.notifyDataSetChanged();
            recalculateTotal();
        });

        PermissionUtil.requestStorageAccess(this);

        // Stays disabled until onScanFinished, which enables it only when totalSize > 0.
        button.setEnabled(false);
        button.setOnClickListener(view -> {
            onBoostClick();
            OptimizeReport.reportBoostClick();
        });

        // The listener is added before start so that callbacks made during the scan reach this
        // activity.
        scanner = ServiceLocator.getInstance().getService(RecentAppsContract.class);
        scanner.addListener(this);

        // Shows a count of 0 before any app arrives.
        updateCount();
        scanner.start();

        mLottieAnimationView.playAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    public int getTitleRes() {
        return R.string.deep_boost_text;
    }

    @Override
    public void onAppFound(AppItemNode item) {
        // Each found app starts selected at the top of the list and its size goes straight into
        // totalSize, in line with the all-checked default.
        selectedItems.add(item);
        adapter.addItem(0, item);
        totalSize += item.getTotalSize(this);
        updateCount();
    }

    /**
     * Drops the app from the selection, the list and the total.
     */
    @Override
    public void onAppStopped(AppItemNode info) {
        // The size is subtracted only if the app was still selected, so dropping an unchecked app
        // leaves the total unchanged.
        if (selectedItems.remove(info)) {
            totalSize -= info.getTotalSize(this);
        }
        adapter.removeItem(info);
        updateCount();
    }

    @Override
    public void setProgress(long progress) {
        super.setProgress(progress);
        // formatSize returns two parts: index 0 goes to the value view and index 1 to the symbol
        // view, which is top-aligned to it.
        String[] values = PackageSizeUtil.formatSize(progress);
        tvValue.setText(values[0]);
        tvSymbolPercent.setText(values[1]);
    }

    @Override
    public void onScanFinished() {
        LogUtil.logEvent("optimize", "search", null);
        // A slower replay of the animation and the colour change mark the end of the scan.
        mLottieAnimationView.setSpeed(0.2f);
        mLottieAnimationView.playAnimation();
        playColorAnimation(clRoot, mLottieAnimationView, true);
        button.setText(R.string.text_boost);
        button.setEnabled(totalSize > 0);
    }

    @Override
    public void onFinish() {

    }

    /**
     * ButterKnife.bind fills these fields through DeepBoostActivity$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView ivAppIcon;

        public TextView tvAppName;

        public TextView tvSize;

        public ImageView ivCheckBox;

        public View mViewSpace;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * An inner class, so row clicks can update the activity's selectedItems and totalSize
     * directly.
     */
    public class DeepBoostAdapter extends BaseRecyclerViewAdapter<AppItemNode> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_boost;
        }

        @Override
        public BaseViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void bindItem(BaseViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            DeepBoostActivity activity = DeepBoostActivity.this;
            AppItemNode item = getItem(position);

            viewHolder.ivAppIcon.setImageDrawable(item.getIcon());
            viewHolder.tvAppName.setText(item.getAppName(activity));
            String[] values = PackageSizeUtil.formatSize(item.getTotalSize(activity));
            String size = values[0] + values[1];
            viewHolder.tvSize.setText(size);

            viewHolder.ivCheckBox.setSelected(item.isChecked());

            // Checked and unchecked rows get different size colours.
            if (item.isChecked()) {
                viewHolder.tvSize.setTextColor(Color.parseColor("#24AAFF"));
            } else {
                viewHolder.tvSize.setTextColor(Color.parseColor("#BABABA"));
            }

            viewHolder.ivCheckBox.setOnClickListener(v -> {
                // The total is recomputed from the checked flags, so it is correct even though
                // selectedItems is synced afterwards; the row is then redrawn and the header state
                // refreshed.
                item.setChecked(!item.isChecked());
                recalculateTotal();
                if (item.isChecked()) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
                // The position is read at click time, because the bound position goes stale once
                // onAppFound inserts rows at index 0.
                notifyItemChanged(viewHolder.getAdapterPosition());
                refreshCheckedState();
            });
            // The spacer shows only on the row whose position equals getDataCount() - 1.
            if (position == getDataCount() - 1) {
                viewHolder.mViewSpace.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mViewSpace.setVisibility(View.GONE);
            }
        }
    }
}
