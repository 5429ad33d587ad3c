/*
 * Plays a Lottie progress animation for one of several operation types, then a completion
 * animation, and finally opens CompletePageActivity with the same type. initView reads the launch
 * info, requests a view ad and an interstitial ad, picks the animation and toolbar title, and
 * attaches two listeners, and onResume starts playback. The animator listener handles two ends:
 * the first switches to the completion clip and sets animationEnded, and the second launches the
 * result page, shows the interstitial and finishes. The update listener drives the hint text from
 * the animated fraction until animationEnded is set.
 */
package com.quameza.app.main.anim;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.result.CompletePageActivity;
import com.quameza.app.view.MyToolbar;
import com.smart.clean.phone.boost.app.R;

import app.report.ResultReport;
import app.util.IntentHelper;
import app.util.ProcessUtil;

public class CourseAnimActivity extends BaseActivity {
    /**
     * False during the operation clip and true during the completion clip; both the end listener
     * and the update listener branch on it.
     */
    public boolean animationEnded;
    /**
     * Operation type from the launch info; 0 to 6 select an animation, and the same value is
     * forwarded to the result page.
     */
    public int animType;
    public IntentHelper.LaunchInfo resultParams;
    public AdFormat adService;

    /**
     * These three views are filled by CourseAnimActivity_ViewBinding and must be set before
     * initView, which uses them straight away.
     */
    public LottieAnimationView mLottieScan;
    public MyToolbar mMyToolbar;
    public TextView mTvAnimHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_anim;
    }

    @Override
    public void initView() {
        mLottieScan.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setStatusBarColorRes(R.color.blueMain);
        ResultReport.armShow();
        resultParams = IntentHelper.parseInfo(getIntent());
        animType = resultParams.getType();

        mMyToolbar.setToolbarListener(this::onBackPressed);
        adService = AdManager.getInstance().getService(AdFormat.class);
        // Both ads are requested up front so the interstitial can be shown on completion or on
        // back press; onDestroy releases it.
        adService.requestAd("view_result", "animation_create");
        adService.requestAd("interstitial_result", "animation_create");
        switch (animType) {
            case 0:
                mLottieScan.setAnimation("anim/clean/clean.json");
                // Types 0, 2 and 4 also call ProcessUtil.killBackgroundApps, while the others only
                // change the animation and title.
                ProcessUtil.killBackgroundApps(this);
                mMyToolbar.setTitle(getString(R.string.clean_text));
                break;
            case 1:
                mLottieScan.setAnimation("anim/boost/boost.json");
                mMyToolbar.setTitle(getString(R.string.boost_text));
                break;
            case 2:
                mLottieScan.setAnimation("anim/cool/cool.json");
                ProcessUtil.killBackgroundApps(this);
                mMyToolbar.setTitle(getString(R.string.cooler_text));
                break;
            case 3:
                mLottieScan.setAnimation("anim/battery/battery.json");
                mMyToolbar.setTitle(getString(R.string.battery_saver_text));
                break;
            case 4:
                mLottieScan.setAnimation("anim/clean/clean.json");
                ProcessUtil.killBackgroundApps(this);
                mMyToolbar.setTitle(getString(R.string.deep_clean_text));
                break;
            case 5:
                mLottieScan.setAnimation("anim/boost/boost.json");
                mMyToolbar.setTitle(getString(R.string.deep_boost_text));
                break;
            case 6:
                mLottieScan.setAnimation("anim/network/network.json");
                mMyToolbar.setTitle(getString(R.string.network_optimization));
                break;
        }


        mLottieScan.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first end means the operation clip has finished, so this swaps in the
                // completion clip at 1.5x speed and shows the fifth battery hint. That clip's own
                // end comes back here with the flag already set.
                if (!animationEnded) {
                    animationEnded = true;
                    String[] hints = getResources().getStringArray(R.array.words_battery_optimize);
                    mTvAnimHint.setText(hints[4]);
                    mLottieScan.setSpeed(1.5F);
                    mLottieScan.setAnimation("anim/other/complete.json");
                    mLottieScan.playAnimation();
                } else {
                    IntentHelper.LaunchInfo info = new IntentHelper.LaunchInfo();
                    info.setType(animType);
                    info.setFrom(resultParams.getFrom());
                    // An empty request is forwarded as a flag. Otherwise only types 0 and 4 pass
                    // on the launch info's payload, and other types carry just type and source.
                    if (resultParams.isEmptyRequest()) {
                        info.setEmptyRequest(true);
                        IntentHelper.startWithInfo(CourseAnimActivity.this, CompletePageActivity.class, info);
                    } else if (animType == 0 ||
                            animType == 4) {
                        info.setInfo(resultParams.getInfo());
                        IntentHelper.startWithInfo(CourseAnimActivity.this, CompletePageActivity.class, info);
                    } else {
                        IntentHelper.startWithInfo(CourseAnimActivity.this, CompletePageActivity.class, info);
                    }
                    // The interstitial is shown after the result page is started and before this
                    // activity finishes.
                    adService.showAd("interstitial_result", "animation_complete");
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mLottieScan.addAnimatorUpdateListener(animation -> {
            if (animation == null)
                return;
            if (mTvAnimHint == null)
                return;
            // Once the completion clip is running, the hint set at its start must not be
            // overwritten.
            if (animationEnded)
                return;

            float percent = animation.getAnimatedFraction();
            if (animType == 3) {
                // The fraction is scaled to a 0 to 9.7 timeline, and below 1 the hint is left
                // unchanged. Example: fraction 0.5 gives 4.85, which falls in the up-to-5 range
                // and shows the second hint.
                float sTime = percent * 9.7F;
                if (sTime < 1F) { // 开头部分不显示文字
                    return;
                }
                String[] hints = getResources().getStringArray(R.array.words_battery_optimize);
                if (sTime <= 2.5) {
                    mTvAnimHint.setText(hints[0]);
                } else if (sTime <= 5) {
                    mTvAnimHint.setText(hints[1]);
                } else if (sTime < 5.5F) {
                    mTvAnimHint.setText("");
                } else if (sTime <= 6.5) {
                    mTvAnimHint.setText(hints[2]);
                } else if (sTime <= 7.5) {
                    mTvAnimHint.setText(hints[3]);
                } else if (sTime <= 9.7F) {
                    mTvAnimHint.setText("");
                } else {
                    mTvAnimHint.setText(hints[4]);
                }
            } else if (animType == 2) {
                String[] hints = getResources().getStringArray(R.array.words_cool);
                // Cooling uses an 11-unit timeline, so fraction 0.5 gives 5.5, which passes the
                // earlier checks and shows the fourth hint.
                float sTime = percent * 11F;
                if (sTime < 1F) {
                    return;
                }
                if (sTime <= 2) {
                    mTvAnimHint.setText(hints[0]);
                } else if (sTime <= 3) {
                    mTvAnimHint.setText(hints[1]);
                } else if (sTime <= 4.5) {
                    mTvAnimHint.setText(hints[2]);
                } else if (sTime < 5.5) {
                    mTvAnimHint.setText("");
                } else if (sTime <= 6.5) {
                    mTvAnimHint.setText(hints[3]);
                } else if (sTime <= 7.5) {
                    mTvAnimHint.setText(hints[4]);
                } else if (sTime <= 8.5) {
                    mTvAnimHint.setText(hints[5]);
                } else if (sTime <= 11) {
                    mTvAnimHint.setText("");
                } else {
                    mTvAnimHint.setText(hints[6]);
                }
            } else if (animType == 6) {
                // Network uses an 8-unit timeline, so fraction 0.5 gives 4.0, which lands in the
                // up-to-4.2 range and shows hints[3].
                float sTime = percent * 8F;
                if (sTime < 1F) {
                    return;
                }
                String[] hints = getResources().getStringArray(R.array.words_network);

                if (sTime <= 1.6) {
                    mTvAnimHint.setText(hints[0]);
                } else if (sTime <= 2.5) {
                    mTvAnimHint.setText(hints[1]);
                } else if (sTime <= 3.2) {
                    mTvAnimHint.setText(hints[2]);
                } else if (sTime <= 4.2F) {
                    mTvAnimHint.setText(hints[3]);
                } else if (sTime <= 5.8F) {
                    mTvAnimHint.setText(hints[4]);
                } else if (sTime <= 8) {
                    mTvAnimHint.setText("");
                } else {
                    mTvAnimHint.setText(hints[5]);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts here rather than in initView. The isAnimating check keeps a resume
        // during playback from calling playAnimation again.
        if (mLottieScan != null && !mLottieScan.isAnimating()) {
            mLottieScan.playAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // adService is still null if the activity is left before initView assigned it.
        if (adService != null) {
            // Leaving early shows the interstitial under the "animation_cancel" placement instead
            // of the completion one.
            adService.showAd("interstitial_result", "animation_cancel");
        }
    }

    @Override
    public void onDestroy() {
        // Only a running animation is cancelled, and the hardware layer set in initView is dropped
        // first.
        if (mLottieScan.isAnimating()) {
            mLottieScan.setLayerType(View.LAYER_TYPE_NONE, null);
            mLottieScan.cancelAnimation();
        }
        if (adService != null) {
            // Releases the interstitial requested in initView; the view ad is not released here.
            adService.releaseAd("interstitial_result");
        }
        super.onDestroy();
    }
}
