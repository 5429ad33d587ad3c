package cm.logic.tool;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Exit screen base: once the screen is in front (again, after an exit ad), it closes itself after
 * a short moment.
 */
public abstract class CMExitActivity extends AppCompatActivity {
    public static final long CLOSE_DELAY_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable close = this::finish;

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(close, CLOSE_DELAY_MILLIS);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(close);
        super.onPause();
    }
}
