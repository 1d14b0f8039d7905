/*
 * Runs the Booking History screens end to end under Robolectric against a locally started
 * StubServer. Each test signs in, opens the history drawer item and waits until a one-line text
 * summary of the list matches an expected string, then acts on rows by booking number. The drawer
 * activity and history view are shared state: open sets them, and list, rows and summary read
 * them, so open must run before any row helper. reseed rewrites the server's seed data and
 * restarts it, so it has to come before signing in.
 */
package com.renvaria;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.renvaria.Utils.Constants;
import com.renvaria.Utils.Data;
import com.renvaria.aaveg.BookingEditRide;
import com.renvaria.aaveg.DriverRatingFragment;
import com.renvaria.aaveg.FeedbackActivity;
import com.renvaria.aaveg.FilterFragmentActivity;
import com.renvaria.aaveg.HomeActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SelectItemListActivity;
import com.renvaria.services.PostCancelBookingService;
import com.renvaria.services.PostEditBooking;
import com.renvaria.services.PostFeedBackAnswer;
import com.renvaria.services.PostRateService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Booking History jobs (J10–J16): sign-in → drawer → Booking History against the stand-in server. */
public class BookingHistoryJobsTest extends AppTest {

    /**
     * The summary form of the full seeded list: booking number, status, then the names of the
     * shown actions in the fixed order driver, cancel, edit, rate. Other expectations come from
     * String.replace on this text, so its spaces and commas must match what summary joins.
     */
    private static final String ALL_ROWS = "RV1005 Pending cancel edit, RV1004 Cancelled, RV1003 Close driver rate,"
            + " RV1002 Dispatched driver cancel, RV1001 Pending cancel edit";

    /**
     * Set by open; every follow, returnTo and openDrawerItem call in the tests targets this
     * activity.
     */
    private MainDrawerActivity drawer;
    /**
     * The history fragment's root view, replaced whenever the drawer item is opened again, as in
     * the first-visit test.
     */
    private View history;

    @Test
    public void historyListsThisMonthsBookingsWithTheActionsTheirStatusAllows() throws IOException {
        // String.replace changes every seeded value equal to the first text, and the expected list
        // then lacks only RV1004.
        reseed("\"today 08:15:00\"", "\"today-40 08:15:00\"");
        open("EMP001", "pass123");
        Map<String, View> rows = waitForList(ALL_ROWS.replace("RV1004 Cancelled, ", ""));
        assertEquals("Rahul Mehta", text(rows.get("RV1005"), R.id.txt_passengername));
        assertEquals("Local", text(rows.get("RV1002"), R.id.txt_runtype));
    }

    @Test
    public void historyOfAnEmployeeWithoutBookingsSaysSo() throws IOException {
        // The Register endpoint is called straight over HTTP, so EMP002 exists on the server with
        // no bookings of its own.
        call("Register?employeeId=EMP002&employeeName=Ravi%20Rao&email=ravi.rao@renvaria.test&password=pass456");
        open("EMP002", "pass456");
        waitForList("No booking history found");
    }

    @Test
    public void filterSendsTheChosenValuesAndClearRestoresTheDefaults() {
        openHistory();
        filter(f -> {
            choose(f, R.id.radio_branch, "Mumbai");
            choose(f, R.id.radio_provider, "Renvaria Cabs");
            choose(f, R.id.radio_month, MONTHS[LocalDate.now().getMonthValue() - 1]);
            choose(f, R.id.radio_fiscal, fiscalYear());
            choose(f, R.id.radio_all, "My Bookings");
            criteria(f, "Marine Drive");
        }, R.id.layout_viewFilter);
        // With all five tabs and the Marine Drive criteria set, RV1005 and RV1002 drop out of the
        // list.
        waitForList("RV1004 Cancelled, RV1003 Close driver rate, RV1001 Pending cancel edit");
        // Only the branch tab is touched in this pass, and the expected result is an empty list.
        filter(f -> choose(f, R.id.radio_branch, "Delhi"), R.id.layout_viewFilter);
        waitForList("No booking history found");
        // No choices are made; the clear action alone must bring back every seeded row.
        filter(f -> { }, R.id.layout_clearFilter);
        waitForList(ALL_ROWS);
    }

    @Test
    public void anEmptiedCriteriaFieldNoLongerFilters() {
        openHistory();
        filter(f -> criteria(f, "Marine Drive"), R.id.layout_viewFilter);
        // The Marine Drive criteria removes RV1002 alone, including the comma and space before it.
        waitForList(ALL_ROWS.replace(" RV1002 Dispatched driver cancel,", ""));
        // Typing an empty string into the criteria field must undo that criteria.
        filter(f -> criteria(f, ""), R.id.layout_viewFilter);
        waitForList(ALL_ROWS);
    }

    @Test
    public void firstVisitFiltersToTheProfilesBranchAndTheFilterReopens() throws IOException {
        // Every seeded booking at that time and in branch 1 moves to branch 2; the expectations
        // show that this drops RV1005 from the first listing.
        reseed("\"today+3 11:00:00\", \"BranchID\": \"1\"", "\"today+3 11:00:00\", \"BranchID\": \"2\"");
        open("EMP001", "pass123");
        String mumbai = ALL_ROWS.replace("RV1005 Pending cancel edit, ", "");
        waitForList(mumbai);
        filter(f -> choose(f, R.id.radio_month, MONTHS[LocalDate.now().getMonthValue() - 1]), R.id.layout_viewFilter);
        waitForList(mumbai);
        filter(f -> {
            // Reopening the branch tab must show Mumbai already ticked, carried over from the
            // first visit.
            f.findViewById(R.id.radio_branch).performClick();
            idle();
            assertTrue(((CheckBox) option(f, "Mumbai").findViewById(R.id.check_optionlist)).isChecked());
        }, R.id.layout_viewFilter);
        waitForList(mumbai);
        // Opening the drawer item again yields a fresh fragment view, and the list must still hold
        // only the Mumbai rows.
        history = openDrawerItem(drawer, R.id.bookingridehistory).getView();
        waitForList(mumbai);
    }

    @Test
    public void filterApplyAsksForEachMissingChoiceInTurn() {
        openHistory();
        click(root(drawer), R.id.filter_txt);
        FilterFragmentActivity f = follow(drawer, FilterFragmentActivity.class);
        // tabs, labels and toasts are parallel arrays: index i pairs a tab with its option and the
        // toast shown while that tab has no choice.
        int[] tabs = {R.id.radio_branch, R.id.radio_provider, R.id.radio_month, R.id.radio_all, R.id.radio_fiscal};
        String[] labels = {"Mumbai", "Renvaria Cabs", MONTHS[LocalDate.now().getMonthValue() - 1], "All", fiscalYear()};
        String[] toasts = {"Please select Car Rental City", "Please select Car Provider", "Please select Bookings Month",
            "Please Select History", "Please Select Fiscal Year"};
        // choose ticks each option and the extra click on the same row unticks it, so all five
        // tabs end with nothing chosen.
        for (int i = 0; i < tabs.length; i++) {
            choose(f, tabs[i], labels[i]);
            option(f, labels[i]).performClick();
        }
        // Each apply must raise the toast for the first still-empty tab in this order and keep the
        // screen open; choosing that tab then moves the check on to the next.
        for (int i = 0; i < tabs.length; i++) {
            click(root(f), R.id.layout_viewFilter);
            waitForToast(toasts[i]);
            assertFalse(f.isFinishing());
            choose(f, tabs[i], labels[i]);
        }
        // With every tab chosen, applying finishes the filter screen.
        click(root(f), R.id.layout_viewFilter);
        assertTrue(f.isFinishing());
    }

    @Test
    public void driverDetailsShowForADispatchedBookingAndWaitWithoutADriver() throws IOException {
        // Blanks the seeded chauffeur name; the test then expects RV1003 to show the confirm-soon
        // dialog while RV1002 keeps its driver.
        reseed("\"Chauffeur\": \"Suresh Patil\"", "\"Chauffeur\": \"\"");
        click(openHistory().get("RV1002"), R.id.driver_layout);
        // The details dialog is found by the driver's name, then its number, car number and model
        // are read from the same view.
        View details = root(waitForDialog("Ramesh Kumar"));
        assertEquals("9822001122", text(details, R.id.txt_driverno));
        assertEquals("MH 01 AB 1234", text(details, R.id.txt_carno));
        assertEquals("SUV", text(details, R.id.txt_carmodel));
        click(details, R.id.imgCancel);
        click(rows().get("RV1003"), R.id.driver_layout);
        waitForDialog("Drive details would be confirmed soon!");
    }

    @Test
    public void driverDetailsAndRatingOpenAgainAfterBackAndAfterATapWhileOffline() {
        click(openHistory().get("RV1002"), R.id.driver_layout);
        waitForDialog("Ramesh Kumar").onBackPressed();
        idle();
        // The current network info is saved so it can be put back once the offline taps have been
        // checked.
        ConnectivityManager net = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // A null active network makes both the driver and rating taps answer with the network
        // error toast.
        shadowOf(net).setActiveNetworkInfo(null);
        click(rows().get("RV1002"), R.id.driver_layout);
        waitForToast(Constants.NET_ERROR);
        // Clears the earlier toast so the next wait only matches a toast raised by the rating tap.
        ShadowToast.reset();
        click(rows().get("RV1003"), R.id.rating_layout);
        waitForToast(Constants.NET_ERROR);
        // Back online, both actions must work again after being refused.
        shadowOf(net).setActiveNetworkInfo(online);
        click(rows().get("RV1002"), R.id.driver_layout);
        waitForDialog("Ramesh Kumar").onBackPressed();
        idle();
        click(rows().get("RV1003"), R.id.rating_layout);
        followWhenStarted(drawer, DriverRatingFragment.class);
    }

    @Test
    public void cancellingAPendingBookingNeedsAReasonAndMarksItCancelled() {
        click(openHistory().get("RV1001"), R.id.reject_layout);
        // The cancel form is the newest dialog, taken straight after the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = root(dialog);
        // Submitting with no reason must leave an error on the reason field instead of sending
        // anything.
        click(form, R.id.btn_cancleride);
        assertEquals("Please Enter cancel reason", error(form, R.id.ed_resion));
        type(form, R.id.ed_resion, "Meeting moved");
        click(form, R.id.btn_cancleride);
        waitForToast("Your booking RV1001 has been cancelled");
        // After cancelling, RV1001 is listed as Cancelled with none of its actions left.
        waitForList(ALL_ROWS.replace("RV1001 Pending cancel edit", "RV1001 Cancelled"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editingAPendingBookingStoresPickupTimeAndCarModel() {
        openHistory();
        BookingEditRide edit = openEdit("RV1001");
        View form = root(edit);
        assertEquals("Renvaria House, 12 Marine Drive, Mumbai", text(form, R.id.ed_pickuplocation));
        type(form, R.id.ed_pickuplocation, "Hotel Sea View, Juhu, Mumbai");
        // Sets 18:45 through the time dialog; the list's date text for RV1001 is expected to
        // become two days from today at that time.
        setTime(form, 18, 45);
        pick(edit, R.id.layout_carmodel, "SUV");
        click(form, R.id.btn_submit);
        pressOk(waitForDialog("Your booking has been successfully modified."));
        // Hands the edit screen's result back to the drawer so the history list can reload.
        returnTo(drawer, edit);
        String date = LocalDate.now().plusDays(2) + " 18:45:00";
        waitUntil("new pickup time listed", () -> text(rows().get("RV1001"), R.id.txt_date).equals(date));
        // Reopening the edit form checks that the location, time and car model were stored and not
        // only shown.
        form = root(openEdit("RV1001"));
        assertEquals("Hotel Sea View, Juhu, Mumbai", text(form, R.id.ed_pickuplocation));
        assertEquals("18:45", text(form, R.id.txt_time));
        assertEquals("SUV", text(form, R.id.txt_carmodel));
    }

    /** A booking whose details lack a field still ends its load: the spinner closes. */
    @Test
    public void editingABookingWhoseDetailsLackAFieldClosesTheSpinner() throws IOException {
        // Removing this text drops the SpecialInstructions field from the seeded booking details.
        reseed("\"SpecialInstructions\": \"Guest of the Finance team\", ", "");
        openHistory();
        click(rows().get("RV1005"), R.id.edit_layout);
        follow(drawer, BookingEditRide.class);
        waitUntil("the load's end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editFormChecksMobileCarModelPickupAndTime() throws IOException {
        // Both replacements add the same run type, pay mode, cost code and trans number, differing
        // only in MakeID.
        String seed = "\"RunTypeID\": \"2\", \"PayMode\": \"1\", \"CostCode\": \"CC-204\", \"TransNo\": \"TRV-5501\"";
        reseed("\"MakeID\": \"2\", " + seed, "\"MakeID\": \"4\", " + seed);
        openHistory();
        BookingEditRide edit = openEdit("RV1001");
        View form = root(edit);
        // An empty number and a five-digit one must both be refused with the same field error.
        for (String mobile : new String[] {"", "98765"}) {
            type(form, R.id.ed_altmobile, mobile);
            click(form, R.id.btn_submit);
            assertEquals("Please Enter 10 Digit Alternate Mobile No.", error(form, R.id.ed_altmobile));
        }
        type(form, R.id.ed_altmobile, "9876543210");
        // After the run type is changed to Outstation, submitting must ask for a car model.
        pick(edit, R.id.layout_runTypeID, "Outstation");
        click(form, R.id.btn_submit);
        waitForToast("Please Select Car Model");
        pick(edit, R.id.layout_carmodel, "Sedan");
        // Clearing the pickup location must give that field an error once a car model is chosen.
        type(form, R.id.ed_pickuplocation, "");
        click(form, R.id.btn_submit);
        assertEquals("Please Enter Pickup Location", error(form, R.id.ed_pickuplocation));
        click(form, R.id.layout_date);
        View picker = root(ShadowDialog.getLatestDialog());
        LocalDate today = LocalDate.now();
        ((DatePicker) picker.findViewById(R.id.datePickerselection)).updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        click(picker, R.id.btnSet);
        // Midnight today is earlier than now, so the 30-minute rule refuses it and the dialog
        // stays open.
        setTime(form, 0, 0);
        waitForToast("Car reporting time must be 30 minutes in advance");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratingAClosedRideStoresTheAnswersOnce() {
        // The rate icon's drawable starts as icon_rating and must become icon_ratedone after a
        // rating.
        assertEquals(R.drawable.icon_rating, rateIcon(openHistory().get("RV1003")));
        click(rows().get("RV1003"), R.id.rating_layout);
        DriverRatingFragment rate = followWhenStarted(drawer, DriverRatingFragment.class);
        View screen = root(rate);
        assertEquals("Was the ride OK?", text(screen, R.id.service_question_txt));
        click(screen, R.id.rbt_n);
        // Submitting with rbt_n and no option or remark must be refused by a dialog.
        click(screen, R.id.btn_rate);
        pressOk(waitForDialog("Please select at least one option or enter remarks."));
        ((ViewGroup) waitForEntry(screen.findViewById(R.id.option_list), "Driver behaviour").findViewById(R.id.radioGroup))
                .findViewById(2).performClick();
        type(screen, R.id.ed_comment, "Driver was late");
        click(screen, R.id.btn_rate);
        waitUntil("rating screen closes", rate::isFinishing);
        // The adapter is kept so a reload can be spotted by the list holding a different adapter
        // instance.
        RecyclerView.Adapter<?> before = list().getAdapter();
        returnTo(drawer, rate);
        pressOk(waitForDialog("We appreciate your time and valuable feedback in helping us"));
        // The server log must hold the stored feedback line for RV1003 with the typed remark.
        assertTrue(StubServer.log().contains("Feedback for RV1003: 1.0,3.2 Driver was late"));
        waitUntil("reload", () -> list().getAdapter() != before);
        assertEquals(R.drawable.icon_ratedone, rateIcon(rows().get("RV1003")));
        click(rows().get("RV1003"), R.id.rating_layout);
        // A second tap on the same row must be refused instead of opening the rating screen again.
        waitForDialog("You already rate this Ride");
    }

    /** A refusal or an unreachable server ends an edit, cancel or rating call with that failure alone. */
    @Test
    public void aChangeTheServerRefusesOrNeverGetsEndsInItsFailureAlone() {
        // Expected reply lists: the live server refuses these calls, and once it is stopped every
        // call must end with RESULT_FAILURE alone.
        List<Integer> refused = List.of(Data.RESULT_UNAUTHORIZED), unreachable = List.of(Data.RESULT_FAILURE);
        // Argument arrays of the lengths used for each service, every entry the text "1".
        Object[] edit = Collections.nCopies(15, "1").toArray(), cancel = Collections.nCopies(6, "1").toArray(),
                rating = Collections.nCopies(8, "1").toArray();
        assertEquals(refused, replies(PostEditBooking::new, edit));
        assertEquals(refused, replies(PostCancelBookingService::new, cancel));
        assertEquals(refused, replies(PostFeedBackAnswer::new, rating));
        assertEquals(unreachable, replies(PostRateService::new, rating)); // no RateRide here: 404
        // With the server stopped, no call can connect, so each service must report only
        // RESULT_FAILURE.
        server.stop();
        assertEquals(unreachable, replies(PostEditBooking::new, edit));
        assertEquals(unreachable, replies(PostCancelBookingService::new, cancel));
        assertEquals(unreachable, replies(PostFeedBackAnswer::new, rating));
        assertEquals(unreachable, replies(PostRateService::new, rating));
    }

    @Test
    public void aReusedRatingRowShowsItsOwnQuestionsOptionsAndAnswer() throws IOException {
        // The Cleanliness question gets three options instead of five, so rows for positions 0 and
        // 2 differ in option count.
        reseed("\"Cleanliness of the car\", \"Options_Count\": \"5\"", "\"Cleanliness of the car\", \"Options_Count\": \"3\"");
        click(openHistory().get("RV1003"), R.id.rating_layout);
        DriverRatingFragment rate = followWhenStarted(drawer, DriverRatingFragment.class);
        click(root(rate), R.id.rbt_n);
        ListView options = rate.findViewById(R.id.option_list);
        // A null convert view makes the adapter build a fresh row for position 0, which is then
        // reused below.
        View row = options.getAdapter().getView(0, null, options);
        RadioGroup group = row.findViewById(R.id.radioGroup);
        group.check(4);
        // Rebinding the same row to position 2 must rebuild it with three buttons and no check
        // carried over.
        options.getAdapter().getView(2, row, options);
        assertEquals(3, group.getChildCount());
        assertEquals(-1, group.getCheckedRadioButtonId());
        // Binding it back to position 0 must bring back the answer checked there, id 4.
        options.getAdapter().getView(0, row, options);
        assertEquals(4, group.getCheckedRadioButtonId());
    }

    @Test
    public void aReusedFeedbackRowShowsOnlyItsOwnOptions() {
        RecyclerView list = launch(FeedbackActivity.class).findViewById(R.id.feedback_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is created and bound to positions 0 and then 7, as a RecyclerView reuses a
        // row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 7);
        // After the rebind only position 7's two options may remain in the group.
        assertEquals(2, ((ViewGroup) row.itemView.findViewById(R.id.option_group)).getChildCount());
    }

    @Test
    public void trackingOpensTheTrackingScreenOnlyForADispatchedCab() {
        click(openHistory().get("RV1001"), R.id.track_cab);
        waitForToast("Tracking is available once a cab is dispatched");
        // Drains every started intent; none may be the tracking screen, and an intent without a
        // component is compared as an empty name.
        for (Intent next; (next = shadowOf(drawer).getNextStartedActivity()) != null; ) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        click(rows().get("RV1002"), R.id.track_cab);
        String onTheWay = "Your cab MH 01 AB 1234 with Ramesh Kumar is on the way";
        waitForToast(onTheWay);
        // For a dispatched booking the tracking screen must open with its booking number and later
        // show the toast's message.
        View screen = root(followWhenStarted(drawer, HomeActivity.class));
        assertEquals("Booking No: RV1002", text(screen, R.id.txt_bookingid));
        waitUntil("tracking answer", () -> text(screen, R.id.txt_msg).equals(onTheWay));
    }

    // ---- steps ----

    private void open(String code, String password) {
        // Sets both shared fields, so every row helper below depends on this having run.
        drawer = signIn(code, password);
        history = openDrawerItem(drawer, R.id.bookingridehistory).getView();
    }

    /** The seeded employee's Booking History, once it lists every seeded booking. */
    private Map<String, View> openHistory() {
        // Waits for the full seeded list, so the returned rows are known to be present.
        open("EMP001", "pass123");
        return waitForList(ALL_ROWS);
    }

    private RecyclerView list() {
        return history.findViewById(R.id.bookinghistory_list);
    }

    /** The rows the list shows, by booking number (laid out tall enough to hold them all). */
    private Map<String, View> rows() {
        RecyclerView list = list();
        // The list is laid out before its children are read so rows beyond the visible area exist
        // as children.
        layOut(list);
        Map<String, View> rows = new LinkedHashMap<>();
        // A LinkedHashMap keeps the on-screen order that summary joins; a repeated booking number
        // would overwrite the earlier row.
        for (int i = 0; i < list.getChildCount(); i++) rows.put(text(list.getChildAt(i), R.id.txt_bookingid), list.getChildAt(i));
        return rows;
    }

    /** The list as a person reads it: "number status actions..." per row, or the no-history text. */
    private String summary() {
        // With the list hidden, the result is the no-history text if shown, else an empty string
        // that matches no non-empty expectation.
        if (list().getVisibility() != View.VISIBLE) {
            TextView none = history.findViewById(R.id.txt_nohistory);
            return none.getVisibility() == View.VISIBLE ? none.getText().toString() : "";
        }
        List<String> out = new ArrayList<>();
        // ids and names are parallel; their order sets the action order in ALL_ROWS.
        int[] ids = {R.id.driver_layout, R.id.reject_layout, R.id.edit_layout, R.id.rating_layout};
        String[] names = {"driver", "cancel", "edit", "rate"};
        for (Map.Entry<String, View> row : rows().entrySet()) {
            StringBuilder s = new StringBuilder(row.getKey() + " " + text(row.getValue(), R.id.txt_status));
            for (int i = 0; i < ids.length; i++) if (shown(row.getValue(), ids[i])) s.append(' ').append(names[i]);
            out.add(s.toString());
        }
        return String.join(", ", out);
    }

    private Map<String, View> waitForList(String expected) {
        // A one-element array lets the lambda record the last summary seen so a failure can report
        // it.
        String[] seen = {""};
        try {
            waitUntil("list", () -> (seen[0] = summary()).equals(expected));
        } catch (AssertionError e) {
            // Rethrows with both texts so a mismatch shows what the list actually held.
            throw new AssertionError("list shows [" + seen[0] + "], expected [" + expected + "]", e);
        }
        return rows();
    }

    /** Opens the filter screen from the toolbar, makes the choices, and hands its answer back. */
    private void filter(Consumer<FilterFragmentActivity> choices, int action) {
        // Opens the filter screen from the toolbar's right image, then follows the started
        // activity.
        click(root(drawer), R.id.drawerrightimage);
        FilterFragmentActivity f = follow(drawer, FilterFragmentActivity.class);
        choices.accept(f);
        click(root(f), action);
        // Hands the filter screen's result back to the drawer, which then refreshes the list.
        returnTo(drawer, f);
    }

    /** Opens a filter tab and ticks the option unless it is ticked already. */
    private void choose(FilterFragmentActivity f, int tab, String label) {
        f.findViewById(tab).performClick();
        idle();
        View row = option(f, label);
        // A click toggles the check box, so an already ticked option is left alone to keep it
        // chosen.
        if (!((CheckBox) row.findViewById(R.id.check_optionlist)).isChecked()) row.performClick();
    }

    private void criteria(FilterFragmentActivity f, String text) {
        // The criteria tab must be opened before its text field can be typed into.
        f.findViewById(R.id.radio_criteria).performClick();
        idle();
        type(root(f), R.id.edt_certial, text);
    }

    private View option(FilterFragmentActivity f, String label) {
        // Waits until the option list holds a row with this label, then returns that row.
        return waitForEntry(f.findViewById(R.id.option_list), label);
    }

    private static String fiscalYear() {
        LocalDate d = LocalDate.now();
        // Months after March count toward the year ending next year: a month after March in year Y
        // gives Y-(Y+1), January to March gives (Y-1)-Y.
        int year = d.getMonthValue() > 3 ? d.getYear() + 1 : d.getYear();
        return (year - 1) + "-" + year;
    }

    private BookingEditRide openEdit(String bookingNo) {
        click(rows().get(bookingNo), R.id.edit_layout);
        BookingEditRide edit = follow(drawer, BookingEditRide.class);
        View form = root(edit);
        // The form counts as loaded once the spinner is closed and both car model and run type
        // have left their placeholder texts.
        waitUntil("booking loaded", () -> !ShadowDialog.getLatestDialog().isShowing()
                && !text(form, R.id.txt_carmodel).equals(edit.getString(R.string.select_car_model))
                && !text(form, R.id.txt_runTypeID).equals(edit.getString(R.string.select_run_type)));
        return edit;
    }

    private void setTime(View form, int hour, int minute) {
        click(form, R.id.layout_time);
        // The time picker lives in the newest dialog, which opens on the layout_time tap.
        View picker = root(ShadowDialog.getLatestDialog());
        TimePicker time = picker.findViewById(R.id.timePicker1);
        time.setHour(hour);
        time.setMinute(minute);
        // btnSet confirms the picked time; the form's own checks run after it.
        click(picker, R.id.btnSet);
    }

    /** Opens a pick list from the form, taps the entry and hands the choice back. */
    private void pick(BookingEditRide edit, int field, String label) {
        click(root(edit), field);
        // The pick list is a separate activity whose chosen label is handed back to the form.
        pickFromList(edit, SelectItemListActivity.class, label);
        // Waits until the spinner opened by handing back the choice has closed.
        waitUntil("pick list answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void pressOk(Dialog alert) {
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Restarts the stand-in server seeded from data.json with one text replaced. */
    private void reseed(String from, String to) throws IOException {
        // The seed copy goes to a temp file, with every match of the first text replaced.
        Path seed = Files.createTempFile("data", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/data.json"), UTF_8).replace(from, to), UTF_8);
        server.stop();
        // The property only has to be set while the server starts, so it is cleared in finally
        // even if the start fails.
        System.setProperty("stubserver.data", seed.toString());
        try {
            // Port 0 lets the server take any free port, so the app's web host must be pointed at
            // the new one.
            server = StubServer.start(0);
        } finally {
            System.clearProperty("stubserver.data");
        }
        Data.WEB_HOST = "http://localhost:" + server.port() + "/";
    }

    /** Calls one of the server's own endpoints. */
    private static void call(String pathAndQuery) throws IOException {
        // The whole body is read so the request finishes before the next step.
        try (InputStream in = new URL(Data.WEB_HOST + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    private static int rateIcon(View row) {
        // The drawable resource the rate button's background was created from, which is how the
        // two rate icons are told apart.
        return shadowOf(row.findViewById(R.id.rate_ride).getBackground()).getCreatedFromResId();
    }

    /** Whether a part of a row shows: it and every parent up to the row are visible. */
    private static boolean shown(View row, int id) {
        // Climbs from the part to the row; any hidden view on the way means the part does not
        // show, while the row's own visibility is not checked.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }
}
