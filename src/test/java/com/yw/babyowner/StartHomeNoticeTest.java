/*
 * Covers the splash consent flow and the main screen's home tab. On that tab, it tests the
 * community header, the paged grid with four items a page and one dot per page, notices, pull
 * refresh, the advert and update dialogs, and exit on a second back. It also covers the notice
 * list and notice detail screens. Replies are built by ok, home and list, which write JSON with
 * single quotes and then swap them for double quotes. Several static helpers here are shared with
 * other tests.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.activity.*;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.bean.NavBean;
import com.yw.babyowner.dialog.HomeAdDialog;
import com.yw.babyowner.dialog.XieYiTipDialog;
import com.yw.babyowner.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartHomeNoticeTest extends AppTestCase {

    static String ok(String data) {
        // Wraps data in a success reply with code 1, then turns every single quote into a double
        // quote, so no value may hold a real apostrophe.
        return ("{'code':1,'data':" + data + "}").replace('\'', '"');
    }

    /**
     * Builds a home reply from an optional sq community object, navs grid items named N0, N1 and
     * so on, and the notices. For example, home(null, 2, "a") gives
     * {'nav':[{'name':'N0'},{'name':'N1'}],'notice':[...]} before the quote swap.
     */
    private static String home(String sq, int navs, String... notices) {
        StringBuilder s = new StringBuilder("{").append(sq == null ? "" : "'sq':" + sq + ",").append("'nav':[");
        for (int i = 0; i < navs; i++) {
            s.append(i > 0 ? "," : "").append("{'name':'N").append(i).append("'}");
        }
        return ok(s.append("],'notice':").append(list(notices)).append("}").toString());
    }

    /**
     * Each title t becomes a notice with id "id-" + t and a fixed time. s.length() > 1 means
     * something already follows the "[", so a comma is needed first.
     */
    private static String list(String... titles) {
        StringBuilder s = new StringBuilder("[");
        for (String t : titles) {
            s.append(s.length() > 1 ? "," : "").append("{'id':'id-").append(t).append("','title':'").append(t).append("','time':'2024-05-01'}");
        }
        return s.append("]").toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity off the queue, so a second call sees the one after it, or
     * null.
     */
    static Class<?> started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /**
     * Idles the main looper 30 times with 10 ms sleeps, about 300 ms in all. This gives replies
     * time to post back, so a later check can show that something did not happen.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The dot row holds one dot per grid page, so reaching the expected count means the home reply
     * has been applied.
     */
    private NavigationActivity startHome(int pages) {
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> ((LinearLayout) a.findViewById(R.id.ll_dot)).getChildCount() == pages);
        return a;
    }

    /**
     * The ViewPager holds only some pages as children, in no set order. Each page is therefore
     * found by its adapter's first item id, page*4; for example, page 2 starts with item 8.
     */
    private static GridView page(Activity a, int page) {
        ViewPager vp = a.findViewById(R.id.id_vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (((GridView) vp.getChildAt(i)).getAdapter().getItemId(0) == page * 4L) {
                return (GridView) vp.getChildAt(i);
            }
        }
        throw new AssertionError("page " + page + " not shown");
    }

    private static String cell(GridView g, int i) {
        return ((TextView) g.getChildAt(i).findViewById(R.id.tv_product)).getText().toString();
    }

    /**
     * Fakes a downward drag: down at y=50, then ten moves of 55 px each, 10 ms apart, up to y=600,
     * then up. A second of looper time lets the refresh or paging start.
     */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 55, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void splashAgreementIsRememberedAndLeadsToTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof XieYiTipDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(BaseApplication.SpUtils.getBoolean("haveAgree"));
        // 1.5 s of looper time covers the splash delay before the main screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(NavigationActivity.class, started(splash));
        assertTrue(splash.isFinishing());

        // After consent, a second splash shows no new dialog and still goes on to the main screen.
        int shown = ShadowDialog.getShownDialogs().size();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(NavigationActivity.class, started(again));
    }

    @Test
    public void splashDisagreeClosesTheAppWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        assertFalse(BaseApplication.SpUtils.getBoolean("haveAgree"));
        // Disagreeing finishes the splash without starting any screen.
        assertNull(started(splash));
    }

    @Test
    public void backPressedTwiceClosesTheApp() {
        NavigationActivity a = startHome(1);
        // The first back only shows a toast; the second one finishes the screen.
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeShowsCommunityGridWithOneDotPerPageAndNotices() {
        // Five grid items make two pages at four per page.
        reply(Api.HOMEPAGE, home("{'id':'v7','name':'阳光小区','address':'幸福路1号'}", 5, "停水", "停电"));
        NavigationActivity a = startHome(2);
        assertEquals("阳光小区", text(a, R.id.tv_village));
        assertEquals("幸福路1号", text(a, R.id.tv_unit));
        assertEquals(View.GONE, a.findViewById(R.id.tv_noVillage).getVisibility());
        // The community id is stored as villageId, which the notice list later sends as sq_id.
        assertEquals("v7", BaseApplication.SpUtils.getString("villageId"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.id_vp)).getAdapter().getCount());
        RecyclerView notices = a.findViewById(R.id.recyclerView);
        // Idles so the notice RecyclerView lays out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, notices.getChildCount());
        assertEquals("停电", ((TextView) notices.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.tv_more).performClick();
        assertEquals(NoticeListActivity.class, started(a));
    }

    @Test
    public void homeWithoutGridItemsShowsNoDotsButItsNotices() {
        reply(Api.HOMEPAGE, home(null, 0, "停水"));
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView notices = a.findViewById(R.id.recyclerView);
        waitUntil(() -> notices.getAdapter().getItemCount() == 1);
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_dot)).getChildCount());
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomeTab() {
        ActivityController<NavigationActivity> main = Robolectric.buildActivity(NavigationActivity.class).setup();
        main.recreate();
        // Recreation restores the home fragment, so exactly one must remain and not a restored one
        // plus a new one.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    public void gridPagesHoldFourItemsMappedByPageAndTheDotFollowsThePage() {
        // Nine items fill pages of 4, 4 and 1.
        reply(Api.HOMEPAGE, home(null, 9));
        NavigationActivity a = startHome(3);
        ViewPager vp = a.findViewById(R.id.id_vp);
        LinearLayout dots = a.findViewById(R.id.ll_dot);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(4, page(a, 0).getChildCount());
        assertEquals("N3", cell(page(a, 0), 3));
        assertEquals(4, page(a, 1).getAdapter().getCount());
        assertEquals("N5", cell(page(a, 1), 1));
        // Jumps to page 2 without a smooth scroll. The dot for the current page is the only
        // enabled one.
        vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page(a, 2).getChildCount());
        assertEquals("N8", cell(page(a, 2), 0));
        assertTrue(dots.getChildAt(2).isEnabled() && !dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
        vp.setCurrentItem(0, false);
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());
    }

    @Test
    public void pullRefreshReplacesNoticesKeepsTheGridAndRowsOpenTheirNotice() throws Exception {
        // Four items fill one page. With no sq, the header shows the no-community text and the
        // join prompt.
        reply(Api.HOMEPAGE, home(null, 4, "旧1", "旧2"));
        NavigationActivity a = startHome(1);
        assertEquals("暂无小区", text(a, R.id.tv_noVillage));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_noVillage).getVisibility());
        assertEquals("点击入驻", text(a, R.id.tv_unit));
        // The refresh reply brings a community, nine items renamed M0 and so on, and one notice.
        // The checks below still see one page starting with N0, so refresh replaces the header and
        // notices but keeps the grid.
        reply(Api.HOMEPAGE, home("{'id':'v1','name':'阳光小区'}", 9, "新通知").replace("\"N", "\"M"));
        SwipeRefreshLayout srl = a.findViewById(R.id.swipeRefreshLayout);
        drag(srl);
        assertTrue(srl.isRefreshing());
        // Robolectric draws no view, so the layout's end-of-animation call to its listener is made here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        waitUntil(() -> "阳光小区".equals(text(a, R.id.tv_village)) && !srl.isRefreshing());
        // Refresh asks for the version again, which makes the second VERSION request.
        waitUntil(() -> count(Api.VERSION) == 2);
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals(4, page(a, 0).getAdapter().getCount());
        assertEquals("N0", ((NavBean) page(a, 0).getAdapter().getItem(0)).getName());
        RecyclerView notices = a.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notices.getChildCount());
        // A notice row opens its detail with the notice id as mId.
        notices.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class, shadowOf(detail).getIntentClass());
        assertEquals("id-新通知", detail.getStringExtra("mId"));
    }

    @Test
    public void advertDialogOpensWhenTheServerHasOneAndCloses() {
        // An advert reply with an image makes the home tab show HomeAdDialog.
        reply(Api.ADV, ok("{'image':'http://127.0.0.1:9/ad.png'}"));
        startHome(1);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.iv_close).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void updatePromptOnlyWhenVersionsDifferAndForcedHasNoCancel() throws InterruptedException {
        startHome(1);
        // No VERSION reply is queued for this first home, and settle then shows that no update
        // dialog follows.
        request(Api.VERSION);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.1.0 differs from the app version, so a prompt titled with that version appears.
        // enforce_switch "0" keeps the "later" button visible.
        reply(Api.VERSION, ok("{'newversion':'1.1.0','enforce_switch':'0','content':'修复问题'}"));
        startHome(1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本V1.1.0", shadowOf(optional).getTitle().toString());
        assertEquals("下次再说", optional.getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, optional.getButton(BUTTON_NEGATIVE).getVisibility());

        // 0.9.0 differs too, so any difference prompts, not only a newer version. enforce_switch
        // "1" hides the later button and makes the dialog non-cancelable.
        reply(Api.VERSION, ok("{'newversion':'0.9.0','enforce_switch':'1'}"));
        startHome(1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void gridItemsOpenTheirScreensWhenLoggedInElseTheLogin() {
        // Five items fill pages of 4 and 1.
        reply(Api.HOMEPAGE, home(null, 5));
        NavigationActivity a = startHome(2);
        GridView first = page(a, 0);
        // When logged out, any grid item opens the login.
        first.getChildAt(2).performClick();
        assertEquals(AccountLoginActivity.class, started(a));
        login("t1");
        // Items at positions 0 to 3 open these screens, in this order.
        Class<?>[] screens = {VoteQueryActivity.class, ServiceFundActivity.class, ReportListActivity.class, IncomeAndExpensesReportActivity.class};
        for (int i = 0; i < 4; i++) {
            first.getChildAt(i).performClick();
            assertEquals(screens[i], started(a));
        }
        // The fifth item, at position 4, opens no screen.
        page(a, 1).getChildAt(0).performClick();
        assertNull(started(a));
    }

    @Test
    public void noticeListPagesRefreshesAndMapsRowsPastTheHeader() {
        BaseApplication.SpUtils.putString("villageId", "v1");
        reply(Api.NOTICELIST, ok(list("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        XRecyclerView rv = a.findViewById(R.id.recyclerView);
        RecordedRequest first = request(Api.NOTICELIST);
        // Pages count from 0, with ten notices per page.
        assertEquals("0", param(first, "page"));
        assertEquals("10", param(first, "count"));
        assertEquals("v1", param(first, "sq_id"));
        // Ten notices plus one header row make 11 adapter items.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);

        reply(Api.NOTICELIST, ok(list("r0", "r1", "r2", "r3", "r4", "r5", "r6", "r7", "r8", "r9")));
        // Pulling reloads from page 0 and replaces the rows rather than appending, so the count
        // stays 11.
        drag(rv);
        waitUntil(() -> "r0".equals(((TextView) rv.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("0", param(last(Api.NOTICELIST), "page"));
        // Layout position 1 is the first notice, because position 0 is the header. Position 3
        // therefore maps to notice index 2, "r2".
        rv.findViewHolderForLayoutPosition(1).itemView.performClick();
        assertEquals("id-r0", shadowOf(a).getNextStartedActivity().getStringExtra("mId"));
        rv.findViewHolderForLayoutPosition(3).itemView.performClick();
        assertEquals("id-r2", shadowOf(a).getNextStartedActivity().getStringExtra("mId"));

        reply(Api.NOTICELIST, ok(list("10", "11")));
        // Scrolling to the last row and reporting idle loads page 1, which appends two rows to
        // make 13.
        rv.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals("1", param(last(Api.NOTICELIST), "page"));
    }

    @Test
    public void noticeDetailShowsTitleAuthorTimeAndHtmlBody() {
        reply(Api.NOTICEINFO, ok("{'name':'停水通知','author':'物业','time':'2024-05-01','content':'<p>明天停水 #3栋 50%</p>'}"));
        NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra("mId", "n5")).setup().get();
        assertEquals("n5", param(request(Api.NOTICEINFO), "id"));
        waitUntil(() -> "停水通知".equals(text(a, R.id.tv_title)));
        assertEquals("物业", text(a, R.id.tv_company));
        assertEquals("2024-05-01", text(a, R.id.tv_time));
        // The HTML content is loaded as data exactly as received, with its "#" and "%" unchanged.
        assertEquals("<p>明天停水 #3栋 50%</p>", shadowOf((WebView) a.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data);
    }
}
