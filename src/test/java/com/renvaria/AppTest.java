package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvaria.Utils.Data;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SingInActivity;
import com.renvaria.aaveg.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: a fresh stand-in server per test, the app pointed at it, and helpers that
 * follow the app from its launcher the way a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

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

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the services answer from their own threads. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (crash.get() != null) throw new AssertionError("crashed", crash.get());
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog whose window shows the given text. */
    protected android.app.Dialog waitForDialog(String text) {
        waitUntil("dialog with \"" + text + "\"", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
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

    /** Launcher → sign-in screen, as a person who is not signed in sees it. */
    protected SingInActivity openSignIn() {
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return follow(splash, SingInActivity.class);
    }

    /** Signs in as the seeded employee from the launcher and opens the drawer screen. */
    protected MainDrawerActivity signIn() {
        return signIn("EMP001", "pass123");
    }

    protected MainDrawerActivity signIn(String code, String password) {
        SingInActivity signIn = openSignIn();
        View root = signIn.getWindow().getDecorView();
        type(root, R.id.ed_emailaddress, code);
        type(root, R.id.ed_Password, password);
        click(root, R.id.btn_singin);
        waitUntil("sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        return follow(signIn, MainDrawerActivity.class);
    }

    /** Picks a drawer item as a person would and returns the fragment it shows. */
    protected androidx.fragment.app.Fragment openDrawerItem(MainDrawerActivity drawer, int itemId) {
        com.google.android.material.navigation.NavigationView nav = drawer.findViewById(R.id.navigationviewitem);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }
}
