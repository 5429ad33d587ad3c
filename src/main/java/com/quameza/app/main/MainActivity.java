/*
 * Home screen that shows either the junk size found by the clean session or an optimization score,
 * sends taps to the feature screens and manages ads for the result and exit screens. initView sets
 * up the window, handles any scene passed in the intent, requests ads and subscribes to the
 * PageSession, whose start, cancel and result callbacks drive the animations. Back opens
 * ExitActivity, shows the exit interstitial and finishes. onDestroy unsubscribes, releases that ad
 * and cancels any running animations.
 */
package com.quameza.app.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;

import com.airbnb.lottie.LottieAnimationView;
import com.quameza.app.main.anim.CourseAnimActivity;
import com.quameza.app.main.base.BaseActivity;
import com.quameza.app.main.boost.BoostActivity;
import com.quameza.app.main.morefunction.MoreActivity;
import com.quameza.app.main.new_clean.JunkCleanActivity;
import com.quameza.app.main.rateus.RateUsDialog;
import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;
import core.booster.app.service.clean.CleanService;
import app.boost.ad.loader.NativeAdLoader;
import app.boost.session.PageSession;
import app.boost.session.SessionListener;
import app.report.MainReport;
import app.util.IntentHelper;
import app.util.PackageChecker;
import app.util.PackageSizeUtil;
import app.util.PermissionUtil;

public class MainActivity extends BaseActivity {
    public TextView tvCenterUnit;
    public TextView tvCenterText;
    public TextView tvCleanSize;
    public TextView tvScore;

    public LinearLayout llScore;
    public LinearLayout llCleanSize;

    public DrawerLayout drawerLayout;
    public LottieAnimationView mLottieAnimationView;

    /**
     * Scene extra from the launching intent, read in initView and onNewIntent. onResume clears it
     * unless PackageChecker.check accepts it.
     */
    public String scene;

    public SessionListener progressListener;
    /**
     * Shared PageSession from ServiceLocator. Its running, ready and total-size state decides what
     * refreshState and showCleaningAnimation show.
     */
    public PageSession cleanSession;
    public ValueAnimator cleanAnimator;

    /**
     * Used only for getScore in showScoreAnimation.
     */
    public NativeAdLoader scoreManager;
    public ValueAnimator scoreAnimator;
    /**
     * onKeyDown and onDestroy use this for the exit interstitial, and both check it for null.
     */
    public AdFormat adService;

    /**
     * Static entry point used by the session listener's onCancel to switch to the score view.
     */
    public static void refreshScore(MainActivity mainActivity) {
        mainActivity.showScoreAnimation();
    }

    /**
     * Static entry point used by the session listener's onResult and by the count-up's end
     * listener to show a final size.
     */
    public static void updateCleanSize(MainActivity mainActivity, long size) {
        mainActivity.showCleanSize(size);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Renders the Lottie view on a hardware layer. onDestroy resets it to none when it cancels
        // a running animation.
        mLottieAnimationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        scene = getIntent().getStringExtra("scene");

        setupWindow();

        handleScenePull();

        // initManagers runs before preloadAds, and both assign adService. The instance used
        // afterwards is the one from preloadAds.
        initManagers();

        preloadAds();

        cleanSession = ServiceLocator.getInstance().getService(PageSession.class);

        // Only start, cancel and result act here. Start restarts the count-up and slows Lottie to
        // speed 0.1, and cancel switches to the score view.
        progressListener = new SessionListener() {
            @Override
            public void onStart() {
                showCleaningAnimation();
                if (mLottieAnimationView != null) {
                    mLottieAnimationView.setSpeed(0.1f);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onCancel() {
                MainActivity.refreshScore(MainActivity.this);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String path, long size) {
                // The size is shown directly, but a running count-up overwrites it on its next
                // frame.
                MainActivity.updateCleanSize(MainActivity.this, size);
            }
        };
        // Registration comes before refreshState, which may start a scan, so this listener is in
        // place for that scan's callbacks.
        cleanSession.addListener(progressListener);
        // refreshState runs now only when requestStorageAccess returns false. Otherwise it runs
        // from onRequestPermissionsResult once the request is granted.
        if (!PermissionUtil.requestStorageAccess(this)) {
            refreshState();
        }
    }

    /**
     * With clean optimized, only the score is shown. Otherwise the junk-size view is shown. A
     * session that is neither running nor ready is stopped, and a ready one slows the animation to
     * a tenth of its speed.
     */
    public final void refreshState() {
        mLottieAnimationView.playAnimation();
        // The same check with argument 0 decides where the clean tap goes in onViewClicked.
        if (isRecentlyOptimized(0)) {
            showScoreAnimation();
            mLottieAnimationView.setSpeed(0.1f);
            return;
        }
        showCleaningAnimation();
        if (!cleanSession.isRunning() && !cleanSession.isReady()) {
            // When the session is neither running nor ready, a new scan is started here, and
            // progressListener's onStart then restarts the count-up.
            cleanSession.scan();
        } else if (cleanSession.isReady()) {
            mLottieAnimationView.setSpeed(0.1f);
        }
    }

    public final void initManagers() {
        adService = AdManager.getInstance().getService(AdFormat.class);
        // If this is null, showScoreAnimation stops after showing a fixed 100.
        scoreManager = ServiceLocator.getInstance().getService(NativeAdLoader.class);
    }

    /**
     * From API 23 the status bar is transparent with dark icons, and content is laid out beneath
     * it. Earlier versions get a translucent status bar instead. The early return keeps the two
     * paths apart.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * 在浏览器中打开隐私政策页面
     */
    public final void openPrivacyPolicy() {
        // Any failure to start a viewer, such as no app able to open the link, is caught and only
        // printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://docs.example/privacy-policy/");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openTermsOfService() {
        // Follows the same pattern as openPrivacyPolicy, for the terms page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://docs.example/terms-of-service/");
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests three ad slots with the same "main_create" argument. Runs from both initView and
     * onNewIntent.
     */
    public final void preloadAds() {
        adService = AdManager.getInstance().getService(AdFormat.class);
        adService.requestAd("view_result", "main_create");
        adService.requestAd("interstitial_result", "main_create");
        adService.requestAd("interstitial_exit", "main_create");
    }

    /**
     * Counts the shown size up from 0 to the session's junk size over 1000 ms, e.g. a size of
     * 4000 at fraction 0.25 shows 1000. Each call replaces cleanAnimator, so onDestroy can cancel
     * only the latest one.
     */
    public void showCleaningAnimation() {
        llScore.setVisibility(View.GONE);
        llCleanSize.setVisibility(View.VISIBLE);

        // The view reads 0 until the first animation frame.
        showCleanSize(0);

        tvCenterText.setText(getString(R.string.main_top_to_clean));
        cleanAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        cleanAnimator.setDuration(1000);

        // The total is read once. A size that grows during the second does not change the target,
        // and the end listener shows this captured value.
        final long junkSize = cleanSession.getTotalSize();
        cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null) {
                    return;
                }
                showCleanSize((long) (((float) junkSize) * valueAnimator.getAnimatedFraction()));
            }
        });
        cleanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The end listener also runs when onDestroy cancels the animator, because cancel
                // ends the animation, so the full captured size is shown then too.
                MainActivity.updateCleanSize(MainActivity.this, junkSize);
            }
        });
        cleanAnimator.start();
    }

    public final void showScoreAnimation() {
        // Only llScore is checked here, so the other views this method uses must be bound whenever
        // llScore is.
        if (llScore == null) {
            return;
        }
        llScore.setVisibility(View.VISIBLE);
        llCleanSize.setVisibility(View.GONE);

        tvCenterUnit.setText(getString(R.string.main_per_cent));
        tvCenterText.setText(getString(R.string.score));
        tvCleanSize.setText(getString(R.string.main_center_score_text));
        // 100 is shown first and is also the start value. A score of 80 counts down 100, 99 … 80
        // over 1500 ms, while a score of exactly 100 creates no animator.
        tvScore.setText(String.valueOf(100));
        if (scoreManager == null) {
            return;
        }
        final int score = scoreManager.getScore();
        if (score != 100) {
            // Each call makes a new animator and drops its reference to any earlier one, so
            // onDestroy can cancel only the latest.
            scoreAnimator = ValueAnimator.ofInt(100, score);
            scoreAnimator.setDuration(1500);
            scoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (valueAnimator == null) {
                        return;
                    }
                    Object animatedValue = valueAnimator.getAnimatedValue();
                    if (animatedValue == null) {
                        return;
                    }
                    int intValue = (Integer) animatedValue;
                    if (tvScore == null) {
                        return;
                    }
                    tvScore.setText(String.valueOf(intValue));
                }
            });
            scoreAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first keeps later session callbacks from driving this screen's animations.
        if (cleanSession != null && progressListener != null) {
            cleanSession.removeListener(progressListener);
        }
        if (adService != null) {
            adService.releaseAd("interstitial_exit");
        }
        if (scoreAnimator != null && scoreAnimator.isRunning()) {
            scoreAnimator.cancel();
        }
        // The layer type is reset only when Lottie is still animating.
        if (mLottieAnimationView != null && mLottieAnimationView.isAnimating()) {
            mLottieAnimationView.setLayerType(View.LAYER_TYPE_NONE, null);
            mLottieAnimationView.cancelAnimation();
        }
        if (cleanAnimator != null && cleanAnimator.isRunning()) {
            cleanAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // ExitActivity is started before the interstitial is asked to show, and this screen then
        // finishes. Returning true consumes the back key.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
        if (adService != null) {
            adService.showAd("interstitial_exit", "main_exit");
        }
        finish();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent. The running Home routes the new scene
        // as initView does for a new one; the ad requests rerun too.
        setIntent(intent);
        scene = intent.getStringExtra("scene");
        handleScenePull();

        preloadAds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            return;
        }
        // Counts as granted only if every result is 0 (PERMISSION_GRANTED). An empty result array,
        // from a cancelled request, is no grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // For example, results {0, -1} give true after the first value and false after the
            // second, and the flag stays false from then on.
            granted = result == PackageManager.PERMISSION_GRANTED && granted;
        }
        if (granted) {
            refreshState();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs only when the screen returns from stopped, not on its first start, so the rating
        // prompt is considered only after coming back to home.
        if (RateUsDialog.shouldPrompt(this)) {
            RateUsDialog.showIfAllowed(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If PackageChecker.check accepts the scene, the screen is reported as shown and the scene
        // is kept, so later resumes report again. Otherwise the scene is cleared.
        if (PackageChecker.check(scene)) {
            MainReport.reportShow();
            return;
        }
        scene = null;
    }

    /**
     * Routes taps on the home views. Most branches report the tap through MainReport and then open
     * a screen. The battery and cooler cards use the course animation with types 3 and 2, the same
     * types handleScenePull uses for those scenes.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_battery:
                MainReport.reportBatteryClick();
                startCourseAnim(3);
                return;
            case R.id.fl_boost:
                MainReport.reportBoostClick();
                // Here boost always opens BoostActivity, unlike handleScenePull, which checks
                // isOptimized(1) first.
                IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
                launchInfo.setType(1);
                IntentHelper.startWithInfo(this, BoostActivity.class, launchInfo);
                return;
            case R.id.fl_cooler:
                MainReport.reportCoolClick();
                startCourseAnim(2);
                return;
            case R.id.fl_more_function:
                MainReport.reportMoreClick();
                openActivity(MoreActivity.class);
                return;
            case R.id.ll_main_title:
                drawerLayout.openDrawer(GravityCompat.START);
                return;
            case R.id.rl_main:
                MainReport.reportCleanClick();
                // With clean optimized, the clean tap goes through the course animation instead
                // of JunkCleanActivity.
                if (isRecentlyOptimized(0)) {
                    startCourseAnim(0);
                    return;
                }
                openActivity(JunkCleanActivity.class);
                return;
            case R.id.tv_contact_us:
                AboutActivity.launch(this);
                return;
            case R.id.tv_privacy:
                openPrivacyPolicy();
                return;
            case R.id.tv_rate_us:
                RateUsDialog.showIfAllowed(this);
                return;
            case R.id.tv_scene:
                openActivity(SceneSettingActivity.class);
                return;
            case R.id.tv_term_of_service:
                openTermsOfService();
                return;
            default:
                return;
        }
    }

    /**
     * Maps a pull scene to a launch type: boost 1, battery 3, cool 2, clean 0, network 6. Battery,
     * cool and network always open CourseAnimActivity. Boost and clean do so only when
     * isOptimized agrees, and otherwise open their own screens. Unknown scenes leave i at -1
     * and launch nothing.
     */
    public final void handleScenePull() {
        // A null or empty scene does nothing.
        if (!TextUtils.isEmpty(scene)) {
            IntentHelper.LaunchInfo launchInfo = new IntentHelper.LaunchInfo();
            // Every launch from this method is tagged as coming from "alert".
            launchInfo.setFrom("alert");
            // Fetched even for an unknown scene, though only the boost and clean branches use it.
            CleanService cleanService = ServiceLocator.getInstance().getService(CleanService.class);
            // The switch maps to an internal index; for example, pull_clean gives 3, which the
            // chain below turns into launch type 0.
            int i = -1;
            switch (scene) {
                case "pull_network":
                    i = 4;
                    break;
                case "pull_cool":
                    i = 2;
                    break;
                case "pull_boost":
                    i = 0;
                    break;
                case "pull_clean":
                    i = 3;
                    break;
                case "pull_battery":
                    i = 1;
                    break;
                default:
                    break;
            }
            if (i == 0) {
                launchInfo.setType(1);
                if (cleanService.isOptimized(1)) {
                    IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
                } else {
                    IntentHelper.startWithInfo(this, BoostActivity.class, launchInfo);
                }
            } else if (i == 1) {
                launchInfo.setType(3);
                IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
            } else if (i == 2) {
                launchInfo.setType(2);
                IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
            } else if (i == 3) {
                launchInfo.setType(0);
                if (cleanService.isOptimized(0)) {
                    IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
                } else {
                    IntentHelper.startWithInfo(this, JunkCleanActivity.class, launchInfo);
                }
            } else if (i == 4) {
                launchInfo.setType(6);
                IntentHelper.startWithInfo(this, CourseAnimActivity.class, launchInfo);
            }
        }
    }

    /**
     * Formats the byte count with PackageSizeUtil into a number and a unit, and shows them joined
     * through the main_junk_found format string.
     */
    public final void showCleanSize(long size) {
        if (tvCleanSize == null) {
            return;
        }
        String[] formatSize = PackageSizeUtil.formatSize(size);
        // Any value over 1000 MB is shown as a flat 1GB; for example, 1500 with MB becomes 1 and
        // GB. Float.valueOf throws if the number part cannot be parsed.
        if (Float.valueOf(formatSize[0]).floatValue() > 1000.0f && "MB".equals(formatSize[1])) {
            formatSize[0] = "1";
            formatSize[1] = "GB";
        }
        tvCleanSize.setText(String.format(getString(R.string.main_junk_found), formatSize[0] + formatSize[1]));
    }
}
