package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Waits, bounded, for the app's background work (AsyncTask's pool) and runs what it posts to the main thread. */
public final class Async {
    private Async() {
    }

    /** Runs the main looper and the background pool until both are quiet (at most 10 s). */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Each call is capped at 10 s so a stuck task cannot hang the test.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Three quiet passes in a row are required, because a task may post to the main thread and
        // that post may start another task; a single empty check can fall between the two.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            sleep(20);
        }
        // Runs whatever the last task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (at most 10 s); returns whether it does. */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(50);
        }
        // One last check after the deadline.
        return condition.getAsBoolean();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }
}
