/*
 * Drives the Mine tab of NavigationActivity under Robolectric with canned server replies. The
 * tests check which stored user fields the tab shows and how its verification label follows the
 * server's apply_type. They also check where each row leads with and without a login, how a picked
 * avatar is cropped and uploaded through the local storage server, and what logout clears. Each
 * test opens the tab through openMine, which queues the storage-credential and user replies first.
 * The tests then read the recorded requests and the values the screen writes to
 * BaseApplication.SpUtils.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.dialog.SelectPicDialog;
import com.yw.babyowner.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends PictureTestCase {

    /**
     * Preference keys that logout must blank. The logout test first fills each key with "x", so an
     * empty string afterwards shows the key was cleared and not just never set.
     */
    private static final String[] USER = {"token", "username", "avatar", "phone", "villageId"};

    @Test
    public void showsTheStoredUserAndUploadsACroppedAvatar() throws Exception {
        login("t1");
        BaseApplication.SpUtils.putString("username", "王五");
        BaseApplication.SpUtils.putString("phone", "13800000000");
        grantPictures();
        MockWebServer oss = storage();
        try {
            NavigationActivity nav = openMine("1");
            // apply_type "1" from openMine maps to the approved label, so once it shows, the user
            // reply has been applied and the fields below can be read.
            waitUntil(() -> "认证通过".equals(text(nav, R.id.tv_identifyStatus)));
            assertEquals("王五", text(nav, R.id.tv_name));
            assertEquals("13800000000", text(nav, R.id.tv_phone));
            assertEquals("1.0.0", text(nav, R.id.tv_version));
            assertEquals(View.GONE, nav.findViewById(R.id.tv_login).getVisibility());
            // Takes the storage-credential request made when the tab opened, so the avatar upload
            // below can go to the local storage server.
            request(Api.OSSINFO);
            // Queued before the click, so the user update sent after the upload gets a success
            // reply.
            reply(Api.SETUSERS, "{'code':1}");
            click(nav, R.id.iv_avatar);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
            Intent pick = shadowOf(nav).getNextStartedActivityForResult().intent;
            // The JPEG is 40x20, wider than it is tall, so a square crop can only show up as a
            // 20x20 upload.
            File picked = jpeg(new File(nav.getCacheDir(), "picked.jpg"), 40, 20);
            shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // The avatar parameter is the storage path used for the upload. Its HeadFile/ prefix
            // ties it to the picture just sent.
            String avatar = param(request(Api.SETUSERS), "avatar");
            assertTrue(avatar, avatar.contains("HeadFile/"));
            // cropped before photoResult: the uploaded picture is square
            BufferedImage sent = ImageIO.read(new ByteArrayInputStream(oss.takeRequest().getBody().readByteArray()));
            assertEquals(20, sent.getWidth());
            assertEquals(20, sent.getHeight());
            // The stored avatar changes only after the update request is answered, so the test
            // waits for it instead of reading it at once.
            waitUntil(() -> avatar.equals(BaseApplication.SpUtils.getString("avatar")));
        } finally {
            // Runs even when an assertion fails, because storage() binds the fixed port 8080 and
            // the next test needs it free.
            oss.shutdown();
        }
    }

    @Test
    public void loggingInFromTheMineTabShowsTheUserOnANewMainScreen() throws Exception {
        // Without a login, the tab shows the login link.
        NavigationActivity guest = openMine("1");
        click(guest, R.id.tv_login);
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
                shadowOf(guest).getNextStartedActivity()).setup().get();
        // The reply has an empty avatar and no phone, so the phone shown later can only come from
        // what was typed.
        reply(Api.LOGIN, "{'code':1,'data':{'token':'t2','username':'张伟','avatar':'','is_pwd':'1'}}");
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "123456");
        // The agreement box must be ticked first, or the login is refused with a toast.
        click(login, R.id.cv_agree);
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        // A singleTask screen would be handed back as the guest's old tabs; a standard one is made anew.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, login.getPackageManager().getActivityInfo(main.getComponent(), 0).launchMode);
        // Built from the intent the login started. The guest tab made no user request, so the
        // approved label below comes from the apply_type "1" reply that openMine queued.
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, main).setup().get();
        click(nav, R.id.rl_mine);
        waitUntil(() -> "认证通过".equals(text(nav, R.id.tv_identifyStatus)));
        assertEquals("张伟", text(nav, R.id.tv_name));
        assertEquals("13800000000", text(nav, R.id.tv_phone));
    }

    @Test
    public void theStatusLabelFollowsTheServerWhenTheTabShowsAgainOrIsAskedTo() throws Exception {
        login("t1");
        NavigationActivity nav = openMine("0");
        // Expected labels for apply_type 0 to 3, in that order: under review, approved, rejected,
        // go-verify.
        String[] labels = {"审核中", "认证通过", "认证驳回", "去认证"};
        for (int type = 0; type < 4; type++) {
            reply(Api.GETUSERS, "{'code':1,'data':{'apply_type':'" + type + "'}}");
            // The first value is shown when the tab opens. Each later one needs the tab hidden and
            // shown again by going to Home and back, which must start a fresh user request.
            if (type > 0) {
                click(nav, R.id.rl_home);
                click(nav, R.id.rl_mine);
            }
            String label = labels[type];
            waitUntil(() -> label.equals(text(nav, R.id.tv_identifyStatus)));
        }
        reply(Api.GETUSERS, "{'code':1,'data':{'apply_type':'1'}}");
        ((MineFragment.CallBack) nav.getAppCallBack(MineFragment.class)).setOnRefresh();
        waitUntil(() -> "认证通过".equals(text(nav, R.id.tv_identifyStatus)));
    }

    @Test
    public void rowsAskALoggedOutUserToLogIn() {
        grantPictures();
        NavigationActivity nav = openMine("1");
        assertEquals(View.VISIBLE, nav.findViewById(R.id.tv_login).getVisibility());
        // When logged out, the tab makes no user request at all.
        assertEquals(0, count(Api.GETUSERS));
        // rows, out and in are parallel arrays. out gives the screen each row opens when logged
        // out; in gives the screen the first five rows open after login.
        int[] rows = {R.id.tv_login, R.id.iv_avatar, R.id.ll_goToIdentification, R.id.ll_identification,
                R.id.ll_changePwd, R.id.ll_userHelp, R.id.ll_secret};
        String login = "AccountLoginActivity";
        // Help and privacy open without a login; every other row sends the user to the login
        // screen.
        String[] out = {login, login, login, login, login, "UserHelpActivity", "WebActivity"};
        // After login, the login link starts nothing, and the avatar opens SelectPicDialog
        // (checked below) instead of a screen.
        String[] in = {null, null, "PersonalIdentificationActivity", "IdentificationActivity", "ChangePwdActivity"};
        for (int i = 0; i < rows.length; i++) {
            click(nav, rows[i]);
            assertEquals(out[i], started(nav));
        }
        login("t1");
        for (int i = 0; i < in.length; i++) {
            click(nav, rows[i]);
            assertEquals(in[i], started(nav));
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectPicDialog);
        click(nav, R.id.ll_userHelp);
        // The help row hands its screen mId 2.
        assertEquals(2, shadowOf(nav).getNextStartedActivity().getIntExtra("mId", 0));
    }

    @Test
    public void logoutClearsTheUserAndTheTokenAndResetsBothTabs() {
        login("t1");
        for (String key : USER) {
            BaseApplication.SpUtils.putString(key, "x");
        }
        NavigationActivity nav = openMine("1");
        // Takes the user request, so the tab has loaded before logout starts.
        request(Api.GETUSERS);
        // Home-page requests made so far; logout must add exactly one.
        int homes = count(Api.HOMEPAGE);
        click(nav, R.id.ll_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_sure is the confirm button of the logout dialog. Nothing changes before it is
        // clicked.
        dialog.findViewById(R.id.tv_sure).performClick();
        for (String key : USER) {
            assertEquals(key, "", BaseApplication.SpUtils.getString(key));
        }
        assertFalse(BaseApplication.SpUtils.getBoolean("isLogin"));
        assertFalse(dialog.isShowing());
        assertEquals("AccountLoginActivity", started(nav));
        assertEquals(View.GONE, nav.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.tv_login).getVisibility());
        // The home tab reloads after logout, and the new request carries no token.
        waitUntil(() -> count(Api.HOMEPAGE) == homes + 1);
        assertNull(param(last(Api.HOMEPAGE), "token"));
    }
}
