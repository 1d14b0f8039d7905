/*
 * Drives the Book Rides screen of a signed-in drawer from end to end: choosing saved places, pick
 * lists and a schedule, confirming a booking and finding it in Booking History, saving, editing
 * and deleting places through the map, and raising SOS alerts. Each test that touches the screen
 * first calls openBookRides, which stores the drawer activity and the Book Rides view in fields
 * that the step helpers share. Geocoder answers are planted by reflection into a screen's own
 * geocoder field before that screen looks a place up. Server effects are checked through the
 * StubServer log or the saved-address endpoint, and stopping the server turns the same flows into
 * their failure paths.
 */
package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimationHandler;
import android.app.Instrumentation;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.MapsActivity;
import com.renvaria.aaveg.SavedPlacesActivity;
import com.renvaria.aaveg.SelectItemActivity;
import com.renvaria.fragment.RideConfirmDetailFragment;
import com.renvaria.services.BookingRideServiceNEw;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** Book Rides jobs (J7–J9): sign-in → drawer → Book Rides against the stand-in server. */
public class BookingJobsTest extends AppTest {

    /**
     * These address lines serve two purposes: they are what the planted geocoders answer with, and
     * they are what the screens must then show, so each assertion compares a text against the same
     * constant that fed it.
     */
    private static final String OFFICE = "Renvaria House, 12 Marine Drive, Mumbai";
    private static final String HOME = "Flat 4B, Palm Residency, Powai, Mumbai";
    private static final String GATEWAY = "Gateway of India, Apollo Bunder, Mumbai";
    private static final String BKC = "Bandra Kurla Complex, Mumbai";

    /**
     * Both fields stay null until openBookRides runs; choosePlace, pick, schedule, shown and
     * historyRow all read them.
     */
    private MainDrawerActivity drawer;
    private View book;

    @Test
    public void bookingARideStoresItShowsItsDetailsAndListsItInHistory() {
        openBookRides();
        choosePlace(R.id.saved_places_from, "Office", OFFICE, 18.9432, 72.8236);
        choosePlace(R.id.saved_places_to, "Home", HOME, 19.1176, 72.9060);
        assertEquals(OFFICE, text(book, R.id.current_location_text));
        assertEquals(HOME, text(book, R.id.destination_location_text));
        pick(R.id.rental_layout, "Mumbai");
        pick(R.id.txt_car_provider, "Renvaria Cabs");
        pick(R.id.txt_runtype, "Local");
        type(book, R.id.ed_mobile, "9876543210");
        type(book, R.id.ed_Instructions, "Wait at gate 2");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        String day = tomorrow.toString();
        schedule(tomorrow, 10, 30);
        // The log size before the first confirm marks where this attempt's requests begin, so the
        // check below sees only lines added by this click.
        int logged = StubServer.log().size();
        click(book, R.id.btn_confirm);
        waitForToast("Please Select Car Model");
        // Without a car model the booking request must never be sent: no new log line may mention
        // BookingRide.
        assertFalse(String.join("\n", StubServer.log().subList(logged, StubServer.log().size())).contains("BookingRide"));

        pick(R.id.car_model_layout, "Sedan");
        assertEquals("Sedan", text(book, R.id.txt_carmodel));
        // After the booking, MapAnimator's route animation restarts itself for good: the clock is
        // stepped frame by frame from here on.
        ShadowChoreographer.setPaused(true);
        click(book, R.id.btn_confirm);
        // The choreographer is paused, so stepUntil has to advance frames until the fragment in
        // the container is the confirm-detail one.
        stepUntil("booking details", () -> shown() instanceof RideConfirmDetailFragment);
        View details = shown().getView();
        // The expected values and ids are paired by index, so a new field needs an entry in both
        // arrays at the same position. For example, index 7 pairs the date picked by schedule plus
        // " 10:30" with txt_pickdate.
        String[] expected = {"1006", "Mumbai", "Renvaria Cabs", "Local", "Sedan", OFFICE, HOME, day + " 10:30", "Wait at gate 2"};
        int[] ids = {R.id.booking_id, R.id.txt_car_rental, R.id.txt_car_provider, R.id.txt_picktype, R.id.txt_carmodel,
            R.id.txt_pickaddress, R.id.txt_dropaddress, R.id.txt_pickdate, R.id.txt_spi};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(details, ids[i]));

        click(details, R.id.btn_submit);
        // The history list fills after a server round trip, so historyRow is polled; it returns
        // null until the row exists.
        stepUntil("RV1006 in Booking History", () -> historyRow("RV1006") != null);
        View row = historyRow("RV1006");
        assertEquals("Pending", text(row, R.id.txt_status));
        // History shows the same pickup time as the detail screen, but with seconds added: day + "
        // 10:30" becomes day + " 10:30:00".
        assertEquals(day + " 10:30:00", text(row, R.id.txt_date));
        assertEquals("Local", text(row, R.id.txt_runtype));

        // Once the drawer that started it is destroyed, the route animation ends with its pass.
        drawer.finish();
        // finish() alone does not run the teardown callbacks here, so pause, stop and destroy are
        // driven in order through the instrumentation.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(drawer);
        system.callActivityOnStop(drawer);
        system.callActivityOnDestroy(drawer);
        stepUntil("route animation ends", () -> AnimationHandler.getAnimationCount() == 0);
    }

    /** A refusal or an unreachable server ends the booking call with that failure alone, never a success. */
    @Test
    public void aBookingTheServerRefusesOrNeverGetsEndsInItsFailureAlone() {
        // The call is given 33 arguments, each the string "1". Whatever the service does with
        // them, both cases below only compare the list of replies it produces.
        Object[] form = Collections.nCopies(33, "1").toArray();
        // Against the running server, the only reply is RESULT_UNAUTHORIZED. A single-element list
        // proves that no success reply comes alongside it.
        assertEquals(List.of(Data.RESULT_UNAUTHORIZED), replies(BookingRideServiceNEw::new, form));
        // Once the server is stopped, the same call must produce exactly one RESULT_FAILURE.
        server.stop();
        assertEquals(List.of(Data.RESULT_FAILURE), replies(BookingRideServiceNEw::new, form));
    }

    @Test
    public void aPlaceIsChosenSavedWithALabelPickedFromTheSavedOnesEditedAndDeleted() throws Exception {
        openBookRides();
        // location_view opens the map; follow picks up the activity that the drawer started.
        click(book, R.id.location_view);
        MapsActivity map = follow(drawer, MapsActivity.class);
        search(map, GATEWAY, 18.9220, 72.8347);
        assertEquals(GATEWAY, text(root(map), R.id.search_location));
        click(root(map), R.id.add_btn);
        View form = root(waitForDialog("Add Address!"));
        // Pressing Yes with an empty label must show a toast and leave the dialog open. The
        // assertion on the latest dialog checks that it was not dismissed.
        click(form, R.id.tv_yes_btn);
        waitForToast("Please enter label name");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.tv_alert_body, "Client Site");
        click(form, R.id.tv_yes_btn);
        waitForToast("Address saved");

        // The saved places, opened from the map: a tapped one comes back to it, and Select hands it to Book Rides.
        click(root(map), R.id.saved_places);
        SavedPlacesActivity saved = follow(map, SavedPlacesActivity.class);
        // waitForPlaces requires these exact labels in this order, so the new place must be
        // appended after the two that are already saved.
        assertEquals(GATEWAY, text(waitForPlaces(saved, "Office, Home, Client Site").get("Client Site"), R.id.tv_address));
        // Planting the map's geocoder before tapping matters because the tapped place comes back
        // to the map, which resolves it there and fills search_location.
        geocodes(map, OFFICE, 18.9432, 72.8236);
        tapPlace(saved, "Office", OFFICE, 18.9432, 72.8236);
        returnTo(map, saved);
        assertEquals(OFFICE, text(root(map), R.id.search_location));
        // Select hands the map's current place back, which makes the drawer's pickup text the
        // Office address.
        click(root(map), R.id.select);
        returnTo(drawer, map);
        assertEquals(OFFICE, text(book, R.id.current_location_text));

        click(book, R.id.saved_places_to);
        SavedPlacesActivity list = follow(drawer, SavedPlacesActivity.class);
        // This time Saved Places is opened from the drop-off star, and its rows carry edit and
        // delete buttons.
        click(waitForPlaces(list, "Office, Home, Client Site").get("Client Site"), R.id.edit_btn);
        click(root(waitForDialog("Are you sure to edit this address?")), R.id.tv_yes_btn);
        MapsActivity edit = follow(list, MapsActivity.class);
        // The map is reused for editing; the action bar title is what tells it apart from the add
        // flow.
        assertEquals("Edit Address", edit.getSupportActionBar().getTitle().toString());
        search(edit, BKC, 19.0660, 72.8640);
        click(root(edit), R.id.add_btn);
        form = root(waitForDialog("Edit Address!"));
        EditText label = form.findViewById(R.id.tv_alert_body);
        assertEquals("Client Site", label.getText().toString());
        // In edit mode the label field keeps the old label and is disabled, so only the position
        // and address change.
        assertFalse("the label is kept in edit mode", label.isEnabled());
        click(form, R.id.tv_yes_btn);
        waitForToast("Address updated");
        returnTo(list, edit);
        // The list reloads after returning, so the test waits until the Client Site row shows the
        // searched BKC address.
        waitUntil("edited place listed", () -> BKC.equals(text(placeRows(list).get("Client Site"), R.id.tv_address)));
        JSONObject stored = storedPlace("Client Site");
        // The server returns the numbers without trailing zeros, so the search's 19.0660 and
        // 72.8640 read back as "19.066 72.864".
        assertEquals("19.066 72.864", stored.getString("Lat") + " " + stored.getString("lng"));

        click(placeRows(list).get("Client Site"), R.id.delete_btn);
        click(root(waitForDialog("Are you sure to delete this address?")), R.id.tv_yes_btn);
        waitForToast("Address removed");
        // After the delete, exactly Office and Home must remain, in that order.
        waitForPlaces(list, "Office, Home");
        // storedPlace asks the server directly, which confirms the deletion reached it and was not
        // just removed from the list.
        assertNull(storedPlace("Client Site"));
    }

    @Test
    public void sosAlertSendsTheCurrentPositionAndShowsTheAnswer() {
        openBookRides();
        // Book Rides asks for the location; the person allows it and the phone has a GPS fix.
        assertEquals(1, shadowOf(drawer).getLastRequestedPermission().requestCode);
        // The test grants the permission and gives the GPS provider a last known fix, then calls
        // the drawer's result callback itself with request code 1, so the drawer sees both the
        // grant and a position.
        shadowOf(drawer.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.076);
        here.setLongitude(72.8777);
        shadowOf((LocationManager) drawer.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        drawer.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});

        click(root(drawer), R.id.iv_sos_icon);
        click(root(waitForDialog("Are you sure to raise SOS alert?")), R.id.tv_yes_btn);
        waitForToast("SOS alert sent. Our team will call you right away");
        // The log line carries the alert number, the signed-in guest and the exact coordinates set
        // above, so it proves the position sent is the GPS fix.
        assertTrue(StubServer.log().contains("SOS alert #1 from Asha Verma (GuestID 101) at 19.076,72.8777"));
    }

    /** With the server out of reach, an SOS alert and a place to save each say they did not go through. */
    @Test
    public void anSosAlertOrAPlaceThatCannotBeSentSaysSo() throws Exception {
        openBookRides();
        // Everything after this point runs with the server unreachable: first the SOS confirm,
        // then saving a searched place.
        server.stop();
        click(root(drawer), R.id.iv_sos_icon);
        click(root(waitForDialog("Are you sure to raise SOS alert?")), R.id.tv_yes_btn);
        waitForToast("The SOS alert could not be sent. Please try again.");
        click(book, R.id.location_view);
        MapsActivity map = follow(drawer, MapsActivity.class);
        search(map, GATEWAY, 18.9220, 72.8347);
        click(root(map), R.id.add_btn);
        View form = root(waitForDialog("Add Address!"));
        type(form, R.id.tv_alert_body, "Client Site");
        click(form, R.id.tv_yes_btn);
        waitForToast("The address could not be saved. Please try again.");
    }

    // ---- steps ----

    private void openBookRides() {
        // signIn returns the drawer, and openDrawerItem shows the Book Rides fragment, whose view
        // is kept as book.
        drawer = signIn();
        book = openDrawerItem(drawer, R.id.bookingride).getView();
    }

    private Fragment shown() {
        // This returns whatever fragment the drawer currently shows in containerView; it is null
        // if none is attached.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Opens Saved Places from a Book Rides star, taps the place and hands it back. */
    private void choosePlace(int star, String label, String address, double lat, double lng) {
        click(book, star);
        SavedPlacesActivity saved = follow(drawer, SavedPlacesActivity.class);
        // tapPlace plants the address for the list's geocoder, so the text the drawer receives is
        // exactly the address given here.
        tapPlace(saved, label, address, lat, lng);
        returnTo(drawer, saved);
    }

    /** Taps a saved place; the list reverse-geocodes its position to this address and answers with it. */
    private void tapPlace(SavedPlacesActivity saved, String label, String address, double lat, double lng) {
        // The rows come from an asynchronous load, so the label must appear before its row is
        // read.
        waitUntil("saved places listed", () -> placeRows(saved).containsKey(label));
        View row = placeRows(saved).get(label);
        // The geocoder sits in the list's adapter, not in the activity, so the adapter is the
        // owner passed to geocodes.
        geocodes(((RecyclerView) saved.findViewById(R.id.saved_places_list)).getAdapter(), address, lat, lng);
        click(row, R.id.row_layout);
        // The screen finishes once it has answered; returnTo then hands its result to the drawer.
        waitUntil("place answered", saved::isFinishing);
    }

    /** Opens a Book Rides pick list, taps the entry and hands the choice back. */
    private void pick(int field, String label) {
        click(book, field);
        // pickFromList follows the SelectItemActivity that the drawer started and taps the entry
        // with this label.
        pickFromList(drawer, SelectItemActivity.class, label);
    }

    /** Schedule Ride: the date dialog, then the time dialog it opens. */
    private void schedule(LocalDate day, int hour, int minute) {
        click(book, R.id.btn_schedule_ride);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so month 3 (March)
        // is passed as 2.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click opens the time dialog; idle lets that happen before getLatestDialog
        // is read.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the time dialog lets the chosen date and time reach Book Rides before the
        // next step.
        idle();
    }

    /** Types a place into the Places screen that the map opened and hands the answer back. */
    private void search(MapsActivity map, String place, double lat, double lng) {
        AutocompleteActivity places = follow(map, AutocompleteActivity.class);
        // The Places screen and the map each keep their own geocoder, and both resolve the typed
        // place, so both are given the same address.
        geocodes(places, place, lat, lng);
        geocodes(map, place, lat, lng);
        type(root(places), android.R.id.edit, place);
        click(root(places), android.R.id.button1);
        // returnTo hands the Places result to the map, which then shows the place in
        // search_location.
        returnTo(map, places);
    }

    /** Makes the Geocoder that {@code owner} keeps in its field "geocoder" find this one address. */
    private static void geocodes(Object owner, String line, double lat, double lng) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses, so the
            // geocoder field must be declared there.
            Field field = owner.getClass().getDeclaredField("geocoder");
            field.setAccessible(true);
            // The geocoder's shadow answers location lookups with this one-address list from now
            // on.
            Shadow.<ShadowGeocoder>extract(field.get(owner)).setFromLocation(List.of(address));
        } catch (ReflectiveOperationException e) {
            // A missing field is reported as a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private View historyRow(String bookingNo) {
        RecyclerView list = drawer.findViewById(R.id.bookinghistory_list);
        // Returning null before the list or its adapter exists lets stepUntil keep polling instead
        // of throwing.
        if (list == null || list.getAdapter() == null) return null;
        // Children exist only after layout, and only rows that are laid out are searched, so a row
        // far down an unscrolled list would not be found.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_bookingid).equals(bookingNo)) return list.getChildAt(i);
        }
        return null;
    }

    /** The saved places listed, by label. */
    private static Map<String, View> placeRows(SavedPlacesActivity saved) {
        RecyclerView list = saved.findViewById(R.id.saved_places_list);
        Map<String, View> rows = new LinkedHashMap<>();
        if (list.getAdapter() == null) return rows;
        layOut(list);
        // A LinkedHashMap keeps the on-screen order. If two rows share a label, the later row
        // replaces the earlier one but keeps the earlier one's position.
        for (int i = 0; i < list.getChildCount(); i++) rows.put(text(list.getChildAt(i), R.id.name), list.getChildAt(i));
        return rows;
    }

    private Map<String, View> waitForPlaces(SavedPlacesActivity saved, String labels) {
        // The comparison is on the joined string, so both the count and the order of the labels
        // must match exactly.
        waitUntil("saved places " + labels, () -> String.join(", ", placeRows(saved).keySet()).equals(labels));
        return placeRows(saved);
    }

    /** The place the server keeps under this label, asked of its own endpoint as the signed-in guest. */
    private JSONObject storedPlace(String label) throws Exception {
        // The query reuses the signed-in guest's stored email and key, the same credentials the
        // app would send.
        URL url = new URL(Data.WEB_HOST + Data.GET_SAVED_ADDRESS + "user=" + pref(SharedPreferenceKeys.EMAIL)
                + "&token=" + pref(SharedPreferenceKeys.KEY));
        try (InputStream in = url.openStream()) {
            JSONArray places = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            for (int i = 0; i < places.length(); i++) {
                // The first entry whose Label matches is returned; if none matches, the result is
                // null, which is how the deletion is checked.
                if (places.getJSONObject(i).getString("Label").equals(label)) return places.getJSONObject(i);
            }
        }
        return null;
    }
}
