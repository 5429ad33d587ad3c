/*
 * Shows a tips screen from a SceneBean in the launching intent, with an ad slot, a Lottie
 * animation or a static image, and a close icon as its only control. onCreate reads the bean, gets
 * the ad loader, then loadContent binds the views, applies the bean, shows the ad under the
 * scene's key and reports the shown event to the scene service's alert callback. onNewIntent swaps
 * in the new bean and runs loadContent again on the same instance.
 */
package cm.scene.ui.simple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import lib.ads.AdManager;
import lib.ads.core.api.AdFormat;
import com.smart.clean.phone.boost.app.R;
import app.boost.logic.service.ServiceLocator;
import lib.scene.core.bean.SceneBean;
import lib.scene.core.api.SceneService;
import lib.scene.utils.LottieHelper;

import cm.scene.ui.base.CMAlertBaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.io.Serializable;

public class CMTipsActivity extends CMAlertBaseActivity {
    public FrameLayout adContainer;
    public LottieAnimationView lottieView;
    public ImageView closeIcon;
    public TextView titleView;
    public TextView contentView;
    public View rootView;
    public AdFormat adLoader;
    /**
     * Returned by getType.
     */
    public String tipsType = "tips_alert";
    public SceneBean bean = new SceneBean();

    @Override
    public String getScene() {
        return bean.scene;
    }

    @Override
    public int getStyle() {
        return bean.style;
    }

    @Override
    public String getSource() {
        return bean.source;
    }

    @Override
    public String getType() {
        return tipsType;
    }

    @Override
    public String getAdKey() {
        // Resolves the key from the current bean's scene on each call, so it follows a bean
        // replaced by onNewIntent.
        return ServiceLocator.getInstance().getService(SceneService.class).getAdKey(getScene());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so any getter called during the base class's setup already
        // sees the bean's values.
        parseBean(getIntent());
        super.onCreate(savedInstanceState);
        // A recreated activity is closed instead of being shown again
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cm_tips);
        // Obtained here; loadContent fetches it again only when it is still null.
        adLoader = AdManager.getInstance().getService(AdFormat.class);
        loadContent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new bean replaces the old one, and the views, the ad and the shown callback are
        // applied again with it. The existing adLoader is reused.
        parseBean(intent);
        super.onNewIntent(intent);
        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LottieHelper.release(lottieView);
            adLoader.releaseAd(getAdKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces bean only when the "bean" extra is a SceneBean. A null intent, a missing or
     * mistyped extra, or a read failure keep the current bean.
     */
    public final void parseBean(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Serializable value = intent.getSerializableExtra("bean");
            if (value instanceof SceneBean) {
                bean = (SceneBean) value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks the views up; the close listener is attached in applyBean.
     */
    public final void initViews() {
        adContainer = findViewById(R.id.fl_ad);
        rootView = findViewById(R.id.view_root);
        lottieView = findViewById(R.id.view_lottie);
        closeIcon = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
    }

    public final void loadContent() {
        SceneService sceneService = ServiceLocator.getInstance().getService(SceneService.class);
        initViews();
        applyBean();
        if (adLoader == null) {
            adLoader = AdManager.getInstance().getService(AdFormat.class);
        }
        adLoader.showAd(getAdKey(), adContainer);
        if (sceneService.getAlertCallback() != null) {
            sceneService.getAlertCallback().onShown(bean);
        }
    }

    /**
     * The close listener is set first, so the screen can still be closed if a later setter throws
     * and ends the try early.
     */
    public final void applyBean() {
        try {
            closeIcon.setOnClickListener(v -> finish());
            rootView.setBackgroundResource(bean.backgroundRes);
            closeIcon.setImageResource(bean.closeIconRes);
            titleView.setText(bean.title);
            titleView.setTextColor(bean.titleColor);
            contentView.setText(bean.content);
            contentView.setTextColor(bean.contentColor);
            // A static image is used only when showLottie is false and imageRes is set. Every
            // other case goes to playLottie.
            if (!bean.showLottie && bean.imageRes != null) {
                lottieView.setImageResource(bean.imageRes);
            } else {
                playLottie(bean.lottieRepeatCount, bean.lottieFolder, bean.lottieFile, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no check for empty names. Any exception from cancel, setup or play is printed and
     * ends the method, leaving the view as the last successful step left it. Clearing listeners
     * first keeps an earlier consumer from firing; the new consumer gets the view when the
     * animation ends.
     */
    public void playLottie(int repeatCount, String assetFolder, String fileName, Consumer<LottieAnimationView> consumer) {
        try {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setImageAssetsFolder(assetFolder);
            lottieView.setAnimation(fileName);
            lottieView.setRepeatCount(repeatCount);
            lottieView.removeAllAnimatorListeners();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != consumer) {
                        consumer.accept(lottieView);
                    }
                }
            });
            lottieView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
