package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, in steps of 50 ms of its clock and of real time, until a condition holds. */
public class Await {
    /**
     * At most 160 rounds of 50 ms, which is about 8 s of looper clock and of real time, then one
     * last check.
     */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // idleFor only moves the looper clock; the sleep gives worker threads real time.
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** The activity that activity starts next, once it has started one; it must be of type expected. */
    public static Intent started(Activity activity, Class<?> expected) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        until(expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Lets the main looper and the workers run for about ms of real time. */
    public static void run(long ms) throws Exception {
        // Steps of 50 ms, rounded up: run(120) takes three steps, about 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
