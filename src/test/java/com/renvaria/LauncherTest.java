package com.renvaria;

import static org.junit.Assert.assertEquals;

import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SingInActivity;

import org.junit.Test;

/** The launcher routes by the login flag: sign-in for nobody signed in, the drawer once signed in. */
public class LauncherTest extends AppTest {

    @Test
    public void splashOpensSignInWhenNobodyIsSignedIn() {
        SingInActivity signIn = openSignIn();
        assertEquals(SingInActivity.class, signIn.getClass());
    }

    @Test
    public void splashOpensDrawerWhenSignedIn() {
        MainDrawerActivity drawer = signIn();
        drawer.finish();
        assertEquals("1", pref(SharedPreferenceKeys.LOGIN_FLAG));
        startFromLauncher(MainDrawerActivity.class);
    }
}
