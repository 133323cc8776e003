package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** What the screen tests share: the backend stand-in, a stored session, waiting, the next screen. */
public final class Screens {
    private Screens() {
    }

    /** Starts the backend stand-in (once per JVM) and reloads its seed data. */
    public static void backend() {
        backend.Backend.start();
        backend.Backend.reset();
    }

    /** Stores a login session the way appLogin does, dated today. */
    public static void session(Context context, String userId) {
        context.getSharedPreferences("teraSession", Context.MODE_PRIVATE).edit()
                .putString("uId", userId).putString("uName", "Demo").putString("uMobile", "9000000001")
                .putString("uLDate", new SimpleDateFormat("dd-MMM-yyyy").format(new Date()))
                .putString("orgId", "").apply();
    }

    /** Runs the main looper until the condition holds, giving background threads (Volley's) time. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the activity started the given screen and brings that screen up from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
