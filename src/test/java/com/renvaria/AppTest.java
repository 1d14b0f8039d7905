package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SingInActivity;
import com.renvaria.aaveg.SplashActivity;
import com.renvaria.services.CommonService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in server per test, the app pointed at it, and helpers that
 * follow the app from its launcher the way a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The months as the filter screens list them. */
    protected static final String[] MONTHS = {"Jan", "Feb", "March", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

    protected StubServer server;
    private final AtomicReference<Throwable> crash = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        reset(Data.class);
        reset(com.renvaria.Utils.Constants.class);
        server = StubServer.start(0);
        Data.WEB_HOST = "http://localhost:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The app keeps its session in static fields, which outlive a test here as they would not
     * outlive a process: each test starts from their first values, got from a fresh copy of the class.
     */
    private static void reset(Class<?> type) throws Exception {
        byte[] bytes;
        try (java.io.InputStream in = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        Class<?> fresh = new ClassLoader(type.getClassLoader()) {
            Class<?> define() { return defineClass(type.getName(), bytes, 0, bytes.length); }
        }.define();
        for (java.lang.reflect.Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)) {
                java.lang.reflect.Field first = fresh.getDeclaredField(f.getName());
                first.setAccessible(true);
                f.setAccessible(true);
                f.set(null, first.get(null));
            }
        }
    }

    /** ApplicationDetails' crash handler ends the process; in a test a crash fails the test instead. */
    protected void catchCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        catchCrashes();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Opens the activity that {@code from} started last, checking that it is of the given type. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Opens the screen that {@code from} starts once a call it made has answered: waits until it is the newest start. */
    protected <T extends Activity> T followWhenStarted(Activity from, Class<T> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        });
        return follow(from, type);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the services answer from their own threads. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, false);
    }

    /** Like waitUntil, in steps of one frame: for when an animation keeps the main looper busy for good. */
    protected void stepUntil(String what, BooleanSupplier condition) {
        waitUntil(what, condition, true);
    }

    private void waitUntil(String what, BooleanSupplier condition, boolean frameByFrame) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (frameByFrame) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            else idle();
            if (crash.get() != null) throw new AssertionError("crashed", crash.get());
            if (condition.getAsBoolean()) return;
            if (!frameByFrame) {
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs a service call to its end and gives the result codes its handler got, in order. */
    protected List<Integer> replies(BiFunction<Handler, Context, CommonService> service, Object... params) {
        List<Integer> codes = new ArrayList<>();
        CommonService call = service.apply(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.arg1);
            }
        }, RuntimeEnvironment.getApplication());
        call.execute(params);
        waitUntil("the call's end", () -> call.getStatus() == AsyncTask.Status.FINISHED);
        return codes;
    }

    protected void waitForToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog whose window shows the given text. */
    protected Dialog waitForDialog(String text) {
        waitUntil("dialog with \"" + text + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(root(d), text);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean shows(View root, String text) {
        return hasText(root, shown -> shown.contains(text));
    }

    /** Whether the view or one inside it is a text view whose text matches. */
    private static boolean hasText(View root, Predicate<String> matches) {
        if (root instanceof TextView && matches.test(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), matches)) return true;
        }
        return false;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The error a text field or its TextInputLayout shows, or null. */
    protected static String error(View root, int id) {
        View field = root.findViewById(id);
        CharSequence error = field instanceof TextInputLayout ? ((TextInputLayout) field).getError() : ((EditText) field).getError();
        return error == null ? null : error.toString();
    }

    /** Lays a list out tall enough to hold every entry. */
    protected static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Waits until the list, laid out, has an entry with a text that reads the label, and returns it. */
    protected View waitForEntry(ListView list, String label) {
        waitUntil(label + " listed", () -> entry(list, label) != null);
        return entry(list, label);
    }

    private static View entry(ListView list, String label) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (hasText(list.getChildAt(i), label::equals)) return list.getChildAt(i);
        return null;
    }

    /** Hands the result of a finished screen to the one that started it for a result. */
    protected void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Takes the pick list that {@code from} has just opened, taps the entry that reads the label and hands the choice back. */
    protected void pickFromList(Activity from, Class<? extends Activity> type, String label) {
        Activity picker = follow(from, type);
        waitForEntry(picker.findViewById(R.id.item_list), label).performClick();
        returnTo(from, picker);
    }

    /** The app's stored session settings. */
    protected static SharedPreferencesUtility prefs() {
        return new SharedPreferencesUtility(RuntimeEnvironment.getApplication());
    }

    protected static String pref(String key) {
        return prefs().getString(key, null);
    }

    /** Launcher → sign-in screen, as a person who is not signed in sees it. */
    protected SingInActivity openSignIn() {
        return startFromLauncher(SingInActivity.class);
    }

    /** Starts the app from its launcher and opens the screen it goes on to, checking its type. */
    protected <T extends Activity> T startFromLauncher(Class<T> next) {
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash, next);
    }

    /** Signs in as the seeded employee from the launcher and opens the drawer screen. */
    protected MainDrawerActivity signIn() {
        return signIn("EMP001", "pass123");
    }

    protected MainDrawerActivity signIn(String code, String password) {
        return signIn(openSignIn(), code, password);
    }

    /** Signs in on the sign-in screen and opens the drawer screen. */
    protected MainDrawerActivity signIn(SingInActivity signIn, String code, String password) {
        View root = root(signIn);
        type(root, R.id.ed_emailaddress, code);
        type(root, R.id.ed_Password, password);
        click(root, R.id.btn_singin);
        return followWhenStarted(signIn, MainDrawerActivity.class);
    }

    /** Picks a drawer item as a person would and returns the fragment it shows. */
    protected androidx.fragment.app.Fragment openDrawerItem(MainDrawerActivity drawer, int itemId) {
        com.google.android.material.navigation.NavigationView nav = drawer.findViewById(R.id.navigationviewitem);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }
}
