/*
 * A phone boost screen that lists apps reported by a RecentAppsContract manager, each with a
 * checkbox. The sum of the checked apps' sizes is totalSize, and the animated value shown at the
 * top targets it. initView builds the list and header, then either jumps to the result screen when
 * boosting is already done or starts the manager. Manager callbacks add or remove rows and adjust
 * the total, while checkbox taps recompute it from scratch. onScanFinished enables the boost
 * button when the total is positive. Tapping the button binds the manager, opens
 * CourseAnimActivity with the launch info and finishes this screen.
 */
package com.quameza.app.main.boost;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.BaseAnimActivity;
import com.quameza.app.main.base.adapter.BaseRecyclerViewAdapter;
import com.quameza.app.main.base.adapter.BaseViewHolder;
import com.quameza.app.view.AlignTopTextView;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import core.booster.app.service.clean.CleanService;
import app.recent.RecentAppsContract;
import app.recent.RecentAppsListener;
import clean.app.AppItemNode;
import app.report.BoostReport;
import app.ui.anim.callback.ActionCallback;
import app.util.IntentHelper;
import app.util.PackageSizeUtil;

import java.util.List;

public class BoostActivity extends BaseAnimActivity implements
        RecentAppsListener {
    /**
     * Looked up in initView and unregistered in onDestroy, so the listener never outlives the
     * activity.
     */
    public RecentAppsContract boostManager;
    public IntentHelper.LaunchInfo boostParams;

    public TextView tvValue;
    public AlignTopTextView tvSymbolPercent;
    public RecyclerView recyclerView;
    public TextView button;
    public LottieAnimationView mLottieAnimationView;
    public FrameLayout flItemContainer;
    public ConstraintLayout clRoot;

    public TextView tvCount;
    public ImageView ivCheckBox;

    /**
     * Running size sum, read by the base class through getTargetProgress and formatted with
     * PackageSizeUtil.
     */
    public long totalSize = 0;
    public BoostAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    public int getTitleRes() {
        return R.string.boost_text;
    }

    @Override
    public void initView() {
        super.initView();
        // 跳转信息
        boostParams = IntentHelper.parseInfo(getIntent());
        // Phone boost is type 1 whichever screen opens it, with or without launch info.
        boostParams.setType(1);
        setStatusBarColorRes(R.color.blueMain);
        // 对齐方式
        tvSymbolPercent.setAlignTextTop(R.id.tv_value);

        // 列表设置
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BoostAdapter();
        View headerView = getLayoutInflater().inflate(R.layout.header_boost, recyclerView, false);
        tvCount = headerView.findViewById(R.id.tv_count);
        ivCheckBox = headerView.findViewById(R.id.iv_check_box);
        // Starts selected to match setAllChecked(true) below, so the header and rows agree from
        // the first item.
        ivCheckBox.setSelected(true);

        // Change animations are turned off so the notifyItemChanged from each checkbox tap redraws
        // the row in place instead of cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        adapter.setAllChecked(true);
        adapter.setHeaderView(headerView);
        adapter.registerDataObserver(new ActionCallback() {
            @Override
            public void onAccept() {
                getCheckBox(BoostActivity.this).setSelected(false);
            }

            @Override
            public void onCancel() {
                getCheckBox(BoostActivity.this).setSelected(true);
            }
        });

        // 选择框
        ivCheckBox.setOnClickListener(v -> {
            // The header state is flipped for every row at once, then all rows are redrawn and the
            // total is recomputed from the now-checked items.
            boolean isChecked = ivCheckBox.isSelected();
            adapter.setAllChecked(!isChecked);
            ivCheckBox.setSelected(!isChecked);
            adapter.notifyDataSetChanged();

            refreshTotal(BoostActivity.this);
        });

        // 获取管理器
        boostManager = ServiceLocator.getInstance().getService(RecentAppsContract.class);
        // 监听管理器
        boostManager.addListener(this);
        // 统计
        updateCount();

        // 判断是否可以加速
        CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
        // Type 1 matches boostParams; when already optimized the manager is never started,
        // although the listener added above stays registered until onDestroy.
        if (cleanService.isOptimized(1)) {
            IntentHelper.startWithInfo(this, CourseAnimActivity.class, boostParams);
            finish();
        } else {
            // 启动管理器
            boostManager.start();
            // 播放动画
            mLottieAnimationView.playAnimation();
        }
    }

    @Override
    public long getTargetProgress() {
        return totalSize;
    }

    @Override
    public void onTargetReached() {
        super.onTargetReached();
        // A zero total when the animation lands means nothing to boost. The result screen gets a
        // fresh empty request of type 1 that keeps the original source.
        if (getTargetProgress() == 0) {
            IntentHelper.LaunchInfo info = new IntentHelper.LaunchInfo();
            // 空的请求
            info.setEmptyRequest(true);
            // 类型
            info.setType(1);
            // 来源
            info.setFrom(boostParams.getFrom());
            IntentHelper.startWithInfo(this, CourseAnimActivity.class, info);
            finish();
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * 更新总数
     */
    public final void updateCount() {
        // The count is turned into a string because setText(int) would look it up as a string
        // resource id.
        tvCount.setText("" + adapter.getDataCount());
        // 动画
        animateProgress();
    }

    /**
     * 重新统计计算大小
     */
    public final void calculateSelectedSize() {
        // The total is rebuilt from scratch so repeated toggles cannot drift. Example: checked
        // apps of 30 and 50 with an unchecked one of 20 give 80.
        List<AppItemNode> data = adapter.getItems();
        if (data == null) {
            return;
        }
        long total = 0;
        for (AppItemNode itemNode : data) {
            if (itemNode != null && itemNode.isChecked()) {
                total += itemNode.getTotalSize(BoostActivity.this);
            }
        }
        totalSize = total;
        // 统计
        updateCount();
    }

    @Override
    public void onDestroy() {
        if (boostManager != null) {
            boostManager.removeListener(this);
        }
        // Stops the header animation only if it is still running, before the base class tears
        // down.
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onAppFound(AppItemNode appItemNode) {
        // New apps go to the top and their size is added whatever their checked state, then the
        // count and animation update.
        adapter.addItem(0, appItemNode);
        totalSize += appItemNode.getTotalSize(BoostActivity.this);
        updateCount();
    }

    @Override
    public void onAppStopped(AppItemNode appItemNode) {
        // Removes the matching item and takes its size off the total, as onAppFound added it.
        adapter.removeItem(appItemNode);
        totalSize -= appItemNode.getTotalSize(BoostActivity.this);
        updateCount();
    }

    /**
     * One row layout serves every item. Rows are AppItemNode entries whose views are found by
     * ButterKnife in ViewHolder.
     */
    public class BoostAdapter extends BaseRecyclerViewAdapter<AppItemNode> {

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_boost;
        }

        @Override
        public BaseViewHolder createViewHolder(View contentView) {
            return new ViewHolder(contentView);
        }

        @Override
        public void bindItem(BaseViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            BoostActivity context = BoostActivity.this;
            AppItemNode currentItem = getItem(position);

            holder.ivAppIcon.setImageDrawable(currentItem.getIcon());
            holder.tvAppName.setText(currentItem.getAppName(context));
            // formatSize returns the number and the unit separately; the row joins them into one
            // label.
            String[] packageSize = PackageSizeUtil.formatSize(currentItem.getTotalSize(context));
            String size = packageSize[0] + packageSize[1];
            holder.tvSize.setText(size);
            if (currentItem.isChecked()) {
                // The size text uses the first color for checked apps and the second for unchecked
                // ones.
                holder.tvSize.setTextColor(Color.parseColor("#24AAFF"));
            } else {
                holder.tvSize.setTextColor(Color.parseColor("#BABABA"));
            }
            // 设置选中状态
            holder.ivCheckBox.setSelected(currentItem.isChecked());
            //点击事件监听
            holder.ivCheckBox.setOnClickListener(v -> {
                // The row is redrawn at its current adapter position, not the bind-time position,
                // which can go stale after inserts at the top.
                currentItem.setChecked(!currentItem.isChecked());
                notifyItemChanged(holder.getAdapterPosition());
                // 更新状态
                refreshCheckedState();
                // 刷新总数
                refreshTotal(BoostActivity.this);
            });

            // Only the row at getDataCount() - 1 shows the spacer; every other row hides it so
            // recycled rows do not keep it.
            if (position == getDataCount() - 1) {
                holder.mViewSpace.setVisibility(View.VISIBLE);
            } else {
                holder.mViewSpace.setVisibility(View.GONE);
            }
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public ImageView ivAppIcon;
        public TextView tvAppName;
        public TextView tvSize;
        public ImageView ivCheckBox;
        public View mViewSpace;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the public fields through BoostActivity$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    public static ImageView getCheckBox(BoostActivity context) {
        return context.ivCheckBox;
    }

    /**
     * Lets the row click handlers reach the activity's size recount.
     */
    public static void refreshTotal(BoostActivity context) {
        context.calculateSelectedSize();
    }

    @Override
    public void setProgress(long size) {
        super.setProgress(size);

        // The value and its unit go to separate TextViews so the unit can be aligned to the top of
        // the number.
        String[] formatSize = PackageSizeUtil.formatSize(size);
        // 赋值
        tvValue.setText(formatSize[0]);
        tvSymbolPercent.setText(formatSize[1]);
    }

    /**
     * 准备加速按钮与动画
     */
    @Override
    public void onScanFinished() {
        // 上报
        BoostReport.reportSearch();

        // 头部动画
        mLottieAnimationView.setSpeed(0.2f);
        // Replays the header animation at a fifth of normal speed once scanning ends.
        mLottieAnimationView.playAnimation();

        // 加速按钮
        button.setText(R.string.text_boost);
        // Checked once at scan end; later changes to totalSize do not re-enable or disable the
        // button here.
        button.setEnabled(totalSize > 0);
        button.setOnClickListener(v -> {
            // 上报点击
            BoostReport.reportButtonClick(boostParams);

            // 绑定 boost
            boostManager.bind(BoostActivity.this);
            IntentHelper.startWithInfo(BoostActivity.this, CourseAnimActivity.class, boostParams);
            finish();
        });

        // Plays the colour transition on the root layout together with the header animation.
        playColorAnimation(clRoot, mLottieAnimationView, true);
    }
}
