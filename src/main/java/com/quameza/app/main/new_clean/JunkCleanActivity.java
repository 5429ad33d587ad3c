/*
 * Runs the junk scan screen on top of the shared PageSession taken from ServiceLocator. While the
 * session scans, a ScanAdapter lists its groups, and a SessionListener refreshes rows, the path
 * text and the size target. Once the session is ready, populateList swaps in a NodeAdapter holding
 * each group followed by its children, enables the clean button and shows the selected total. The
 * button runs jumpToNext, which asks the session to clean, opens CourseAnimActivity and finishes.
 * Back presses pass through CleanDetentionDialog once per state, and onDestroy detaches the
 * listener and stops the animations.
 */
package com.quameza.app.main.new_clean;

import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.android.utils.DensityUtils;
import app.clean.core.util.Logger;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.BaseAnimActivity;
import com.quameza.app.main.base.node.NodeAdapter;
import com.quameza.app.main.base.node.RVFloatItemHelper;
import com.quameza.app.view.AlignTopTextView;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import clean.ui.CleanGroup;
import app.boost.session.PageSession;
import app.boost.session.SessionListener;
import app.report.CleanReport;
import app.ui.node.NodeItem;
import app.util.IntentHelper;
import app.util.IntentHelper.LaunchInfo;
import app.util.PackageSizeUtil;
import app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新清理页面
 */
public class JunkCleanActivity extends BaseAnimActivity {

    /**
     * These view fields are filled by the JunkCleanActivity_ViewBinding constructor and set back
     * to null by its unbind. The listener callbacks and populateList check tvPath or button for
     * null and return early once that has happened.
     */
    public MyToolbar toolBar;
    public LottieAnimationView mLottieAnimationView;
    public TextView tvValue;
    public AlignTopTextView tvSymbolPercent;
    public TextView tvUnit;
    public TextView tvPath;
    public RelativeLayout rlValues;
    public RecyclerView recyclerView;
    public TextView button;
    public FrameLayout flItemContainer;
    public ConstraintLayout clRoot;
    public TextView tvSelectedSize;

    /**
     * Shared session from ServiceLocator. It holds the scan groups, the ready and running state,
     * the title and total size, and it performs both the scan and the clean.
     */
    public PageSession cleanManager;
    public SessionListener cleanListener;
    public ValueAnimator loadingAnimator;
    /**
     * Byte count written by onResult, initView and updateSelectedSize. It is read back through
     * getTargetProgress, so it is both the progress target and the size that jumpToNext formats
     * and reports.
     */
    public long selectedSize;
    public NodeAdapter nodeAdapter;
    public RecyclerView.ItemDecoration itemDecoration;
    public RVFloatItemHelper floatItemHelper;
    /**
     * Launch info parsed from the incoming intent in initView. jumpToNext fills in the formatted
     * size and forwards it when the target is non-zero.
     */
    public LaunchInfo nextParams;

    public CleanDetentionDialog detentionDialog;
    /**
     * detentionShown and exitShown each let back show the dialog once, for a ready and a not-ready
     * session respectively. The next back press in that same state leaves the screen.
     */
    public boolean detentionShown = false;

    public boolean exitShown = false;


    @Override
    public long getTargetProgress() {
        return selectedSize;
    }

    @Override
    public int getTitleRes() {
        return R.string.clean_text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost;
    }

    @Override
    public void onTargetReached() {
        super.onTargetReached();

        if (mLottieAnimationView != null) {
            mLottieAnimationView.setSpeed(0.2f);
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * Reports the click, tells the session to clean, then starts CourseAnimActivity. It finishes
     * this screen so that back does not return to it.
     */
    public final void jumpToNext() {
        CleanReport.reportButtonClick(nextParams);
        cleanManager.clean();

        // With a zero target, for example a scan that found nothing, a fresh LaunchInfo marked as
        // an empty request with type 0 replaces the incoming params. Otherwise the incoming params
        // go on, carrying the size as a string from Formatter.formatFileSize.
        if (getTargetProgress() == 0) {
            LaunchInfo info = new LaunchInfo();
            info.setEmptyRequest(true);
            info.setType(0);
            IntentHelper.startWithInfo(JunkCleanActivity.this, CourseAnimActivity.class, info);
        } else {
            cleanManager.clean();
            nextParams.setInfo(Formatter.formatFileSize(this, getTargetProgress()));
            IntentHelper.startWithInfo(JunkCleanActivity.this, CourseAnimActivity.class, nextParams);
        }

        JunkCleanActivity.this.finish();
    }

    @Override
    public void initView() {
        super.initView();
        nextParams = IntentHelper.parseInfo(getIntent());
        setStatusBarColorRes(R.color.blueMain);

        cleanManager = ServiceLocator.getInstance().getService(PageSession.class);

        // 设置RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The plain ScanAdapter shows the groups while scanning. populateList later replaces it
        // with a NodeAdapter.
        ScanAdapter scanAdapter = new ScanAdapter();
        recyclerView.setAdapter(scanAdapter);
        // This decoration is only stored here, not attached. initRecyclerView removes this
        // instance and adds one built with isScanning false.
        itemDecoration = this.createItemDecoration(true);

        scanAdapter.setItems(cleanManager.getItems());
        // Callbacks come from the shared session. Those that touch views check tvPath first, so
        // they do nothing once the bindings are cleared.
        cleanListener = new SessionListener() {
            @Override
            public void onStart() {
                CleanReport.reportSearch();
                populateList();
            }

            @Override
            public void onProgress(int groupType) {
                if (tvPath == null) {
                    return;
                }
                // The value here is matched against each group's type by refreshItemByType; it is
                // not used as a percentage.
                scanAdapter.refreshItemByType(groupType);
            }

            @Override
            public void onResult(String title, long size) {
                if (tvPath == null) {
                    return;
                }
                // The title and size are stored as the new target before animateProgress runs.
                tvPath.setText(title);
                selectedSize = size;
                animateProgress();
            }

            // Stops the dots animator, plays the Lottie view slowly and shows the message. The ""
            // + concatenation turns a null message into the text "null" rather than passing null
            // to makeText.
            @Override
            public void onError(String errMsg) {
                if (mLottieAnimationView != null) {
                    mLottieAnimationView.setSpeed(0.2f);
                    mLottieAnimationView.playAnimation();
                }
                if (loadingAnimator != null) {
                    loadingAnimator.cancel();
                }
                Toast.makeText(JunkCleanActivity.this, "" + errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }
        };
        cleanManager.addListener(cleanListener);

        // Shows zero before any result arrives.
        setProgress(0L);

        // When requestStorageAccess returns true, initView stops here. The scan and its animation
        // are then started only by onRequestPermissionsResult, after a full grant of request code
        // 100.
        if (PermissionUtil.requestStorageAccess(this)) {
            return;
        }

        // There are three cases. A ready session shows results at once. A running one has its
        // title and total restored. An idle one starts a scan. Both non-ready cases start the
        // scanning animation.
        if (cleanManager.isReady()) {
            populateList();
            if (mLottieAnimationView != null) {
                mLottieAnimationView.setSpeed(0.2f);
                mLottieAnimationView.playAnimation();
            }
        } else {
            // 未运行，开启任务
            if (!cleanManager.isRunning()) {
                startScan();
            } else {
                tvPath.setText(cleanManager.getTitle());
                selectedSize = cleanManager.getTotalSize();
                animateProgress();
            }
            startScanAnim();
        }
    }

    /**
     * With isScanning true, every row gets the bottom offset. With false, a row gets it only when
     * the next item is a root. For example, items [A root, a1, a2, B root] give an offset only
     * below a2. The offset is dividerHeight, requested as 0 dp.
     */
    public final RecyclerView.ItemDecoration createItemDecoration(boolean isScanning) {
        final int dividerHeight = DensityUtils.dpToPx(this, 0f); // 分割线高度
        final float sideMargin = this.getResources().getDimension(R.dimen.divider_height); // 两侧边距
        final int sideMargin1 = DensityUtils.dpToPx(this, 0f);

        return new RecyclerView.ItemDecoration() {
            Paint dividerPaint;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (needsDivider(view, parent)) {
                    // 为分割线留出空间
                    outRect.set(0, 0, 0, dividerHeight);
                } else {
                    outRect.set(0, 0, 0, 0);
                }

            }

            private boolean needsDivider(@NonNull View view, @NonNull RecyclerView parent) {
                if (isScanning) {
                    return true;
                }
                int position = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition returns NO_POSITION (-1) for views being removed or not
                // yet bound, and those get no offset.
                if (position < 0) return false;

                var items = nodeAdapter.getItems();
                // 当前项不是最后一个，且下一项是根节点(一级节点)
                return nodeAdapter != null && items != null && position < items.size() - 1 &&
                        items.get(position + 1).isRoot();
            }

            @Override
            public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);

                // 获取当前的适配器数据
                if (nodeAdapter == null) {
                    return;
                }
                var items = nodeAdapter.getItems();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);

                    if (position < 0) continue;

                    NodeItem item = items.get(position);
                    if (item != null && item.isRoot() && !needsDivider(child, parent)) {
                        int top = child.getBottom();

                        if (dividerPaint == null) {
                            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            dividerPaint.setColor(ContextCompat.getColor(JunkCleanActivity.this, R.color.colorDivider));
                        }
                    }
                }
            }
        };
    }

    /**
     * Only starts the session scan. Results and progress come back through cleanListener.
     */
    public final void startScan() {
        // 开始扫描
        cleanManager.scan();

    }

    /**
     * Switches the screen from scanning to results. It is called from the listener's onStart and
     * from initView when the session is already ready. It returns at once if button is null,
     * meaning after unbind.
     */
    public final void populateList() {
        if (button == null) {
            return;
        }
        playColorAnimation(clRoot, mLottieAnimationView, true);
        stopScanAnim();
        button.setEnabled(true);
        button.setText(R.string.clean);
        button.setOnClickListener(v -> {
            jumpToNext();
        });
        tvPath.setText("");
        nodeAdapter = new NodeAdapter();
        List<CleanGroup> items = cleanManager.getItems();
        List<NodeItem> allItems = new ArrayList<>();
        // Each group becomes a selected, expanded root. The flat list holds each root followed by
        // its direct children. For example, G1 with c1 and c2, plus G2 with no children, gives
        // [G1, c1, c2, G2]. addNodeRecursive still gives every descendant the adapter.
        for (NodeItem root : items) {
            addNodeRecursive(root, nodeAdapter);
            root.notifyChanged();
            root.setRoot(root);
            root.select();
            allItems.add(root);


            if (root.hasChildren()) {
                root.setExpanded(true);
                allItems.addAll(root.getChildren());
            }
        }

        // The big counter shows the session total, while tvSelectedSize shows the sum computed by
        // updateSelectedSize.
        setProgress(cleanManager.getTotalSize());
        updateSelectedSize();

        // 设置适配器
        recyclerView.setAdapter(nodeAdapter);
        nodeAdapter.updateItems(allItems);

        // A back-press dialog still open when results arrive is closed.
        if (detentionDialog != null && detentionDialog.isShowing()) {
            detentionDialog.dismiss();
        }

        initRecyclerView();
    }

    /**
     * Needs nodeAdapter already set, because the float helper and the observer both use it. The
     * float view goes into flItemContainer only when one is created. The helper also listens to
     * scrolls, and the scanning decoration is swapped for the non-scanning one.
     */
    public final void initRecyclerView() {
        floatItemHelper = new RVFloatItemHelper(recyclerView, nodeAdapter);
        var floatView = floatItemHelper.createFloatView();
        if (floatView != null) {
            flItemContainer.addView(floatView);
        }
        recyclerView.addOnScrollListener(floatItemHelper);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        recyclerView.addItemDecoration(createItemDecoration(false));

        // 添加数据变化监听器
        nodeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 当数据发生变化时，更新悬浮视图和选中大小
                floatItemHelper.refreshFloatView();
                updateSelectedSize();
            }
        });
    }

    /**
     * Sums getId() over each non-null root group in the session list, and a null list gives 0. For
     * example, roots with 100 and 250 give 350, which is stored in selectedSize and displayed.
     */
    public final void updateSelectedSize() {
        List<CleanGroup> items = cleanManager.getItems();
        var total = 0L;
        if (items != null) {
            for (NodeItem item : items) {
                if (item == null) {
                    continue;
                }
                if (item.isRoot()) {
                    // 计算选中的项目总大小
                    total += item.getId();
                }
            }
        }
        selectedSize = total;
        showSelectedSize(selectedSize);
    }

    public final void showSelectedSize(long selectedSize) {
        // The two parts are joined with no separator before going into format_selected_size.
        String[] sizeParts = PackageSizeUtil.formatSize(selectedSize);
        String sizeText = sizeParts[0] + sizeParts[1];
        tvSelectedSize.setText(getString(R.string.format_selected_size, sizeText));
    }


    /**
     * Builds the dots animator once and restarts the same one on later calls. ofInt(0, 3) over
     * 1000 ms yields values 0 to 3. The step <= 2 check skips 3, which would index past states, so
     * the button cycles through one, two and three dots.
     */
    public final void startScanAnim() {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.playAnimation();
        }
        Log.d(JunkCleanActivity_TAG, "startAnim: " + loadingAnimator);
        if (loadingAnimator == null) {
            String[] states = {".    ", ". .  ", ". . ."};
            loadingAnimator = ValueAnimator
                    .ofInt(0, states.length)
                    .setDuration(1000);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.addUpdateListener(animation -> {
                int step = (int) animation.getAnimatedValue();
                if (button == null) {
                    return;
                }
                if (step <= 2) {
                    button.setText(getString(R.string.text_scanning) + states[step]);
                }
            });
        }
        loadingAnimator.start();
    }

    /**
     * populateList calls this before setting the clean label. Cancelling here stops further update
     * frames from replacing that label with scanning text.
     */
    public final void stopScanAnim() {
        Log.d(JunkCleanActivity_TAG, "stopLoadAnim: " + loadingAnimator);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    /**
     * cleanManager is fetched here if back comes before initView has set it. A ready session shows
     * the non-interrupted dialog, and an unfinished one shows the interrupted dialog. The flags
     * are never reset, so once a dialog has shown in a state, back leaves directly in that state.
     */
    @Override
    public void onBackPressed() {
        if (cleanManager == null) {
            cleanManager = ServiceLocator.getInstance().getService(PageSession.class);
        }
        if (cleanManager.isReady()) {

            if (detentionShown) {
                super.onBackPressed();
                return;
            }
            detentionShown = true;
            showDetentionDialog(false); // 扫描完成，不是被中断的状态
        } else {
            if (exitShown) {
                super.onBackPressed();
                return;
            }
            exitShown = true;
            showDetentionDialog(true); // 退出，是被中断的状态
        }


    }

    public final void showDetentionDialog(boolean interrupted) {

        // Each call builds a new dialog and keeps it in the field, so populateList can dismiss it.
        detentionDialog = new CleanDetentionDialog(this, interrupted);
        detentionDialog.setListener(new CleanDetentionDialog.DetentionCallback() {


            @Override
            public void onContinueScan() {
            }

            @Override
            public void onContinueClean() {
                // Goes through the button's click listener, so it does exactly what a tap on the
                // button does.
                button.performClick();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        detentionDialog.show();
    }

    /**
     * Depth-first pass that gives the adapter to the node and its whole subtree. The recursion
     * depth equals the tree depth.
     */
    public final void addNodeRecursive(NodeItem node, NodeAdapter adapter) {
        node.setAdapter(adapter);

        // 递归添加所有子节点
        for (NodeItem child : node.getChildren()) {
            addNodeRecursive(child, adapter);
        }
    }

    private static final String JunkCleanActivity_TAG = "JunkCleanActivity_TAG";

    /**
     * Removing the listener stops the shared session from calling into this finished activity.
     * Cancelling the infinite dots animator stops its updates.
     */
    @Override
    public void onDestroy() {
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.cancelAnimation();
        }
        if (cleanManager != null && cleanListener != null) {
            cleanManager.removeListener(cleanListener);
        }

        stopScanAnim();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied result marks the whole request as denied. An empty grantResults array,
        // from a cancelled request, is no grant.
        boolean permissionGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
            }
        }

        Logger.log("permission", permissions + ":" + permissionGranted);

        // Only a full grant of request 100 resumes. The scan starts unless the session already
        // runs, and the dots start in both cases. A denial leaves the screen without a scan.
        if (requestCode == 100 && permissionGranted) {
            if (cleanManager != null && !cleanManager.isRunning()) {
                // 未运行，开启任务
                startScan();
            }
            startScanAnim();
        }

    }

    /**
     * Besides the base behaviour, shows the value: formatSize's first element goes to tvValue and
     * its second to tvSymbolPercent. It is called with 0 from initView and with the session total
     * from populateList.
     */
    @Override
    public void setProgress(long progress) {
        super.setProgress(progress);
        String[] sizeParts = PackageSizeUtil.formatSize(progress);
        tvValue.setText(sizeParts[0]);
        tvSymbolPercent.setText(sizeParts[1]);
    }
}
