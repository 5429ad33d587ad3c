package stub.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad networks' servers behind the three ad SDK stand-ins in stubs/ (Google
 * Mobile Ads, Facebook Audience Network, InMobi). A request is answered on the main thread after
 * the caller has returned, as a network reply would be: a unit id of the network's form gets a
 * plain placeholder ad, any other id is refused. Nothing is fetched.
 */
public final class Network {
    private static final AtomicInteger NEXT_SCREEN = new AtomicInteger();
    private static final Map<Integer, Runnable[]> SCREENS = new ConcurrentHashMap<>();

    private Network() {
    }

    /** Answers a request: {@code served} if the unit id has the network's form, else {@code refused}. */
    public static void answer(String unitId, String unitForm, Runnable served, Runnable refused) {
        boolean valid = unitId != null && unitId.matches(unitForm);
        new Handler(Looper.getMainLooper()).post(valid ? served : refused);
    }

    /** The placeholder ad: one solid block with the word "Ad". */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x3E, 0x27, 0x23));
        view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        return view;
    }

    /** Reports the first time {@code view} is on screen, and every tap on it. */
    public static void track(View view, Runnable impression, Runnable click) {
        view.setOnClickListener(v -> click.run());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Opens the full-screen placeholder ad; the callbacks run when it opens, is tapped and closes. */
    public static void openFullScreen(Context context, Runnable opened, Runnable clicked, Runnable closed) {
        int id = NEXT_SCREEN.incrementAndGet();
        SCREENS.put(id, new Runnable[]{opened, clicked, closed});
        Intent intent = new Intent(context, PlaceholderAdActivity.class)
                .putExtra(PlaceholderAdActivity.EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static Runnable[] screen(int id, boolean forget) {
        return forget ? SCREENS.remove(id) : SCREENS.get(id);
    }
}
