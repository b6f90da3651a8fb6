/*
 * Exercises sign-in. It covers password login through AccountLoginActivity, SMS-code login through
 * CodeLoginActivity and InputCodeActivity, password setup and change, the agreement links, and the
 * resend countdown. Server replies are queued per API before each screen acts. The tests then
 * check the recorded requests by their form parameters and read the results from
 * BaseApplication.SpUtils. Screens are mostly built fresh with a mobile extra rather than from the
 * previous screen's intent. The static imports from StartHomeNoticeTest supply ok, text, started
 * and settle.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.yw.babyowner.activity.*;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.widget.ChooseCheckView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static com.yw.babyowner.StartHomeNoticeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    /**
     * A successful login reply for one user with token tok9. isPwd says whether the user already
     * has a password, which decides where code login goes next.
     */
    private static String owner(String isPwd) {
        return ok("{'token':'tok9','username':'张三','avatar':'http://127.0.0.1:9/a.png','is_pwd':'" + isPwd + "'}");
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper after the click, so work posted by the click handler runs before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String expected) {
        // Polls instead of asserting at once, because the toast appears only after the server
        // reply has been handled.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int seconds(Activity a) {
        // The countdown shows a bare number of seconds. parseInt throws once the text has been
        // cleared to an empty string.
        return Integer.parseInt(text(a, R.id.tv_second));
    }

    private static <T extends Activity> T start(Class<T> type, String mobile) {
        // The code screens read the phone number from the mobile extra, so every screen is built
        // with it, even when it is null.
        return Robolectric.buildActivity(type, new Intent().putExtra("mobile", mobile)).setup().get();
    }

    private AccountLoginActivity loginScreen(String phone, String password) {
        AccountLoginActivity a = start(AccountLoginActivity.class, null);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        return a;
    }

    @Test
    public void passwordLoginStoresTheUserSendsItsTokenUntilLogout() {
        reply(Api.LOGIN, owner("1"));
        AccountLoginActivity a = loginScreen("13800000001", "secret");
        click(a, R.id.cv_agree);
        click(a, R.id.btn_login);
        RecordedRequest r = request(Api.LOGIN);
        // Password login sends the password as code with type 1; code login below uses type 0.
        assertEquals("13800000001 secret 1", param(r, "mobile") + " " + param(r, "code") + " " + param(r, "type"));
        // The login screen finishes only after the reply is handled, and then the main screen has
        // been started.
        waitUntil(a::isFinishing);
        assertEquals(NavigationActivity.class, started(a));
        assertEquals("tok9", BaseApplication.SpUtils.getString("token"));
        assertTrue(BaseApplication.SpUtils.getBoolean("isLogin"));

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // A new main screen sends the stored token with its home request.
        assertEquals("tok9", param(request(Api.HOMEPAGE), "token"));
        click(nav, R.id.rl_mine);
        assertEquals("张三", text(nav, R.id.tv_name));
        assertEquals("13800000001", text(nav, R.id.tv_phone));
        click(nav, R.id.ll_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(BaseApplication.SpUtils.getBoolean("isLogin"));
        // Logout reloads home, which makes the second home request; that one carries no token.
        waitUntil(() -> count(Api.HOMEPAGE) == 2);
        assertNull(param(last(Api.HOMEPAGE), "token"));
    }

    @Test
    public void failedPasswordLoginShowsTheServersMessage() {
        reply(Api.LOGIN, "{\"code\":0,\"msg\":\"密码错误\"}");
        AccountLoginActivity a = loginScreen("13800000001", "wrong");
        click(a, R.id.cv_agree);
        click(a, R.id.btn_login);
        toast("密码错误");
        // A refused login leaves the screen open, stores no login flag and starts nothing.
        assertFalse(a.isFinishing());
        assertFalse(BaseApplication.SpUtils.getBoolean("isLogin"));
        assertNull(started(a));
    }

    @Test
    public void loginButtonChecksPhoneThenPasswordThenTheBoxWhichEachTapFlips() throws InterruptedException {
        AccountLoginActivity a = loginScreen("", "");
        ChooseCheckView box = a.findViewById(R.id.cv_agree);
        String[] expected = {"请输入手机号", "请输入密码", "请勾选用户隐私协议", "请勾选用户隐私协议"};
        for (int i = 0; i < expected.length; i++) {
            if (i == 1) {
                type(a, R.id.et_phone, "13800000001");
                // A single space is refused just like an empty password, so the check ignores
                // blank input.
                type(a, R.id.et_password, " ");
            } else if (i == 2) {
                type(a, R.id.et_password, "secret");
            } else if (i == 3) {
                // Each tap flips the box. Two taps leave it unticked, so the fourth attempt fails
                // just like the third.
                click(a, R.id.cv_agree);
                assertTrue(box.isCheck());
                click(a, R.id.cv_agree);
                assertFalse(box.isCheck());
            }
            click(a, R.id.btn_login);
            // Each tap adds exactly one toast, so no check shows two messages at once.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
        // settle gives any late network call time to show up; none may have been made.
        settle();
        assertEquals(0, count(Api.LOGIN));
    }

    @Test
    public void agreementLinksOpenTheWebPageAndCloseOrBackReturnToTheMainScreen() {
        AccountLoginActivity a = loginScreen("", "");
        TextView agreement = a.findViewById(R.id.tv_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The spans are in order: [0] service agreement, [1] privacy policy. Each starts
        // WebActivity with the page title as the title extra.
        links[1].onClick(agreement);
        assertEquals("隐私政策", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        links[0].onClick(agreement);
        Intent web = shadowOf(a).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("服务协议", text(page, R.id.tv_title_name));
        // WebActivity loads exactly the url extra it was given.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Both close and back start the main screen; back also finishes the login screen.
        click(a, R.id.iv_close);
        assertEquals(NavigationActivity.class, started(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(NavigationActivity.class, started(a));
    }

    @Test
    public void codeLoginSendsTheCodeAndAPasswordOwnerGoesToTheMainScreen() {
        AccountLoginActivity account = loginScreen("", "");
        // The code-login link only starts CodeLoginActivity, which is then built fresh below.
        click(account, R.id.tv_codeLogin);
        assertEquals(CodeLoginActivity.class, started(account));
        CodeLoginActivity a = start(CodeLoginActivity.class, null);
        click(a, R.id.btn_sendCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "12345" is filled in but is not a valid phone number, so a second, different toast
        // appears.
        type(a, R.id.et_phone, "12345");
        click(a, R.id.btn_sendCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13900000002");
        // A refused send shows the server's message and does not move on to the code screen.
        reply(Api.SENDSMS, "{\"code\":0,\"msg\":\"发送太频繁\"}");
        click(a, R.id.btn_sendCode);
        toast("发送太频繁");
        reply(Api.SENDSMS, ok("null"));
        click(a, R.id.btn_sendCode);
        // On success, the code screen starts only once the reply lands, so the test waits for it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("13900000002", param(last(Api.SENDSMS), "mobile"));
        Intent input = shadowOf(a).getNextStartedActivity();
        assertEquals(InputCodeActivity.class, shadowOf(input).getIntentClass());

        reply(Api.LOGIN, owner("1"));
        InputCodeActivity code = Robolectric.buildActivity(InputCodeActivity.class, input).setup().get();
        // Typing four digits submits the code by itself, without any button.
        type(code, R.id.et_code, "4321");
        RecordedRequest r = request(Api.LOGIN);
        // Code login sends type 0, where password login sent type 1.
        assertEquals("13900000002 4321 0", param(r, "mobile") + " " + param(r, "code") + " " + param(r, "type"));
        waitUntil(code::isFinishing);
        assertEquals(NavigationActivity.class, started(code));
        assertTrue(BaseApplication.SpUtils.getBoolean("isLogin"));
        // The stored phone comes from the mobile extra, since the login reply has none.
        assertEquals("13900000002", BaseApplication.SpUtils.getString("phone"));
    }

    @Test
    public void codeLoginWithoutAPasswordSetsOneWithTheNewToken() {
        // is_pwd "0" means the user has no password yet, so the code screen goes to
        // SetPasswordActivity instead of the main screen.
        reply(Api.LOGIN, owner("0"));
        InputCodeActivity code = start(InputCodeActivity.class, "13900000002");
        type(code, R.id.et_code, "4321");
        waitUntil(code::isFinishing);
        assertEquals(SetPasswordActivity.class, started(code));

        SetPasswordActivity a = start(SetPasswordActivity.class, null);
        click(a, R.id.btn_done);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        reply(Api.SETPWD, "{\"code\":1,\"msg\":\"设置成功\"}");
        type(a, R.id.et_password, "newpass");
        click(a, R.id.btn_done);
        RecordedRequest r = request(Api.SETPWD);
        // The new password is sent with the token just stored from the code login.
        assertEquals("newpass tok9", param(r, "pwd") + " " + param(r, "token"));
        toast("设置成功");
        assertTrue(a.isFinishing());
        assertEquals(NavigationActivity.class, started(a));
    }

    @Test
    public void aRefusedCodeShowsTheServersMessageAndLogsNobodyIn() {
        reply(Api.LOGIN, "{\"code\":0,\"msg\":\"验证码错误\"}");
        InputCodeActivity code = start(InputCodeActivity.class, "13900000002");
        type(code, R.id.et_code, "4321");
        toast("验证码错误");
        assertFalse(code.isFinishing());
        assertFalse(BaseApplication.SpUtils.getBoolean("isLogin"));
    }

    @Test
    public void phoneCodeFillsItsBoxesAndCompletesOnlyAtFourDigits() throws InterruptedException {
        reply(Api.LOGIN, owner("1"));
        InputCodeActivity code = start(InputCodeActivity.class, "13900000002");
        // Each digit has its own box. Three digits fill box 3 and leave box 4 empty.
        type(code, R.id.et_code, "123");
        assertEquals("3", text(code, R.id.tv_code3));
        assertEquals("", text(code, R.id.tv_code4));
        // No login is sent before the fourth digit.
        settle();
        assertEquals(0, count(Api.LOGIN));
        type(code, R.id.et_code, "1234");
        assertEquals("4", text(code, R.id.tv_code4));
        assertEquals("1234", param(request(Api.LOGIN), "code"));
    }

    @Test
    public void resendStaysOffForSixtySecondsAndRestartsTheCount() {
        InputCodeActivity code = start(InputCodeActivity.class, "13900000002");
        // The countdown starts as soon as the screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        TextView resend = code.findViewById(R.id.tv_resend);
        // ">= 59" allows for the first tick having run already.
        assertTrue(seconds(code) >= 59);
        // After 58 s the button is still off. After 2 s more, 60 s in all, it is back on, showing
        // the resend text and an empty counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        assertEquals("", text(code, R.id.tv_second));
        // A refused resend keeps the button on and the countdown stopped.
        reply(Api.SENDSMS, "{\"code\":0,\"msg\":\"发送太频繁\"}");
        click(code, R.id.tv_resend);
        toast("发送太频繁");
        assertTrue(resend.isEnabled());
        reply(Api.SENDSMS, ok("null"));
        click(code, R.id.tv_resend);
        // A successful resend turns the button off and restarts the count from about 60.
        waitUntil(() -> count(Api.SENDSMS) == 2 && !resend.isEnabled());
        assertEquals("13900000002", param(last(Api.SENDSMS), "mobile"));
        assertTrue(seconds(code) >= 59);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 more seconds the counter reads 29 or 30, depending on where the first tick
        // fell.
        assertTrue(seconds(code) >= 29 && seconds(code) <= 30);
    }

    @Test
    public void changePasswordFromTheMineTabNeedsTwoMatchingEntries() {
        // Stores token tok5, which the change request must carry.
        login("tok5");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        click(nav, R.id.rl_mine);
        click(nav, R.id.ll_changePwd);
        assertEquals(ChangePwdActivity.class, started(nav));

        ChangePwdActivity a = start(ChangePwdActivity.class, null);
        // Only the first field is filled, so the toast asks for a password: both fields are
        // needed.
        type(a, R.id.et_password, "abc123");
        click(a, R.id.btn_done);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_confirmPassword, "abc124");
        click(a, R.id.btn_done);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // A server refusal keeps the screen open with its message. The next try, with the same
        // entries, succeeds and finishes the screen.
        reply(Api.SETPWD, "{\"code\":0,\"msg\":\"密码太短\"}");
        type(a, R.id.et_confirmPassword, "abc123");
        click(a, R.id.btn_done);
        toast("密码太短");
        assertFalse(a.isFinishing());
        reply(Api.SETPWD, "{\"code\":1,\"msg\":\"修改成功\"}");
        click(a, R.id.btn_done);
        toast("修改成功");
        assertTrue(a.isFinishing());
        // The last request is the second, successful SETPWD.
        RecordedRequest r = last(Api.SETPWD);
        assertEquals("abc123 tok5", param(r, "pwd") + " " + param(r, "token"));
    }
}
