/*
 * Shared JUnit base for the app's Robolectric tests. Before each test it starts a ShopServer,
 * registers the DeviceCalendar provider and resets the static tap guards. After each test it stops
 * the server and drains the OkHttp calls still running, so no answer spills into the next test.
 * The static helpers drive the UI one step at a time. waitUntil idles the main looper against a
 * 15-second deadline, and logIn, hud, started and follow are built on it. withText, texts and
 * shows walk only visible views to find or read text. hud keeps a static cursor into the
 * shown-dialog list, reset for each test, so successive calls match successive boxes.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import devicecalendar.DeviceCalendar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import shopserver.ShopServer;

/** Starts the shop server stand-in inside the Robolectric sandbox and points the JVM at it. */
public abstract class AppTestBase {
    /**
     * Assigned afresh by startServer for every test and stopped in stopServer; subclasses can use
     * it to reach the running server.
     */
    protected ShopServer server;

    /** Also puts the device's calendar stand-in in place, as Robolectric's device has none. */
    @Before
    public void startServer() throws Exception {
        server = ShopServer.startAndPointJvmHere();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    /** The last accepted tap time (Utils.isFastClick) and ButterKnife's tap guard outlive a test while the clock starts again, as on a new start of the app. */
    @Before
    public void forgetEarlierTaps() throws Exception {
        // The field is reached by reflection with access forced, and the null receiver means it is
        // static. Zero puts the last accepted tap at the clock's origin.
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Restarts hud's cursor. An index left over from the previous test would point past the
        // start of this test's dialog list and skip its first boxes.
        hudsSeen = 0;
        // ButterKnife clears this static flag on a tap and sets it again only in a posted
        // runnable. If a test ends before that runnable runs, every click in the next test would
        // be ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Requests still under way fail once the server stops; their answers are let in here, not at the next test's start. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // The API object is a dynamic proxy. The enclosing-instance field this$0 of its invocation
        // handler holds the Retrofit that built it. That Retrofit's call factory is the
        // OkHttpClient whose dispatcher counts the running calls.
        Object api = Proxy.getInvocationHandler(CatkingClient.getsInstance().getCatkingApi());
        Field retrofit = api.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher catking = ((OkHttpClient) ((Retrofit) retrofit.get(api)).callFactory()).dispatcher();
        // Both clients the app uses are drained, since either may still hold a call the test
        // began.
        Dispatcher shop = ShopHttpClient.getOkHttpClient().dispatcher();
        // waitUntil keeps idling the main looper while it polls, so callbacks posted by finishing
        // calls run here. If calls are still running after 15 seconds, the teardown fails the
        // test.
        waitUntil("the last answers", () -> catking.runningCallsCount() + shop.runningCallsCount() == 0);
        Thread.sleep(50); // an Rx answer is handed to the main thread just after its call ends
        // Runs whatever those late answers posted, so it doesn't run inside the next test's
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as the seeded user (13800000001 / 123456) on the login screen, as the app sends a user there,
     * and lets the login screen close (it closes the top of the app's stack a second later).
     */
    public static void logIn() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and accept text and clicks.
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Login counts as done once the app has stored a nonempty sesskey preference; the lambda
        // reads it with the login activity as context.
        waitUntil("login", () -> !SharedPreferenceUtil.getStringData(login, "sesskey", "").isEmpty());
        // Advancing the looper clock one second lets the delayed close run now. Otherwise it would
        // close whatever screen the caller opens next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Index into ShadowDialog.getShownDialogs() of the first box not yet matched by hud.
     */
    private static int hudsSeen;

    /** Waits for a message box with the text, shown after the last one found (a later box may have replaced it at once). */
    public static void hud(String text) throws Exception {
        waitUntil(text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scanning from hudsSeen rather than checking only the latest dialog tells two boxes
            // with the same text apart. For example, with boxes [A, B] shown and hudsSeen 1, only
            // B is checked, and a match sets hudsSeen to 2.
            for (int i = hudsSeen; i < shown.size(); i++) {
                if (shows(shown.get(i).getWindow().getDecorView(), text)) {
                    hudsSeen = i + 1;
                    return true;
                }
            }
            return false;
        });
    }

    /** Runs the main looper until the condition holds; network answers arrive from other threads. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, not the looper's paused clock, because network
        // answers arrive in real time on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper 20 ms of simulated time so posted and delayed
            // main-thread work runs. It then checks the condition and sleeps 20 ms of real time so
            // background threads can progress. Even a condition that is already true passes only
            // after one idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so a caller never goes on after a timeout.
        fail("timed out waiting for " + what);
    }

    /** Waits for the next screen the activity starts, permission requests and other implicit intents passed over. */
    public static Intent started(Activity from) throws Exception {
        // A one-element array lets the lambda store the found intent, since captured locals must
        // be effectively final.
        Intent[] next = {null};
        waitUntil("a started screen", () -> {
            // Pops started intents and discards those without a component, such as implicit
            // permission requests. It stops at the first intent with an explicit component, so any
            // later intents stay queued.
            for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) if (i.getComponent() != null) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** The next screen the activity starts, started as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent next = started(from);
        // Requires exactly the expected class name; a subclass of it doesn't match.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent is passed on so the new screen sees the extras the app put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The next screen the activity starts, whatever its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = started(from);
        // The class is loaded from the component name, so the unchecked cast holds only if the
        // caller's T matches the screen actually started.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The shown view whose text is exactly the given one. */
    public static View withText(View root, String text) {
        // A hidden (INVISIBLE or GONE) view prunes its whole subtree, so texts in hidden tabs
        // never match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact, unlike shows, which matches substrings. The search is depth-first
        // and returns the first match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The texts of every shown TextView below the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so the list holds only views that display something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static boolean shows(View view, String text) {
        // A substring match over every visible text: "abc" is found in a view showing "xabcx". A
        // text split across two views is not found.
        for (String t : texts(view)) if (t.contains(text)) return true;
        return false;
    }
}
