/*
 * Drives the sign-in, sign-up, forgotten-password, reporting-manager, sign-out and stale-session
 * flows through the real screens, against the stub server that AppTest starts for each test. Each
 * test checks what a user would see, namely toasts, dialogs, field errors and drawer texts, along
 * with the stored preferences. Most tests enter through the launcher by way of openSignIn or
 * signIn. The private helpers open sub-screens, fill forms and read the stub server's log, from
 * which the mailed OTP and the request counts are taken. One test skips the screens and runs a
 * service directly through replies after stopping the server.
 */
package com.renvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.material.navigation.NavigationView;
import com.renvaria.Utils.Client;
import com.renvaria.Utils.Data;
import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.aaveg.AddActivity;
import com.renvaria.aaveg.BranchListActivity;
import com.renvaria.aaveg.CorporationListActivity;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SelectItemListActivity;
import com.renvaria.aaveg.SingInActivity;
import com.renvaria.aaveg.SingUpActivity;
import com.renvaria.services.RegisterService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The account jobs: sign in, sign up, forgotten password, reporting manager, sign out, stale token. */
public class AccountJobsTest extends AppTest {

    /**
     * The address of the EMP001 account that signIn uses; the login reply stores it under both
     * EMAIL and USER, and the password-reset test sends its OTP to it.
     */
    private static final String EMAIL = "employee@renvaria.test";

    /**
     * Every preference checked here comes from the server's login reply for EMP001, with
     * ClientLogo empty for this account; the drawer header shows the guest name in upper case.
     */
    @Test
    public void signInStoresTheReplyAndShowsTheGuestInTheDrawer() throws Exception {
        MainDrawerActivity drawer = signIn();
        assertEquals("1", pref(SharedPreferenceKeys.LOGIN_FLAG));
        assertEquals("101", pref(SharedPreferenceKeys.GuestID));
        assertEquals("Asha Verma", pref(SharedPreferenceKeys.GuestName));
        assertEquals("", pref(SharedPreferenceKeys.ClientLogo));
        assertEquals("1", pref(SharedPreferenceKeys.BranchID));
        assertEquals("1", pref(SharedPreferenceKeys.CorporateID));
        assertEquals(EMAIL, pref(SharedPreferenceKeys.EMAIL));
        assertEquals(EMAIL, pref(SharedPreferenceKeys.USER));
        // the stored key is the session the server handed out
        String profile = Client.getBaseURI(Data.WEB_HOST + Data.getUserProfile + "user=" + EMAIL
                + "&token=" + pref(SharedPreferenceKeys.KEY));
        assertTrue(profile, profile.contains("Asha Verma"));
        assertEquals("ASHA VERMA", headerName(drawer));
    }

    @Test
    public void signInRefusesAnEmptyFieldAndAWrongPassword() {
        SingInActivity signIn = openSignIn();
        View root = root(signIn);
        // Counted before any tap, so the check below proves that the two taps with an empty field
        // sent no request and only the wrong-password tap reached /Login.
        long logins = requests("/Login");
        click(root, R.id.btn_singin);
        assertEquals("Please Enter Employee Code", error(root, R.id.layout_ed_emailaddress));
        type(root, R.id.ed_emailaddress, "EMP001");
        click(root, R.id.btn_singin);
        assertEquals("Please Enter Password", error(root, R.id.layout_ed_Password));
        type(root, R.id.ed_Password, "wrong1");
        click(root, R.id.btn_singin);
        waitForToast("Login Failed. Please Try Again");
        assertEquals(logins + 1, requests("/Login"));
        // A failed login leaves the user on the sign-in screen: no activity was started.
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signUpRegistersAnEmployeeWhoCanThenSignIn() throws Exception {
        SingUpActivity signUp = openSignUp();
        View root = root(signUp);
        pick(signUp, R.id.layout_org, CorporationListActivity.class, "Renvaria Demo Corp");
        pick(signUp, R.id.layout_des, BranchListActivity.class, "Delhi");
        assertEquals("Delhi", text(root, R.id.txt_designation));
        fill(root, "EMP777", "Ravi Kumar", "9123456780", "ravi@renvaria.test", "secret9", "secret9", "CC-301");
        // The GCM id is stored from another thread, so the test waits for it before submitting;
        // afterwards the stored id must equal the one the GCM library hands out.
        waitUntil("the GCM id", () -> pref(SharedPreferenceKeys.GCM_ID) != null);
        click(root, R.id.btn_submit);
        Dialog info = waitForDialog("Registration successful. Please log in with your employee code.");
        assertEquals(GoogleCloudMessaging.getInstance(signUp).register(), pref(SharedPreferenceKeys.GCM_ID));
        ((AlertDialog) info).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the success dialog opens the sign-in screen, where the new code and password must
        // then log in.
        SingInActivity signIn = follow(signUp, SingInActivity.class);
        assertEquals("RAVI KUMAR", headerName(signIn(signIn, "EMP777", "secret9")));
    }

    @Test
    public void signUpValidatesInOrder() {
        SingUpActivity signUp = openSignUp();
        View root = root(signUp);
        // Each row holds a field, the error expected for it and the value typed next. The employee
        // id stays empty throughout, yet the first error is on the name. Nine digits in mobile
        // repeat the mobile error, and "abc" brings the four-character password rule.
        Object[][] steps = {
            {R.id.ed_name, "Please Enter Guest Name", "Ravi Kumar"},
            {R.id.ed_mobile, "Please Enter Your 10 digit Mobile Number", "912345678"},
            {R.id.ed_mobile, "Please Enter Your 10 digit Mobile Number", "9123456780"},
            {R.id.ed_emailaddress, "Please Enter Vaild Email Address", "ravi@renvaria"},
            {R.id.ed_emailaddress, "Please Enter correct email address", "ravi@renvaria.test"},
            {R.id.ed_password, "Please Enter Password", "abc"},
            {R.id.ed_password, "Password should not be less than 4 character", "abcd"},
            {R.id.ed_confirmPassword, "Please Enter Confirm Password", "abce"},
            {R.id.ed_confirmPassword, "Passwords don't match", "abcd"},
        };
        // Each round clears the field's old error, submits, checks the error now shown and then
        // types the row's value; a value that is still invalid makes the next row expect the same
        // field's error again.
        for (Object[] step : steps) {
            EditText field = root.findViewById((int) step[0]);
            field.setError(null);
            click(root, R.id.btn_submit);
            assertEquals(step[1], String.valueOf(field.getError()));
            field.setText((String) step[2]);
        }
        // With every checked field valid and the cost centre left empty, the refusal comes as a
        // toast, not as a field error.
        click(root, R.id.btn_submit);
        assertEquals("Please enter costcode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedOtp() {
        SingInActivity signIn = openSignIn();
        Dialog forgot = openForgot(signIn);
        type(root(forgot), R.id.ed_emailforgot, EMAIL);
        click(root(forgot), R.id.btn_send);
        waitForToast("An OTP has been sent to your e-mail");
        // A successful send closes the forgot-password dialog.
        assertFalse(forgot.isShowing());
        String otp = lastOtp(EMAIL);
        // The dialog is opened again, and otp_pass is tapped before confirm fills the email, OTP
        // and new password fields.
        forgot = openForgot(signIn);
        click(root(forgot), R.id.otp_pass);
        // Prefixing a 0 gives a code one character longer than the mailed one, so the server must
        // refuse it before the real code is tried.
        confirm(forgot, EMAIL, "0" + otp, "newpass7");
        waitForToast("Invalid or expired OTP");
        confirm(forgot, EMAIL, otp, "newpass7");
        waitForToast("Your password has been changed. Please log in.");
        // The old password pass123 was replaced, so only the new one logs EMP001 in here.
        assertEquals("ASHA VERMA", headerName(signIn(signIn, "EMP001", "newpass7")));
    }

    /** A plus in the e-mail and an ampersand in the password reach the server as typed: reset, sign-in, profile. */
    @Test
    public void aPlusInTheEmailAndAnAmpersandInThePasswordReachTheServerAsTyped() throws Exception {
        String email = "ravi+rides@renvaria.test";
        // Registers EMP003 straight through Client. Uri.encode turns the plus into %2B, so the
        // server stores the address as typed and not with a space.
        Client.getBaseURI(Data.WEB_HOST + Data.Registerurl + "?employeeId=EMP003&employeeName=Ravi%20Rao&password=pass456&email=" + Uri.encode(email));
        SingInActivity signIn = openSignIn();
        Dialog forgot = openForgot(signIn);
        type(root(forgot), R.id.ed_emailforgot, email);
        click(root(forgot), R.id.btn_send);
        waitForToast("An OTP has been sent to your e-mail");
        forgot = openForgot(signIn);
        click(root(forgot), R.id.otp_pass);
        confirm(forgot, email, lastOtp(email), "new&pass7");
        waitForToast("Your password has been changed. Please log in.");
        // The profile must show the name registered above, which is proof that the sign-in with
        // the plus address and the ampersand password succeeded.
        View profile = openDrawerItem(signIn(signIn, "EMP003", "new&pass7"), R.id.myprofile).getView();
        waitUntil("the profile", () -> text(profile, R.id.txt_name).equals("RAVI RAO"));
    }

    /** A sign-up that never reaches the server ends in a failure alone, never a success. */
    @Test
    public void aSignUpThatNeverReachesTheServerEndsInAFailureAlone() {
        // With the server stopped, the service's request cannot be answered; the handler must get
        // exactly one RESULT_FAILURE and no success.
        server.stop();
        assertEquals(List.of(Data.RESULT_FAILURE), replies(RegisterService::new,
                "EMP777", "Ravi Kumar", "9123456780", 1, "ravi@renvaria.test", "secret9", "CC-301", "1", "", "", ""));
    }

    @Test
    public void reportingManagerFormValidatesAndReturnsToSignUp() {
        SingUpActivity signUp = openSignUp();
        click(root(signUp), R.id.add_layout);
        AddActivity add = follow(signUp, AddActivity.class);
        View root = root(add);
        click(root, R.id.btn_send);
        assertEquals("Please Enter Name", error(root, R.id.layout_ed_name));
        type(root, R.id.ed_name, "Meera Shah");
        click(root, R.id.btn_send);
        assertEquals("select Designation", ShadowToast.getTextOfLatestToast());
        // The designation list has no source in the app and shows "no data"; the row it would
        // return is handed back the way the list returns one.
        click(root, R.id.layout_des);
        SelectItemListActivity list = follow(add, SelectItemListActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_nodata).getVisibility());
        shadowOf(add).receiveResult(list.getIntent(), Activity.RESULT_OK,
                new android.content.Intent().putExtra("listitem", "Team Lead"));
        assertEquals("Team Lead", text(root, R.id.txt_des));
        click(root, R.id.btn_send);
        // The designation check has now passed, and an empty email fails on the email field.
        assertEquals("Please Enter valid Email Address", error(root, R.id.layout_ed_emailaddress));
        // An address with no dot after the @ is refused with the same message.
        type(root, R.id.ed_emailaddress, "meera@renvaria");
        click(root, R.id.btn_send);
        assertEquals("Please Enter valid Email Address", error(root, R.id.layout_ed_emailaddress));
        type(root, R.id.ed_emailaddress, "meera@renvaria.test");
        click(root, R.id.btn_send);
        // A valid form sends the user back to sign-up, and the form's name field is then empty.
        follow(add, SingUpActivity.class);
        assertEquals("", text(root, R.id.ed_name));
    }

    @Test
    public void signOutFromTheDrawerEndsTheSession() {
        MainDrawerActivity drawer = signIn();
        openProfile(drawer);
        openDrawerItem(drawer, R.id.signout);
        assertSignedOut(drawer);
    }

    @Test
    public void staleTokenShowsTheLogoutAlertWhoseOkSignsOut() {
        MainDrawerActivity drawer = signIn();
        openProfile(drawer);
        // Replacing the stored key makes the next profile request carry a token the server does
        // not accept, which brings up the logout alert.
        prefs().setString(SharedPreferenceKeys.KEY, "stale");
        openDrawerItem(drawer, R.id.myprofile);
        Dialog alert = waitForDialog("You have been signed out. Please sign in again.");
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSignedOut(drawer);
    }

    /** Flag "0", the cached profile gone, sign-in opened; the launcher then routes to sign-in. */
    private void assertSignedOut(MainDrawerActivity drawer) {
        // Runs pending main-looper work first, so the sign-out has finished before its effects are
        // checked.
        idle();
        assertEquals("0", pref(SharedPreferenceKeys.LOGIN_FLAG));
        // openProfile filled the cached profile first, so an empty guest name and an empty booking
        // history show that sign-out cleared them.
        assertNull(Data.profileBean.getGuestName());
        assertTrue(Data.bookingHistory.isEmpty());
        follow(drawer, SingInActivity.class);
        // The drawer screen finishes, so Back cannot return to it.
        assertTrue(drawer.isFinishing());
        // With the flag at "0", the launcher must route to sign-in again; follow inside openSignIn
        // checks the screen type.
        openSignIn();
    }

    /** Opens My Profile and waits until the profile is cached in Data. */
    private void openProfile(MainDrawerActivity drawer) {
        openDrawerItem(drawer, R.id.myprofile);
        // The profile arrives from a service thread, so the test waits until Data holds the seeded
        // guest's name.
        waitUntil("the profile", () -> Data.profileBean != null
                && "Asha Verma".equals(Data.profileBean.getGuestName()));
    }

    private SingUpActivity openSignUp() {
        SingInActivity signIn = openSignIn();
        click(root(signIn), R.id.txt_nosing);
        return follow(signIn, SingUpActivity.class);
    }

    private static void fill(View root, String... values) {
        int[] ids = {R.id.ed_employee_id, R.id.ed_name, R.id.ed_mobile, R.id.ed_emailaddress, R.id.ed_password,
            R.id.ed_confirmPassword, R.id.ed_costcenter};
        // values must hold at least seven entries, in the order of ids; fewer would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) type(root, ids[i], values[i]);
    }

    /** Opens a picker from {@code from}, taps the row showing {@code row} and brings its result back. */
    private void pick(Activity from, int opener, Class<? extends Activity> type, String row) {
        click(root(from), opener);
        pickFromList(from, type, row);
        // returnTo only delivers the result, so the screen is resumed by hand, as it would be
        // after a real picker closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
    }

    private Dialog openForgot(SingInActivity signIn) {
        click(root(signIn), R.id.txt_forgot);
        // The forgot-password window is a dialog, so it is found as the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog forgot, String email, String otp, String password) {
        View root = root(forgot);
        type(root, R.id.ed_emailforgot, email);
        type(root, R.id.ed_otp, otp);
        type(root, R.id.ed_password, password);
        click(root, R.id.btn_confirm);
    }

    private static String lastOtp(String email) {
        String prefix = "OTP for " + email + ": ", otp = null;
        // Scans the whole log and keeps the last match, so a later OTP for the same address wins;
        // returns null when none was logged.
        for (String line : StubServer.log()) if (line.startsWith(prefix)) otp = line.substring(prefix.length());
        return otp;
    }

    private static long requests(String path) {
        // The path must have a space on either side, so "/Login" does not also count longer paths
        // that begin with it.
        return StubServer.log().stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    private static String headerName(MainDrawerActivity drawer) {
        NavigationView nav = drawer.findViewById(R.id.navigationviewitem);
        // The name is read from the username text in the NavigationView's first header view.
        return text(nav.getHeaderView(0), R.id.username);
    }
}
