/*
 * Exercises the app's small framework pieces under Robolectric. ServiceLocator keeps shared
 * instances, makes new ones on request and rejects unknown types. IntervalTimer delivers ticks on
 * the main looper after a delay and then once per period. ImageLoader runs work on a background
 * thread and delivers posted messages and completion back on the main thread. The timer is checked
 * in simulated time; the loader needs real waiting, because its work runs on a real thread.
 */
package app.boost.logic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.boost.config.api.BoostConfigProvider;
import app.boost.config.api.ProtectConfig;
import app.boost.logic.service.config.ConfigSync;
import core.lib.service.timer.IntervalTimer;
import framework.core.manager.api.ImageLoadCallback;
import framework.core.manager.api.ImageLoader;
import lib.core.config.remote.api.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

    @Before
    public void setUp() {
        // Each test starts from a locator initialised with the test application.
        ServiceLocator.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void locatorSharesServicesAndMakesNewCreatables() {
        ServiceLocator locator = ServiceLocator.getInstance();
        assertSame(locator.getService(BoostConfigProvider.class), locator.getService(BoostConfigProvider.class));
        // create always builds a new instance, even for a type that getService shares.
        assertNotSame(locator.getService(BoostConfigProvider.class), locator.create(BoostConfigProvider.class));
        // ProtectConfig gets a fresh object on every getService call, so it is not kept as shared.
        assertNotSame(locator.getService(ProtectConfig.class), locator.getService(ProtectConfig.class));
        // One implementation behind two interfaces is one object.
        assertSame(locator.getService(ConfigSync.class), locator.getService(RemoteConfig.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void locatorRefusesAnInterfaceWithoutImplementation() {
        // Runnable has no implementation known to the locator, so the lookup throws.
        ServiceLocator.getInstance().getService(Runnable.class);
    }

    @Test
    public void timerTicksOnMainThreadAfterDelayThenEachPeriod() {
        List<Long> ticks = new ArrayList<>();
        IntervalTimer timer = ServiceLocator.getInstance().create(IntervalTimer.class);
        // Zero delay and a 500 ms period; each tick passes a counter starting at 0.
        timer.start(0, 500, tick -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            ticks.add(tick);
        });
        assertTrue("first tick is posted, not run inline", ticks.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Idling runs tick 0 at once, then 1000 simulated ms run the ticks at 500 and 1000 ms.
        assertEquals(List.of(0L, 1L, 2L), ticks);
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Once stopped, 2000 more ms add no ticks.
        assertEquals(3, ticks.size());

        List<Long> once = new ArrayList<>();
        // A period of 0 fires once, after the 1000 ms delay; the timer is also built directly
        // here, not through the locator.
        new IntervalTimer().start(1000, 0, once::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(once.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // 999 ms is not enough for the tick; a further 5000 ms gives exactly one tick, numbered 0.
        assertEquals(List.of(0L), once);
    }

    @Test
    public void loaderRunsWorkOffMainThenMessagesThenCompletionOnMain() throws Exception {
        ImageLoader loader = ServiceLocator.getInstance().getService(ImageLoader.class);
        List<String> events = new ArrayList<>();
        loader.execute(new ImageLoadCallback() {
            @Override
            public void doInBackground() {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "work on main" : "work");
                for (int i = 1; i <= 2; i++) {
                    Message message = Message.obtain();
                    message.what = i;
                    // Messages posted from the background work are handed to this same callback's
                    // handleMessage on the main thread, in the order they were posted.
                    loader.post(this, message);
                }
            }

            @Override
            public void handleMessage(Message message) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add("message " + message.what);
            }

            @Override
            public void onComplete() {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add("complete");
            }
        });
        // The work runs on a real thread, so this sleeps for real and drains the main looper. It
        // stops after four events or 1000 rounds, about ten seconds.
        for (int i = 0; i < 1000 && events.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "complete" after both messages shows that completion is queued behind the posted
        // messages, and "work" shows the work did not run on main.
        assertEquals(List.of("work", "message 1", "message 2", "complete"), events);
    }
}
