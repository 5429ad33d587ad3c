/*
 * Shows a full-screen alert built from a SceneBean carried in the launching intent, with an ad
 * slot, a Lottie animation or a static image, a close icon and an action button. The bean is read
 * before the base class's onCreate. loadContent then looks up the scene and ad services, binds the
 * views, applies the bean, shows the ad under the scene's key and reports the shown event to the
 * scene service's alert callback. A reused instance runs the same path again from onNewIntent. A
 * click on the action button reports the action, fires the host's splash action and then closes
 * the alert.
 */
package cm.scene.ui.simple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class CMAlertActivity extends CMAlertBaseActivity {
    public FrameLayout adContainer;
    public LottieAnimationView lottieView;
    public ImageView closeIcon;
    public TextView titleView;
    public TextView contentView;
    public Button actionButton;
    public View rootView;
    /**
     * Returned by getType and passed to the splash screen as intent_extra_type.
     */
    public String alertType = "pull_alert";
    /**
     * Once true, later clicks skip onActionClicked but still notify the callback and send the
     * splash intent.
     */
    public boolean actionTaken = false;
    public SceneService sceneService;
    /**
     * Starts as an empty bean and keeps its current value whenever parseBean finds no SceneBean
     * extra.
     */
    public SceneBean bean = new SceneBean();
    public AdFormat adLoader;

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
        return alertType;
    }

    @Override
    public String getAdKey() {
        // Fetches SceneService from the locator on each call rather than using the sceneService
        // field, so it works before loadContent has set that field.
        return ServiceLocator.getInstance().getService(SceneService.class).getAdKey(getScene());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Parsed before super.onCreate, so any getter called during the base class's setup already
        // returns the bean's values rather than the defaults.
        parseBean(getIntent());
        super.onCreate(savedInstanceState);
        // A recreated activity is closed instead of being shown again
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_cm_alert);
        loadContent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // On a reused instance the new bean replaces the old one, and the views, the ad and the
        // shown callback are applied again. The old scene's ad is released when the key changes.
        String oldAdKey = getAdKey();
        parseBean(intent);
        super.onNewIntent(intent);
        // Example: the old bean had scene A and the new one has scene B, which maps to a different
        // key, so A's ad is released before loadContent shows B's. If both keys are equal, nothing
        // is released.
        if (adLoader != null && !TextUtils.equals(oldAdKey, getAdKey())) {
            adLoader.releaseAd(oldAdKey);
        }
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
     * Replaces bean only when the "bean" extra is a SceneBean. A null intent, a missing extra, an
     * extra of another type, or a failure while reading it all leave the current bean unchanged.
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
     * Looks the views up again on each call. setOnClickListener replaces any earlier listener, so
     * running this again from onNewIntent does not stack handlers. Each listener is set only if
     * its view exists in the layout.
     */
    public final void initViews() {
        adContainer = findViewById(R.id.fl_ad);
        rootView = findViewById(R.id.view_root);
        lottieView = findViewById(R.id.view_lottie);
        closeIcon = findViewById(R.id.iv_close);
        if (closeIcon != null) {
            closeIcon.setOnClickListener(v -> finish());
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        actionButton = findViewById(R.id.bt_action);
        if (actionButton != null) {
            actionButton.setOnClickListener(v -> {
                try {
                    if (!actionTaken) {
                        onActionClicked();
                    }
                    if (sceneService.getAlertCallback() != null) {
                        sceneService.getAlertCallback().onAction(bean);
                    }
                    actionTaken = true;
                    // Opens the host app's splash screen through its action
                    Intent intent = new Intent();
                    intent.setAction(getPackageName() + ".action.splash");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("intent_extra_type", getType());
                    intent.putExtra("intent_extra_scene", getScene());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code, action and flags identify the PendingIntent.
                    // FLAG_UPDATE_CURRENT makes an existing matching one carry this click's type
                    // and scene extras.
                    PendingIntent.getActivity(CMAlertActivity.this, 666, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the callback or the send succeeded or threw, so a click always
                    // closes the alert.
                    finish();
                }
            });
        }
    }

    public final void loadContent() {
        sceneService = ServiceLocator.getInstance().getService(SceneService.class);
        adLoader = AdManager.getInstance().getService(AdFormat.class);
        initViews();
        applyBean();
        // showAd needs adContainer, so initViews must run before this line.
        adLoader.showAd(getAdKey(), adContainer);
        if (sceneService.getAlertCallback() != null) {
            sceneService.getAlertCallback().onShown(bean);
        }
    }

    /**
     * A single try covers every setter. The first exception stops the remaining steps, so later
     * views keep their layout defaults. A static image is used only when showLottie is false and
     * imageRes is set. For example, showLottie=false with imageRes=null still goes to playLottie.
     */
    public final void applyBean() {
        try {
            rootView.setBackgroundResource(bean.backgroundRes);
            closeIcon.setImageResource(bean.closeIconRes);
            titleView.setText(bean.title);
            titleView.setTextColor(bean.titleColor);
            contentView.setText(bean.content);
            contentView.setTextColor(bean.contentColor);
            if (!bean.showLottie && bean.imageRes != null) {
                lottieView.setImageResource(bean.imageRes);
            } else {
                playLottie(bean.lottieRepeatCount, bean.lottieFolder, bean.lottieFile, null);
            }
            actionButton.setText(bean.actionText);
            actionButton.setBackgroundResource(bean.actionBackgroundRes);
            actionButton.setTextColor(bean.actionTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both assetFolder and fileName are non-empty. It cancels a running
     * animation and clears old listeners, so a consumer from an earlier call never fires. The new
     * consumer receives the view when the animation ends. Only playAnimation is guarded here; an
     * exception during setup reaches the caller.
     */
    public void playLottie(int repeatCount, String assetFolder, String fileName, Consumer<LottieAnimationView> consumer) {
        if (!TextUtils.isEmpty(assetFolder) && !TextUtils.isEmpty(fileName)) {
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
            try {
                lottieView.playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
