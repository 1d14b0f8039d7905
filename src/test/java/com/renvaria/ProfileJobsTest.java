/*
 * Exercises the profile screens under Robolectric: each test signs in, opens a drawer item, then
 * drives its views and checks the shown texts, field errors, toasts, dialogs and the intents the
 * drawer activity starts. The private helpers chain in a fixed order. openProfile waits until the
 * name has loaded, openEdit needs that profile view to press its update button, and the password
 * helpers fill the dialog openChangePassword returns. answerPermissions reads the next started
 * activity, so each permission request has to be answered before a later started intent is read.
 * Data.WEB_HOST is static, so a test that points it elsewhere puts it back before the app needs
 * the server again.
 */
package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;

import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.aaveg.EditProfileActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SelectItemListActivity;
import com.renvaria.services.ChangePasswordService;
import com.renvaria.services.UpdateProfileService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** My profile, edit profile, change password, contact us and about us, from sign-in through the drawer. */
public class ProfileJobsTest extends AppTest {

    @Test
    public void myProfileShowsTheProfileUpperCased() {
        // Every expected text is in capitals, so the screen upper-cases what it loads; the edit
        // test shows this when the picked Delhi comes back as DELHI.
        View profile = openProfile(signIn());
        assertEquals("RENVARIA DEMO CORP", text(profile, R.id.txt_corporatename));
        assertEquals("9876543210", text(profile, R.id.txt_mobile));
        assertEquals("EMP001", text(profile, R.id.txt_employee_id));
        assertEquals("NO", text(profile, R.id.txt_cardvalidated));
        assertEquals("FEMALE", text(profile, R.id.txt_gendershow));
        assertEquals("MUMBAI", text(profile, R.id.txt_branch));
    }

    @Test
    public void editProfileStoresTheChangesAndTheProfileShowsThem() {
        MainDrawerActivity drawer = signIn();
        View profile = openProfile(drawer);
        EditProfileActivity edit = openEdit(drawer, profile);
        View form = root(edit);
        // The name cannot be edited, while the mobile number and employee ID can.
        assertFalse("the name stays locked", form.findViewById(R.id.ed_name).isEnabled());
        assertTrue(form.findViewById(R.id.ed_mobile).isEnabled() && form.findViewById(R.id.ed_employee_id).isEnabled());
        // Masking the window flags with FLAG_NOT_TOUCHABLE gives zero only when that flag is
        // clear; if it were set, the typing and clicks below would not reach the form.
        assertEquals("the form takes touches", 0, edit.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        type(form, R.id.ed_mobile, "9123456780");
        pick(edit, R.id.layout_carlocation, "Delhi");
        pick(edit, R.id.layout_gender, "Male");
        pick(edit, R.id.ed_corporatename, "Renvaria Demo Corp - Projects Division");
        click(form, R.id.btn_submit);
        waitForToast("Profile updated successfully");
        returnTo(drawer, edit);

        // This is the profile view opened before editing; waiting on its branch text gives the
        // refreshed profile time to arrive after returning to the drawer.
        waitUntil("changed profile", () -> text(profile, R.id.txt_branch).equals("DELHI"));
        assertEquals("9123456780", text(profile, R.id.txt_mobile));
        assertEquals("MALE", text(profile, R.id.txt_gendershow));
        assertEquals("RENVARIA DEMO CORP - PROJECTS DIVISION", text(profile, R.id.txt_corporatename));
        // Picking Delhi also stores a branch id in shared preferences, expected here to be 2.
        assertEquals("2", pref(SharedPreferenceKeys.BranchID));
    }

    /** Opened after the profile failed to load, Edit Profile fetches it and the corporates and leaves no spinner up. */
    @Test
    public void editProfileAfterAFailedProfileLoadFetchesItAndLeavesNoSpinner() {
        MainDrawerActivity drawer = signIn();
        // The working host is kept so it can be restored; the port of a StubServer that was
        // started and stopped at once points the profile load at nothing listening.
        String host = Data.WEB_HOST;
        StubServer gone = StubServer.start(0);
        gone.stop();
        Data.WEB_HOST = "http://localhost:" + gone.port() + "/";
        View profile = openDrawerItem(drawer, R.id.myprofile).getView();
        // The loading dialog hides once the failed load ends, and only then is it safe to restore
        // the host.
        waitUntil("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The host is restored before Update is pressed, so the fetches Edit Profile makes reach
        // the working server.
        Data.WEB_HOST = host;
        click(profile, R.id.btn_update);
        EditProfileActivity edit = follow(drawer, EditProfileActivity.class);
        // Both the filled mobile field and the static corporate id list must be present, because
        // the profile and the corporates come from separate fetches.
        waitUntil("profile and corporates", () -> text(root(edit), R.id.ed_mobile).equals("9876543210") && !Data.corporateIDList.isEmpty());
        assertTrue("no spinner left", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void editProfileChecksMobileThenEmployeeIdAndAsksBeforeDiscarding() {
        MainDrawerActivity drawer = signIn();
        View profile = openProfile(drawer);
        EditProfileActivity edit = openEdit(drawer, profile);
        View form = root(edit);
        type(form, R.id.ed_mobile, "");
        type(form, R.id.ed_employee_id, "");
        click(form, R.id.btn_submit);
        assertEquals("Please Enter Your 10 digit Mobile Number", error(form, R.id.ed_mobile));
        // With both fields empty only the mobile error is set, so validation stops at the first
        // failing field.
        assertNull(error(form, R.id.ed_employee_id));
        // Nine digits still fail the ten-digit mobile check.
        type(form, R.id.ed_mobile, "912345678");
        click(form, R.id.btn_submit);
        assertEquals("Please Enter Your 10 digit Mobile Number", error(form, R.id.ed_mobile));
        type(form, R.id.ed_mobile, "9123456780");
        click(form, R.id.btn_submit);
        // Once the mobile has ten digits, the empty employee ID is the next failure.
        assertEquals("Please Enter Employee ID", error(form, R.id.ed_employee_id));

        // Back asks before discarding: the negative button keeps the activity open and the
        // positive one finishes it.
        answerBack(edit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        answerBack(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void changedPasswordIsStoredAndSignsIn() {
        MainDrawerActivity drawer = signIn();
        Dialog dialog = openChangePassword(openProfile(drawer));
        // pass123 is accepted as the signed-in account's old password, and signing in again with
        // newpass1 after sign-out shows the new password was stored.
        changePassword(dialog, "pass123", "newpass1", "newpass1");
        waitForToast("Password changed successfully");
        // A successful change closes the dialog, whereas a refusal leaves it open.
        assertFalse(dialog.isShowing());
        openDrawerItem(drawer, R.id.signout);
        signIn("EMP001", "newpass1");
    }

    @Test
    public void changePasswordChecksInOrderAndShowsTheServersRefusal() {
        Dialog dialog = openChangePassword(openProfile(signIn()));
        View form = root(dialog);
        // Row i of typed is checked against fields[i] and errors[i]: an empty old password, then
        // an empty new one, then an empty re-entry, then a three-character re-entry, then a
        // mismatch, so the checks run in that order and the length error lands on the re-entry
        // field.
        String[][] typed = {{"", "", ""}, {"wrong12", "", ""}, {"wrong12", "newpass1", ""}, {"wrong12", "newpass1", "new"},
            {"wrong12", "newpass1", "newpass2"}};
        int[] fields = {R.id.ed_oldpass, R.id.ed_newpass, R.id.ed_repass, R.id.ed_repass, R.id.ed_repass};
        String[] errors = {"Enter your old password", "Enter your new password", "ReEnter new password",
            "Password should not be less than 6 character", "Passwords don't match"};
        for (int i = 0; i < typed.length; i++) {
            changePassword(dialog, typed[i][0], typed[i][1], typed[i][2]);
            assertEquals(errors[i], error(form, fields[i]));
        }
        // With every field valid, the wrong old password reaches the server, and its refusal shows
        // as a toast while the dialog stays open.
        changePassword(dialog, "wrong12", "newpass1", "newpass1");
        waitForToast("Old password is incorrect");
        assertTrue(dialog.isShowing());
    }

    /** A refusal or an unreachable server ends a profile or password change with that failure alone. */
    @Test
    public void aChangeTheServerRefusesOrNeverGetsEndsInItsFailureAlone() {
        // Five and twelve copies of "1" serve as the arguments for the password and profile
        // services; the running server refuses both.
        Object[] password = Collections.nCopies(5, "1").toArray(), profile = Collections.nCopies(12, "1").toArray();
        assertEquals(List.of(Data.RESULT_UNAUTHORIZED), replies(ChangePasswordService::new, password));
        assertEquals(List.of(Data.RESULT_UNAUTHORIZED), replies(UpdateProfileService::new, profile));
        // With the server stopped the same calls reach nobody; a one-element list shows that only
        // RESULT_FAILURE is reported, with no second result.
        server.stop();
        assertEquals(List.of(Data.RESULT_FAILURE), replies(ChangePasswordService::new, password));
        assertEquals(List.of(Data.RESULT_FAILURE), replies(UpdateProfileService::new, profile));
    }

    @Test
    public void contactUsShowsTheLinesMailsCallsAndOpensLinks() {
        MainDrawerActivity drawer = signIn();
        // Book Rides, the first screen, asks for the location first; one request is answered at a time.
        answerPermissions(drawer, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        View contact = openDrawerItem(drawer, R.id.contactus).getView();
        waitUntil("contact lines", () -> contact.findViewById(R.id.main_contact_layout).getVisibility() == View.VISIBLE);
        assertEquals("We are here to help", text(contact, R.id.txt_title));
        assertEquals("Write to us or call our travel desk, round the clock.", text(contact, R.id.txt_a1));
        assertEquals("traveldesk@renvaria.test", text(contact, R.id.txt_lower1));

        click(contact, R.id.txt_upper1);
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@renvaria.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A denied CALL_PHONE request brings up the dialog asking to turn on calls and starts no
        // call; tapping the lower line asks again, and a grant then starts ACTION_CALL with the
        // desk number.
        click(contact, R.id.txt_upper2);
        answerPermissions(drawer, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_DENIED);
        waitForDialog("Please turn on the Call services");
        click(contact, R.id.txt_lower2);
        answerPermissions(drawer, Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
        // answerPermissions has already taken the request intent, so the next started activity is
        // the call itself.
        Intent call = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+911140002000", call.getDataString());

        int[] links = {R.id.layout_web1, R.id.layout_web2, R.id.layout_web3};
        String[] pages = {"facebook", "linkedin", "twitter"};
        // The three web layouts map in order to the facebook, linkedin and twitter pages.
        for (int i = 0; i < links.length; i++) {
            click(contact, links[i]);
            Intent view = shadowOf(drawer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://www.example.com/renvaria/" + pages[i], view.getDataString());
        }
    }

    @Test
    public void aboutUsShowsItsThreeLines() {
        View about = openDrawerItem(signIn(), R.id.aboutus).getView();
        waitUntil("about us", () -> about.findViewById(R.id.main_fixfragment).getVisibility() == View.VISIBLE);
        assertEquals("About Renvaria", text(about, R.id.webview_aboutustitle));
        assertTrue(text(about, R.id.webview_aboutusline2).startsWith("Renvaria arranges chauffeured cars"));
        assertTrue(text(about, R.id.webview_aboutusline3).startsWith("Book, change, cancel and track your rides"));
    }

    private View openProfile(MainDrawerActivity drawer) {
        View view = openDrawerItem(drawer, R.id.myprofile).getView();
        // Every test that reads the profile relies on this wait: the texts are only set once the
        // name ASHA VERMA has loaded.
        waitUntil("profile", () -> text(view, R.id.txt_name).equals("ASHA VERMA"));
        return view;
    }

    private EditProfileActivity openEdit(MainDrawerActivity drawer, View profile) {
        click(profile, R.id.btn_update);
        EditProfileActivity edit = follow(drawer, EditProfileActivity.class);
        // The wait label names the corporate list, which counts as loaded once the latest dialog
        // is no longer showing.
        waitUntil("edit form and corporate list", () -> text(root(edit), R.id.ed_mobile).equals("9876543210")
                && !ShadowDialog.getLatestDialog().isShowing());
        return edit;
    }

    /** Opens a picker from the form, taps the row with the label and hands the choice back. */
    private void pick(Activity form, int opener, String label) {
        click(root(form), opener);
        pickFromList(form, SelectItemListActivity.class, label);
    }

    private void answerBack(EditProfileActivity edit, int button) {
        edit.onBackPressed();
        ((AlertDialog) waitForDialog("Are you sure you want to discard the changes made to the profile?")).getButton(button).performClick();
        idle();
    }

    private Dialog openChangePassword(View profile) {
        click(profile, R.id.btn_changepass);
        // The latest dialog is taken as the change-password dialog, so nothing else may open a
        // dialog between the click and this read.
        return ShadowDialog.getLatestDialog();
    }

    private static void changePassword(Dialog dialog, String old, String fresh, String again) {
        View form = root(dialog);
        type(form, R.id.ed_oldpass, old);
        type(form, R.id.ed_newpass, fresh);
        type(form, R.id.ed_repass, again);
        click(form, R.id.btn_newpass);
    }

    /** Answers the system's permission dialog for the latest request, as the person does. */
    private void answerPermissions(MainDrawerActivity drawer, String first, int answer) {
        // The request appears as the next started activity, carrying the platform's
        // REQUEST_PERMISSIONS action and its permission names.
        Intent ask = shadowOf(drawer).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only the first name is checked; every requested name gets the same answer.
        assertEquals(first, names[0]);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // A grant is also recorded in the shadow application, so later permission checks in
            // the app see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result goes back the way the platform returns a permission request, with matching
        // arrays of names and results.
        shadowOf(drawer).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }
}
