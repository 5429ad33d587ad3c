/*
 * Runs a deep-clean screen. A JunkScanContract scan fills a DeepCleanAdapter with one titled group
 * per result, and the header shows a size that is counted through the base class's progress
 * methods. initView registers the activity as scan listener and starts the scan either at once or
 * after a permission result with code 100. onScanCompleted totals the cleanable size, shows every
 * group's size and turns the button into a clean action. cleanSelected hands the checked items to
 * a background deletion and opens CourseAnimActivity with the formatted size.
 */
package com.quameza.app.main.clean;

import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.boost.logic.service.ServiceLocator;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.BaseAnimActivity;
import com.quameza.app.main.clean.adapter.DeepCleanAdapter;
import com.quameza.app.view.AlignTopTextView;
import com.quameza.app.view.expandablerecycleradapter.ViewProducer;
import com.smart.clean.phone.boost.app.R;

import module.clean.core.manager.junk.deep.DeepCleanGroupImpl;
import module.clean.core.manager.junk.deep.DeepCleanGroup;
import cleaner.booster.app.feature.model.deepclean.DeepCleanItem;
import app.junk.JunkScanContract;
import app.report.DeepCleanReport;
import app.util.IntentHelper;
import app.util.PackageSizeUtil;
import app.util.PermissionUtil;
import app.util.ToastUtil;


import java.util.ArrayList;
import java.util.List;

public class DeepCleanActivity extends BaseAnimActivity
    implements JunkScanContract.JunkScanListener {

  // Bound in DeepCleanActivity_ViewBinding.
  public TextView mTvValue;
  public AlignTopTextView mTvSymbolDisk;
  public RecyclerView mRecyclerView;
  public TextView mButton;
  public ConstraintLayout mClRoot;
  public LottieAnimationView mLottieAnimationView;
  public FrameLayout flItemContainer;

  /**
   * Obtained in initView; onDestroy removes this activity from its listeners.
   */
  public JunkScanContract scanner;
  public DeepCleanAdapter adapter;
  /**
   * The value the header targets through getTargetProgress. refreshSizes sets it to the sum of
   * group totals, and updateSelection sets it to the sum of selected sizes.
   */
  public long selectedSize;
  /**
   * Stays 0 until onScanCompleted, and stays 0 when no group has any size, which onTargetReached
   * treats as nothing to clean.
   */
  public long cleanableSize = 0L;

  @Override
  public int getLayoutId() {
    return R.layout.activity_boost;
  }

  @Override
  public int getTitleRes() {
    return R.string.deep_clean_text;
  }

  @Override
  public void initView() {
    super.initView();
    setStatusBarColorRes(R.color.blueMain);
    scanner = ServiceLocator.getInstance().create(JunkScanContract.class);
    adapter = new DeepCleanAdapter();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    // Every selection change in the list recomputes selectedSize and the button state.
    adapter.setListener(
        () -> {
          updateSelection();
        });
    mRecyclerView.setAdapter(adapter);
    adapter.setEmptyViewProducer(
        new ViewProducer() {
          @Override
          public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return new DefaultEmptyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.empty, parent, false));
          }

          @Override
          public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {}
        });
    // The listener is registered before any scan can start, so no scan callback is missed.
    scanner.addListener(this);
    // The adapter is still empty here, so this sets selectedSize to 0.
    refreshSizes(true);
    // A true result means the scan waits for onRequestPermissionsResult with code 100; false
    // starts it now.
    if (!PermissionUtil.requestStorageAccess(this)) {
      startScan();
    }
  }

  @Override
  public long getTargetProgress() {
    return selectedSize;
  }

  @Override
  public void onTargetReached() {
    super.onTargetReached();
    // With no cleanable bytes, the result screen opens in its empty-request mode and this screen
    // closes.
    if (cleanableSize == 0L) {
      IntentHelper.LaunchInfo info = new IntentHelper.LaunchInfo();
      info.setEmptyRequest(true);
      info.setType(4);
      IntentHelper.startWithInfo(this, CourseAnimActivity.class, info);
      finish();
    }
  }

  public final void startScan() {
    scanner.startScan();
    mLottieAnimationView.playAnimation();
  }

  @Override
  public void onResult(int groupId, List<DeepCleanItem> items) {
    DeepCleanGroup group = new DeepCleanGroupImpl();
    group.setItems(items);
    switch (groupId) {
      case 1:
        group.setTitle(getString(R.string.title_apks));
        break;
      case 0:
        group.setTitle(getString(R.string.title_big_file));
        break;
      case 2:
        group.setTitle(getString(R.string.title_log));
        break;
    }
    adapter.addItem(group);
  }

  @Override
  public void onScanStarted() {
    mLottieAnimationView.playAnimation();
  }

  public final void cleanSelected() {
    // Only checked children count: for checked items of 2 MB and 3 MB, cleanedSize is 5 MB and
    // both items go into selected.
    List<DeepCleanGroup> items = adapter.getItems();
    long cleanedSize = 0L;
    final List<DeepCleanItem> selected = new ArrayList<>();
    for (DeepCleanGroup group : items) {
      List<DeepCleanItem> children = group.getChildren();
      for (DeepCleanItem child : children) {
        if (child.isChecked()) {
          cleanedSize += child.getSize();
          selected.add(child);
        }
      }
    }
    // Deletion runs in the callback's doInBackground. The size passed on is the one summed above,
    // not a count of what delete removed.
    ServiceLocator.getInstance()
        .create(ImageLoader.class)
        .execute(
            new ImageLoadCallback() {
              @Override
              public void doInBackground() {
                for (DeepCleanItem item : selected) {
                  // Null entries are skipped rather than deleted.
                  if (item == null) {
                    continue;
                  }
                  item.delete();
                }
              }
            });
    // Type 4 is the same value onTargetReached sends for the empty case.
    IntentHelper.LaunchInfo info = new IntentHelper.LaunchInfo();
    info.setType(4);
    info.setInfo(Formatter.formatFileSize(this, cleanedSize));
    IntentHelper.startWithInfo(this, CourseAnimActivity.class, info);
    finish();
  }

  public final void updateSelection() {
    long value = 0L;
    for (DeepCleanGroup group : adapter.getItems()) {
      value += group.getSelectedSize();
    }
    selectedSize = value;
    animateProgress();
    // Cleaning is possible only while at least one byte is selected.
    mButton.setEnabled(selectedSize > 0);
  }

  @Override
  public void onDestroy() {
    // Stops the animation and unregisters, so the scanner keeps no callback into the destroyed
    // activity.
    if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
      mLottieAnimationView.cancelAnimation();
    }
    if (scanner != null) {
      scanner.removeListener(this);
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 100 || requestCode == 101) {
      // An empty grantResults array, from a cancelled request, is no grant.
      boolean granted = grantResults.length > 0;
      // A single denial among any number of grants fails the whole request; for example, [GRANTED,
      // DENIED] shows the toast.
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          granted = false;
        }
      }
      if (!granted) {
        ToastUtil.showToast(this, getString(R.string.has_no_permission_tip));
      } else {
        // Only code 100 starts work here; a grant for 101 does nothing further.
        if (requestCode == 100) {
          startScan();
        }
      }
    }
  }

  public final void calculateCleanableSize(){
    List<DeepCleanGroup> junkGroups = adapter.getItems();
    long cSize = 0L;
    // A null list leaves cleanableSize at 0.
    if (junkGroups != null) {
      for (DeepCleanGroup junkGroup : junkGroups) {
        cSize += junkGroup.getTotalSize();
      }
    }
    cleanableSize = cSize;
  }

  public final void refreshSizes(boolean animation) {
    List<DeepCleanGroup> junkGroups = adapter.getItems();
    selectedSize = 0L;
    // Uses each group's total, not its selected size, so this shows everything the scan found.
    // Later selection changes go through updateSelection instead.
    for (DeepCleanGroup junkGroup : junkGroups) {
      selectedSize += junkGroup.getTotalSize();
    }
    // The flag chooses between counting up with animateProgress and jumping straight to the target
    // value.
    if (animation) {
      animateProgress();
    } else {
      setProgress(getTargetProgress());
    }
  }

  @Override
  public void setProgress(long progress) {
    super.setProgress(progress);
    // formatSize's first element is the number and its second is the unit, and each goes to its
    // own view.
    String[] result = PackageSizeUtil.formatSize(progress);
    mTvValue.setText(result[0]);
    mTvSymbolDisk.setText(result[1]);
  }

  @Override
  public void onScanCompleted() {
    DeepCleanReport.reportSearch();
    // cleanableSize is set before the progress restarts, so onTargetReached reads the scanned
    // total rather than its initial 0.
    calculateCleanableSize();
    refreshSizes(true);
    // The boolean tells playColorAnimation whether anything was found.
    playColorAnimation(mClRoot, mLottieAnimationView, selectedSize > 0);
    mLottieAnimationView.setSpeed(0.2f);
    mLottieAnimationView.playAnimation();
    mButton.setText(R.string.clean);
    mButton.setEnabled(selectedSize > 0);
    mButton.setOnClickListener(
        view -> {
          DeepCleanReport.reportButtonClick(false);
          // When the alternate storage request returns true, this click ends without cleaning.
          if (PermissionUtil.requestStorageAccessAlt(this)) {
            return;
          }
          cleanSelected();
        });
  }
}
