/*
 * Covers pushes arriving while the app is closed or open, the pop-up window and its sound, the
 * notification-selection screen, and the drawer's notification inbox. Pushes are delivered as
 * broadcasts to the app package; a later getNextStartedActivity then reports only what that
 * broadcast started. Closing the app is done through two back presses plus driven teardown, and
 * reopening goes through the launcher, so persistence is checked across screens. Before each test,
 * the static database helpers are cleared so that no state carries over between tests.
 */
package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.MessageReceivingService;
import com.renvaria.aaveg.NotificationActivity;
import com.renvaria.aaveg.Notificationshowwindow;
import com.renvaria.aaveg.SplashActivity;
import com.renvaria.application.ApplicationDetails;
import com.renvaria.drawer.UpdatedNotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Push notifications (closed / open app) and the notification inbox (J25, jobs.md §3). */
public class NotificationJobsTest extends AppTest {

    /** Each test is a fresh process: the app's static database helpers must not point at a former one. */
    @Before
    public void freshProcess() throws Exception {
        // Both classes hold a static dbHelper, which outlives a single test; setting it to null
        // through reflection on a static field makes the next use create a helper for this test's
        // application.
        for (Class<?> c : new Class<?>[]{MessageReceivingService.class, UpdatedNotificationFragment.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("dbHelper");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void pushWhileClosedShowsPopupThatCopiesAndStoresIt() {
        MainDrawerActivity drawer = signIn();
        closeApp(drawer);
        assertFalse(ApplicationDetails.isAppOpen);

        // The player listener must be registered before the push, or the ringing player would not
        // be captured.
        List<MediaPlayer> players = deviceNotificationSound();
        push("Your cab DL01 AB 1234 is on the way", "10:30 AM");
        // The popup is not started automatically here, so the recorded intent is launched by hand.
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals(Notificationshowwindow.class.getName(), shown.getComponent().getClassName());
        Notificationshowwindow popup = launch(Notificationshowwindow.class, shown);
        View root = root(popup);
        assertEquals("Your cab DL01 AB 1234 is on the way", text(root, R.id.txt_message));
        // Exactly one player must have been created, and it must be playing.
        assertTrue("rings", players.size() == 1 && players.get(0).isPlaying());
        click(root, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Your cab DL01 AB 1234 is on the way", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the popup.
        assertTrue(popup.isFinishing());

        // Reopening from the launcher proves the message was stored, and the single-element list
        // proves it was stored only once.
        assertEquals(List.of("Your cab DL01 AB 1234 is on the way"), inboxMessages(openInbox(reopen())));
    }

    @Test
    public void popupTurnedRingsAndStoresItsPushOnce() {
        closeApp(signIn());
        List<MediaPlayer> players = deviceNotificationSound();
        push("Your cab DL01 AB 1234 has arrived", "10:45 AM");
        ActivityController<Notificationshowwindow> popup =
                Robolectric.buildActivity(Notificationshowwindow.class, shadowOf(app()).getNextStartedActivity()).setup();
        // The popup is recreated as on a configuration change; it must keep its message, must not
        // start a second player, and must not store the push again.
        popup.recreate();
        assertEquals("Your cab DL01 AB 1234 has arrived", text(root(popup.get()), R.id.txt_message));
        assertEquals(1, players.size());
        assertEquals(List.of("Your cab DL01 AB 1234 has arrived"), inboxMessages(openInbox(reopen())));
    }

    @Test
    public void notificationScreenSelectsAllClearsAllAndDeletes() {
        // The screen is launched directly without signing in; its ten rows come from the activity
        // itself.
        NotificationActivity screen = launch(NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.notification_list);
        CheckBox all = screen.findViewById(R.id.checkbox_deletall);
        layOut(list);
        assertEquals(10, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.notification).performClick();
        all.setChecked(true);
        // Ticking then unticking select-all must also clear the one row ticked by hand before it.
        all.setChecked(false);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.notification)).isChecked());
        // Row 3 carries the text "This is new Notification of 3", which must be gone after the
        // delete.
        list.getChildAt(3).findViewById(R.id.notification).performClick();
        click(root(screen), R.id.btn_delet);
        layOut(list);
        assertEquals(9, list.getChildCount());
        assertFalse(shows(list, "This is new Notification of 3"));
        all.setChecked(true);
        click(root(screen), R.id.btn_delet);
        // After select-all and delete, the adapter is read directly, because no rows remain to lay
        // out.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void pushWhileOpenPostsNotificationThatOpensSplashAndStoresIt() throws Exception {
        MainDrawerActivity drawer = signIn();
        assertTrue(ApplicationDetails.isAppOpen);

        push("Driver Ravi will reach at 9:15", "09:00 AM");
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        assertEquals("Aaveg", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Driver Ravi will reach at 9:15", shadowOf(posted.get(0)).getContentText().toString());
        // Sending the content intent and idling lets the started activity be recorded, and it must
        // be the splash screen.
        posted.get(0).contentIntent.send();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        assertEquals(List.of("Driver Ravi will reach at 9:15"), inboxMessages(openInbox(drawer)));
    }

    @Test
    public void inboxListsShowsAndDeletesTheGuestsMessages() {
        MainDrawerActivity drawer = signIn();
        push("Booking 5521 confirmed", "08:00 AM");
        push("Booking 5522 cancelled", "08:05 AM");
        RecyclerView list = openInbox(drawer);
        assertEquals(List.of("Booking 5521 confirmed", "Booking 5522 cancelled"), inboxMessages(list));

        // layout_view opens a detail dialog titled with the message that shows its time;
        // layout_cancle asks before deleting.
        list.getChildAt(1).findViewById(R.id.layout_view).performClick();
        Dialog detail = waitForDialog("Booking 5522 cancelled");
        assertEquals("08:05 AM", text(root(detail), R.id.txt_time));
        detail.dismiss();

        list.getChildAt(0).findViewById(R.id.layout_cancle).performClick();
        androidx.appcompat.app.AlertDialog ask =
                (androidx.appcompat.app.AlertDialog) waitForDialog("Do you want to delete the Notification?");
        // The appcompat dialog's positive button confirms the delete.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Booking 5522 cancelled"), inboxMessages(list));
        // The delete is persistent: a fresh launch shows only the remaining message.
        assertEquals(List.of("Booking 5522 cancelled"), inboxMessages(openInbox(reopen())));
    }

    @Test
    public void registrationAndEmptyPushesAreNeitherShownNorStored() {
        MainDrawerActivity drawer = signIn();
        // An empty message must not post a notification while the app is open.
        push("", "08:00 AM");
        assertTrue(posted().isEmpty());

        closeApp(drawer);
        // A REGISTRATION broadcast must start nothing and store nothing, so the reopened inbox
        // shows its empty text.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-1").putExtra("from", "4711"));
        assertNull(shadowOf(app()).getNextStartedActivity());
        View inbox = openDrawerItem(reopen(), R.id.notification).getView();
        assertEquals("No notifications", text(inbox, R.id.txt_nodata));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.txt_nodata).getVisibility());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's notification sound with its ringer on, and the players that start to ring it. */
    private static List<MediaPlayer> deviceNotificationSound() {
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The default notification URI is registered with a 1000 ms duration and a preparation
        // delay of 0, so a player given this source can be prepared and started; the ringer volume
        // set above keeps the stream audible.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer created from here on is appended to the returned list, which lets the
        // tests count them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** A push as Google's service delivers it: the RECEIVE broadcast to this package with its extras. */
    private void push(String message, String time) {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("time", time));
    }

    /** Delivers a broadcast; afterwards the next started activity is one that it started. */
    private void deliver(Intent broadcast) {
        // Clearing first means a null result later proves that the broadcast started nothing.
        shadowOf(app()).clearNextStartedActivities();
        // Setting the package makes the broadcast reach only this app's receivers.
        app().sendBroadcast(broadcast.setPackage("com.renvaria"));
        idle();
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Back twice closes the app; the system then destroys the finished screen. */
    private void closeApp(MainDrawerActivity drawer) {
        // Two back presses must finish the drawer; the assertion fails if one press is not enough
        // or if it takes more.
        drawer.onBackPressed();
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are driven in order so that the app's closed state is reached,
        // as asserted through isAppOpen.
        system.callActivityOnPause(drawer);
        system.callActivityOnStop(drawer);
        system.callActivityOnDestroy(drawer);
        idle();
    }

    /** Starts the app again from its launcher, still signed in. */
    private MainDrawerActivity reopen() {
        return startFromLauncher(MainDrawerActivity.class);
    }

    private RecyclerView openInbox(MainDrawerActivity drawer) {
        View inbox = openDrawerItem(drawer, R.id.notification).getView();
        return inbox.findViewById(R.id.notification_list);
    }

    private static List<String> inboxMessages(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // A hidden list counts as having no messages, so nothing is read from it.
        if (list.getVisibility() != View.VISIBLE) return shown;
        // Rows exist only after layout; only laid-out children are read.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) shown.add(text(list.getChildAt(i), R.id.txt_msg));
        return shown;
    }
}
