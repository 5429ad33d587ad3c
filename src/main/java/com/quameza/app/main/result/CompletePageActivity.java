/*
 * Shows the finish screen after a clean, boost, cool, battery, deep clean, deep boost or network
 * task, where an integer type from the launch intent picks the toolbar title, icon and result
 * message. initView counts visits in the default shared preferences, gets the ad, native-ad and
 * clean services, and inflates a header view. It then lets showCompleteType mark the task
 * optimized and fill in the message before the card list is built from the clean service records.
 * The header joins the adapter only in a posted runnable, which slides the list up from below.
 * Card clicks open the next task and finish this page, and onDestroy cancels the animation and
 * releases the ad listener, ad keys and adapter.
 */
package com.quameza.app.main.result;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ads.AdManager;
import lib.ads.core.api.AdEvent;
import lib.ads.core.api.AdEventListener;
import lib.ads.core.api.AdFormat;

import com.quameza.app.main.base.BaseSceneActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.boost.DeepBoostActivity;
import com.quameza.app.main.clean.DeepCleanActivity;
import com.quameza.app.main.new_clean.JunkCleanActivity;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import app.card.CardData;
import app.report.ResultReport;
import core.booster.app.result.ResultDispatcher;
import app.boost.logic.service.ServiceLocator;
import app.boost.ad.loader.NativeAdLoader;
import core.booster.app.service.clean.CleanService;
import app.result.ResultAnimListener;
import app.util.IntentHelper;

import java.util.List;

public class CompletePageActivity extends BaseSceneActivity {

    // 获取完整类型
    public int completeType;

    /**
     * Filled from the layout by CompletePageActivity_ViewBinding and set back to null by its
     * unbind, as are myToolbar and mRlCompletePage.
     */
    public RecyclerView recyclerView;

    public MyToolbar myToolbar;

    public RelativeLayout mRlCompletePage;

    // 动画
    public ObjectAnimator translateAnimator;

    public View completeView;

    public ImageView tickView;

    public TextView infoText;

    /**
     * Launch info text, formatted into the storage message for clean and deep clean when
     * showResultCard is false.
     */
    public String storageText;

    public CardAdapter adapter;

    /**
     * Left and right inset for each card in the item decoration; initView sets it to 0.
     */
    public int cardOffset;

    public int itemSpacing;

    public int topMargin;

    /**
     * Taken from isEmptyRequest of the launch info; when true, boost, clean, deep clean and deep
     * boost show the generic over message instead of a figure or storage text.
     */
    public boolean showResultCard;

    /**
     * Last figure from getResultFigure, written by the dispatcher callbacks and formatted into
     * their message.
     */
    public int boostedCount;

    public NativeAdLoader boostService;
    public CleanService cleanService;

    public AdFormat adService;
    /**
     * Set only when the result ad was not yet loaded in initView, so onDestroy checks it for null
     * before removing it.
     */
    public AdEventListener adListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_page;
    }

    @Override
    public void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#3090FF"));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored -1 stops counting; any other value is raised by one and saved with apply, which
        // writes in the background, so 0 becomes 1 and 5 becomes 6.
        int completeCount = sharedPreferences.getInt("sp_complete_count", 0);
        if (completeCount != -1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            completeCount++;
            editor.putInt("sp_complete_count", completeCount);
            editor.apply();
        }

        adService = AdManager.getInstance().getService(AdFormat.class);

        // The root is passed for layout params, but the view is not attached; it is added later as
        // the adapter header in startEntranceAnimation.
        completeView = LayoutInflater.from(this).inflate(R.layout.complete_page_big, mRlCompletePage, false);
        tickView = completeView.findViewById(R.id.tick_view);
        infoText = completeView.findViewById(R.id.tv_optimize_info);

        boostService = ServiceLocator.getInstance().getService(NativeAdLoader.class);
        cleanService = ServiceLocator.getInstance().getService(CleanService.class);

        IntentHelper.LaunchInfo launchInfo = IntentHelper.parseInfo(getIntent());
        completeType = launchInfo.getType();
        storageText = launchInfo.getInfo();
        showResultCard = launchInfo.isEmptyRequest();

        // The toolbar back action goes through onBackPressed, so it also requests the interstitial
        // ad.
        myToolbar.setToolbarListener(this::onBackPressed);

        // Must run after tickView, infoText and both services are set, because it writes to the
        // views and calls the clean and native-ad services.
        showCompleteType(completeType);

        // Only posts a runnable, so adapter is normally assigned below before the runnable runs;
        // the runnable still returns early while adapter is null.
        startEntranceAnimation();

        // 构建RecyclerView数据
        List<CardData> list = CardData.createCards(cleanService.getRecords(), this, completeType);
        ResultReport.reportShow(list, completeType, launchInfo);

        adapter = new CardAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75 px
        // becomes 12.
        itemSpacing = (int) this.getResources().getDimension(R.dimen.card_item_spacing);
        cardOffset = 0;
        topMargin = (int) this.getResources().getDimension(R.dimen.card_margin_top);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With a header, position 0 is the header and gets only topMargin below it, while
                // card items start at position 1 with no top space. Without a header, position 0
                // is the first card and gets topMargin above it. Every card gets cardOffset on
                // both sides and itemSpacing below.
                int position = parent.getChildAdapterPosition(view);
                if (adapter.hasHeader() && position == 0) {
                    outRect.bottom = topMargin;
                    return;
                }
                outRect.set(cardOffset, 0, cardOffset, itemSpacing);
                if (position == 0) {
                    outRect.top = topMargin;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // A ready ad is placed at once; otherwise a listener waits for a load event with the same
        // key.
        if (adService.isAdLoaded("view_result")) {
            adapter.setAdPlacement("view_result");
        } else {
            // 监听广告状态
            adListener = new AdEventListener() {
                @Override
                public void onAdLoaded(AdEvent event) {
                    super.onAdLoaded(event);
                    // Load events for other ad keys, or null events, are ignored.
                    if (event != null && TextUtils.equals("view_result", event.getAdKey())) {
                        adapter.setAdPlacement("view_result");
                    }
                }
            };
            adService.addListener(adListener);
        }


        // Types use the same numbers as showCompleteType. Each case reports its click, then opens
        // the matching activity or calls startCourseAnim with the type (2, 3 and 6), and finishes
        // this page. Any other type does nothing.
        adapter.setListener(type -> {
            switch (type) {
                case 0:
                    ResultReport.reportCleanClick();
                    openActivity(JunkCleanActivity.class);
                    finish();
                    break;
                case 1:
                    ResultReport.reportBoostClick();
                    openActivity(BoostActivity.class);
                    finish();
                    break;
                case 2:
                    ResultReport.reportCoolClick();
                    startCourseAnim(2);
                    finish();
                    break;
                case 3:
                    ResultReport.reportBatteryClick();
                    startCourseAnim(3);
                    finish();
                    break;
                case 4:
                    ResultReport.reportDeepCleanClick();
                    openActivity(DeepCleanActivity.class);
                    finish();
                    break;
                case 5:
                    ResultReport.reportOptimizeClick();
                    openActivity(DeepBoostActivity.class);
                    finish();
                    break;
                case 6:
                    ResultReport.reportNetworkClick();
                    startCourseAnim(6);
                    finish();
                    break;
            }

        });
    }

    /**
     * Types 0 to 6 each set a title and icon; any other type gets an empty title and image
     * resource 0. The type is then passed to ResultDispatcher, whose callback writes the info
     * text.
     */
    public final void showCompleteType(int type) {
        String title;
        int imgRes;
        switch (type) {
            case 0:
                title = getString(R.string.clean_text);
                imgRes = R.drawable.icon_clean_wancheng;
                break;
            case 1:
                title = getString(R.string.boost_text);
                imgRes = R.drawable.icon_boost_wancheng;
                break;
            case 2:
                title = getString(R.string.cooler_text);
                imgRes = R.drawable.icon_cool_wancheng;
                break;
            case 3:
                title = getString(R.string.battery_saver_text);
                imgRes = R.drawable.icon_bartery_wancheng;
                break;
            case 4:
                title = getString(R.string.deep_clean_text);
                imgRes = R.drawable.ic_deep_clean;
                break;
            case 5:
                title = getString(R.string.deep_boost_text);
                imgRes = R.drawable.ic_deep_boost;
                break;
            case 6:
                title = getString(R.string.network_optimization);
                imgRes = R.drawable.ic_network;
                break;
            default:
                title = "";
                imgRes = 0;
        }
        myToolbar.setTitle(title);
        tickView.setImageResource(imgRes);

        // Each callback shows the over message if the clean service already reports its task as
        // optimized. Otherwise it marks type as optimized and shows a figure or the storage text.
        ResultDispatcher.dispatch(type, new ResultDispatcher.ResultCallback() {
            @Override
            public void onBoost() {
                if (cleanService.isOptimized(1)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    cleanService.setOptimized(type);
                    // The figure is fetched even when showResultCard hides it, so boostedCount
                    // still changes; a figure of 35 is formatted into the booster string as 35.
                    boostedCount = boostService.getResultFigure(type);
                    if (showResultCard) {
                        infoText.setText(R.string.complete_info_over);
                    } else {
                        infoText.setText(getString(R.string.complete_info_booster, boostedCount));
                    }
                    // Only the branch that newly marks the task reports scene time.
                    reportSceneTime();
                }
            }

            @Override
            public void onDeepClean() {
                if (cleanService.isOptimized(4)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    // Unlike clean, this branch does not call reportSceneTime.
                    cleanService.setOptimized(type);
                    if (showResultCard) {
                        infoText.setText(R.string.complete_info_over);
                    } else {
                        infoText.setText(getString(R.string.complete_info_storage, storageText));
                    }
                }
            }

            @Override
            public void onClean() {
                if (cleanService.isOptimized(0)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    cleanService.setOptimized(type);
                    if (showResultCard) {
                        infoText.setText(R.string.complete_info_over);
                    } else {
                        infoText.setText(getString(R.string.complete_info_storage, storageText));
                    }
                    reportSceneTime();
                }
            }

            @Override
            public void onNetwork() {
                if (cleanService.isOptimized(6)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    cleanService.setOptimized(type);
                    boostedCount = boostService.getResultFigure(type);
                    // Network, battery and cool show their figure whatever showResultCard holds.
                    infoText.setText(getString(R.string.complete_info_network, boostedCount));
                    reportSceneTime();
                }
            }

            @Override
            public void onBattery() {
                if (cleanService.isOptimized(3)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    cleanService.setOptimized(type);
                    boostedCount = boostService.getResultFigure(type);
                    infoText.setText(getString(R.string.complete_info_save_battery, boostedCount));
                    reportSceneTime();
                }
            }

            @Override
            public void onCool() {
                if (cleanService.isOptimized(2)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    cleanService.setOptimized(type);
                    boostedCount = boostService.getResultFigure(type);
                    infoText.setText(getString(R.string.complete_info_cooldown, boostedCount));
                    reportSceneTime();
                }
            }

            @Override
            public void onDeepBoost() {
                if (cleanService.isOptimized(5)) {
                    infoText.setText(R.string.complete_info_over);
                } else {
                    // As in deep clean, this branch does not call reportSceneTime.
                    cleanService.setOptimized(type);
                    boostedCount = boostService.getResultFigure(type);
                    if (showResultCard) {
                        infoText.setText(R.string.complete_info_over);
                    } else {
                        infoText.setText(getString(R.string.complete_info_booster, boostedCount));
                    }
                }
            }
        });
    }

    /**
     * Posted so the RecyclerView is measured before its height is read; without the post, the
     * measured height could still be 0 and the list would not move.
     */
    public final void startEntranceAnimation() {
        recyclerView.post(() -> {
            if (recyclerView == null || adapter == null) {
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            // After this, hasHeader makes the decoration treat position 0 as the header.
            adapter.addHeader(completeView);
            int measureHeight = recyclerView.getMeasuredHeight();
            // The list starts one full height below its place and slides to 0 in 700 ms, so a
            // measured height of 1800 px animates translationY from 1800 to 0.
            translateAnimator = ObjectAnimator.ofFloat(recyclerView, "translationY", measureHeight, 0);
            translateAnimator.setDuration(700);
            translateAnimator.addListener(new ResultAnimListener(this));
            translateAnimator.start();
        });
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested after the superclass back handling, and only if adService
        // was set in initView.
        super.onBackPressed();
        if (adService != null) {
            adService.showAd("interstitial_result", "result_back");
        }
    }

    @Override
    public void onDestroy() {
        // 取消动画
        if (translateAnimator != null && translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }

        // 移除广告监听器
        if (adListener != null && adService != null) {
            adService.removeListener(adListener);
        }

        // Both ad keys used by this page are released, whether or not their ads were shown.
        if (adService != null) {
            adService.releaseAd("view_result");
            adService.releaseAd("interstitial_result");
        }

        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public String getSceneName() {
        // Only types 0, 1, 2, 3 and 6 have a scene name. Deep clean (4), deep boost (5) and other
        // types return the empty string, and 4 and 5 are also the callbacks that skip
        // reportSceneTime.
        switch (completeType) {
            case 0:
                return "pull_clean";
            case 1:
                return "pull_boost";
            case 2:
                return "pull_cool";
            case 3:
                return "pull_battery";
            case 6:
                return "pull_network";
        }
        return "";
    }
}
