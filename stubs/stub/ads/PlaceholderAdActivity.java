package stub.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the full-screen ad screen that each ad network SDK opens for an interstitial
 * (see {@link Network}): a placeholder ad with a Close button. It tells the SDK stand-in when it
 * opens, is tapped and closes.
 */
public class PlaceholderAdActivity extends Activity {
    static final String EXTRA_ID = "placeholder_ad_id";

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        TextView ad = Network.placeholder(this);
        ad.setOnClickListener(v -> run(1, false));
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.setMargins(48, 160, 48, 160);
        root.addView(ad, adParams);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (savedInstanceState == null) {
            run(0, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            run(2, true);
        }
        super.onDestroy();
    }

    private void run(int which, boolean forget) {
        Runnable[] callbacks = Network.screen(id, forget);
        if (callbacks != null) {
            callbacks[which].run();
        }
    }
}
