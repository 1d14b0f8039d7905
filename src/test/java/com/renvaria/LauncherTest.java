package com.renvaria;

import static org.junit.Assert.assertEquals;

import com.renvaria.Utils.SharedPreferenceKeys;
import com.renvaria.Utils.SharedPreferencesUtility;
import com.renvaria.aaveg.MainDrawerActivity;
import com.renvaria.aaveg.SingInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals("1", new SharedPreferencesUtility(RuntimeEnvironment.getApplication())
                .getString(SharedPreferenceKeys.LOGIN_FLAG, ""));
        com.renvaria.aaveg.SplashActivity splash = launch(com.renvaria.aaveg.SplashActivity.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        follow(splash, MainDrawerActivity.class);
    }
}
