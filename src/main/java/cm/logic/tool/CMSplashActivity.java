package cm.logic.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash base: reads the scene an alert sent ("intent_extra_scene"), calls preloadAds(),
 * then navigateToMain() once getDelayMillis() has passed, unless the screen is already finishing.
 */
public abstract class CMSplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable navigate = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                navigateToMain();
            }
        }
    };
    private String scene;

    public abstract void navigateToMain();

    public abstract void preloadAds();

    public abstract long getDelayMillis();

    public String getScene() {
        return scene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scene = getIntent().getStringExtra("intent_extra_scene");
        preloadAds();
        handler.postDelayed(navigate, getDelayMillis());
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigate);
        super.onDestroy();
    }
}
