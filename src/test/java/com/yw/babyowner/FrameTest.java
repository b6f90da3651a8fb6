/*
 * Checks app plumbing that no single screen owns. These are the navigation activity's callback
 * lookup by class, the defaults of the shared SpUtils store, and that a stored login's token is
 * sent with requests once the application is created again.
 */
package com.yw.babyowner;

import android.os.Looper;

import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.fragment.HomeFragment;
import com.yw.babyowner.util.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class FrameTest extends AppTestCase {

    @Test
    public void appCallBackRegistryFindsTheRegisteredScreenAndThrowsForAMissingOne() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper is drained, HomeFragment's callback is found under its class; String,
        // which nothing registered, must throw.
        assertTrue(activity.getAppCallBack(HomeFragment.class) instanceof HomeFragment.CallBack);
        try {
            activity.getAppCallBack(String.class);
            fail("a key that nothing registered must throw");
        } catch (Exception expected) {
        }
    }

    @Test
    public void spUtilsDefaultsWhenAKeyIsAbsent() {
        SpUtils sp = BaseApplication.SpUtils;
        // Absent keys give false for booleans and an empty string for strings unless a default is
        // passed, as with haveAgree and villageId.
        assertFalse(sp.getBoolean("isLogin"));
        assertTrue(sp.getBoolean("haveAgree", true));
        assertEquals("", sp.getString("token"));
        assertEquals("x", sp.getString("villageId", "x"));
        sp.putString("token", "t1");
        sp.putBoolean("isLogin", true);
        assertEquals("t1", sp.getString("token", "x"));
        assertTrue(sp.getBoolean("isLogin"));
    }

    @Test
    public void aStoredLoginSendsItsTokenWithEveryRequestAfterAStart() throws Exception {
        BaseApplication.SpUtils.putString("token", "stored");
        BaseApplication.SpUtils.putBoolean("isLogin", true);
        // onCreate runs again after the token and login flag are stored so that startup sees them;
        // pointAtBackend follows it, before any request is made.
        RuntimeEnvironment.getApplication().onCreate();
        pointAtBackend();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        // The home page request is expected to carry the stored token as its token parameter.
        assertEquals("stored", param(request(Api.HOMEPAGE), "token"));
    }
}
