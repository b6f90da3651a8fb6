package com.yw.babyowner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.activity.FeedbackActivity;
import com.yw.babyowner.activity.FeedbackDetailActivity;
import com.yw.babyowner.activity.FeedbackPhotoViewPagerActivity;
import com.yw.babyowner.activity.IncomeAndExpensesReportActivity;
import com.yw.babyowner.activity.ReportListActivity;
import com.yw.babyowner.activity.ServiceFundActivity;
import com.yw.babyowner.api.Api;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FundReportTest extends CommunityTestCase {

    /**
     * Rows are named prefix0 to prefix9, so rows("一") gives 一0 … 一9 and a test can tell which
     * reply a row came from.
     */
    private static String rows(String prefix) {
        StringBuilder s = new StringBuilder("{\"code\":1,\"data\":[");
        for (int i = 0; i < 10; i++) {
            s.append(i > 0 ? "," : "").append("{\"name\":\"").append(prefix).append(i).append("\"}");
        }
        return s.append("]}").toString();
    }

    @Test
    public void serviceFundShowsTheCommunitysFiguresAndDetailRows() {
        BaseApplication.SpUtils.putString("villageId", "7");
        // Two detail rows; 年度缴存 is at position 1, as this plain RecyclerView has no extra item
        // ahead of the data.
        reply(Api.FUND, "{\"code\":1,\"data\":{\"name\":\"阳光小区\",\"fund\":\"1200.00\",\"use_fund\":\"300.00\",\"list\":["
                + "{\"name\":\"电梯维修\",\"money\":\"-300.00\",\"time\":\"2024-05-01\"},{\"name\":\"年度缴存\",\"money\":\"+1500.00\",\"time\":\"2024-01-01\"}]}}");
        ServiceFundActivity fund = Robolectric.buildActivity(ServiceFundActivity.class).setup().get();
        assertEquals("7", param(request(Api.FUND), "sq_id"));
        RecyclerView list = fund.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阳光小区", text(fund, R.id.tv_village));
        assertEquals("1200.00", text(fund, R.id.tv_leftFund));
        assertEquals("300.00", text(fund, R.id.tv_used));
        assertEquals("年度缴存", text(row(list, 1), R.id.tv_name));
        assertEquals("+1500.00", text(row(list, 1), R.id.tv_money));

        // A code 0 reply on a fresh screen must toast its msg and leave the list empty.
        reply(Api.FUND, "{\"code\":0,\"msg\":\"暂无资金信息\"}");
        ServiceFundActivity none = Robolectric.buildActivity(ServiceFundActivity.class).setup().get();
        waitUntil(() -> "暂无资金信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void moneyLogLoadsTenRowsAppendsTheNextPageOnLoadMoreAndStartsOverOnRefresh() {
        BaseApplication.SpUtils.putString("villageId", "7");
        reply(Api.MONEYLOG, rows("一"));
        IncomeAndExpensesReportActivity log = Robolectric.buildActivity(IncomeAndExpensesReportActivity.class).setup().get();
        // The first load asks for page 0 with a count of 10, the page size rows fills.
        RecordedRequest first = request(Api.MONEYLOG);
        assertEquals("7", param(first, "sq_id"));
        assertEquals("0", param(first, "page"));
        assertEquals("10", param(first, "count"));
        XRecyclerView list = log.findViewById(R.id.recyclerView);
        // Ten rows plus the XRecyclerView's one extra item give 11.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        reply(Api.MONEYLOG, rows("二"));
        // Load more asks for page 1 and appends, giving 21 items with 一0 still at position 1 and
        // 二9 at position 20.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("1", param(last(Api.MONEYLOG), "page"));
        assertEquals("一0", text(row(list, 1), R.id.tv_name));
        assertEquals("二9", text(row(list, 20), R.id.tv_name));

        // Port 1 makes the next load fail; the wait for the progress dialog to close marks the end
        // of that attempt. The next successful load still asks for page 2, so the failure did not
        // advance the page.
        EasyConfig.getInstance().setServer("http://127.0.0.1:1");
        scrollToEnd(list);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pointAtBackend();
        reply(Api.MONEYLOG, rows("四"));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 31);
        assertEquals("2", param(last(Api.MONEYLOG), "page"));

        reply(Api.MONEYLOG, rows("三"));
        // A pull starts over at page 0 and replaces all 30 rows. Four counted requests are pages
        // 0, 1 and 2 and the refresh. That leaves 11 items with 三0 first.
        pull(list);
        waitUntil(() -> count(Api.MONEYLOG) == 4 && list.getAdapter().getItemCount() == 11);
        assertEquals("0", param(last(Api.MONEYLOG), "page"));
        assertEquals("三0", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void reportListShowsTheReportsOpensATappedOneAddsAndRefreshes() {
        // The login is stored before the screen is built and loads its reports.
        login("t1");
        reply(Api.REPORTLIST, "{\"code\":1,\"data\":[{\"id\":\"31\",\"msg\":\"楼道灯坏了\",\"type\":\"1\",\"type_name\":\"处理中\"},"
                + "{\"id\":\"32\",\"msg\":\"电梯异响\",\"type\":\"3\",\"type_name\":\"已驳回\"}]}");
        ReportListActivity reports = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        XRecyclerView list = reports.findViewById(R.id.recyclerView);
        // Two reports plus the extra item make 3, so the second report, id 32, is at position 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("电梯异响", text(row(list, 2), R.id.tv_content));
        row(list, 2).performClick();
        // Tapping a report passes its id as the mId extra.
        assertEquals("32", next(reports, FeedbackDetailActivity.class).getStringExtra("mId"));
        reports.findViewById(R.id.tv_title_right).performClick();
        next(reports, FeedbackActivity.class);

        reply(Api.REPORTLIST, "{\"code\":1,\"data\":[{\"id\":\"33\",\"msg\":\"新的报事\",\"type\":\"0\",\"type_name\":\"待受理\"}]}");
        pull(list);
        // The pull replaces the list with the single new report, leaving 2 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新的报事", text(row(list, 1), R.id.tv_content));
    }

    /** Taps the add tile and answers the picker with the given files; returns the picker's limit. */
    private static int pick(FeedbackActivity screen, String... paths) {
        // The add tile is the grid's last item; tapping it must start MatisseActivity for a
        // result.
        RecyclerView grid = screen.findViewById(R.id.rv_pic);
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The paths go back under Matisse's selection-path extra. The limit is read from the
        // request intent, or -1 if it has none.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(paths))));
        return asked.intent.getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, -1);
    }

    private static String picture(String content) throws Exception {
        // The files are written in the app's cache dir; the content string sets their bytes and so
        // the hash that url expects.
        File file = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    /** A pattern of the URL that a picture with these bytes gets once uploaded. */
    private static String url(String content) throws Exception {
        // The file name must be the 32-digit lowercase hex MD5 of the bytes, under a folder of any
        // six digits, with dots escaped for the regex.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        return "http://127\\.0\\.0\\.1:8080/ownerapp/FeedbackFile/\\d{6}/" + String.format("%032x", new BigInteger(1, md5)) + "\\.jpg";
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsTheTextWithTheUploadedPicturesURLs() throws Exception {
        MockWebServer oss = new MockWebServer();
        oss.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every upload gets a 200 reply with an ETag header and no body.
                return new MockResponse().setHeader("ETag", "\"E\"");
            }
        });
        oss.start(InetAddress.getByName("127.0.0.1"), 8080);
        try {
            ShadowEnvironment.addExternalDir("sd");
            login("t1");
            BaseApplication.SpUtils.putString("villageId", "7");
            // The OSS reply gives credentials with an expiry far in the future;
            // request(Api.OSSINFO) below takes that call before anything is submitted.
            reply(Api.OSSINFO, "{\"code\":1,\"data\":{\"AccessKeyId\":\"STS.a\",\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\","
                    + "\"Expiration\":\"2099-01-01T00:00:00Z\"}}");
            reply(Api.REPORTMSG, "{\"code\":1,\"msg\":\"提交成功\"}");
            FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            request(Api.OSSINFO);
            // An empty text must be refused at once with the 请输入内容 toast, before any picture is
            // picked.
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

            pick(screen, picture("first picture"), picture("second picture"));
            ((EditText) screen.findViewById(R.id.et_content)).setText("楼道灯坏了");
            screen.findViewById(R.id.btn_submit).performClick();
            RecordedRequest sent = request(Api.REPORTMSG);
            assertEquals("7", param(sent, "sq_id"));
            assertEquals("楼道灯坏了", param(sent, "msg"));
            // images joins the two uploaded URLs with a comma in pick order, and the upload server
            // gets exactly two requests, one per picture.
            assertTrue(param(sent, "images").matches(url("first picture") + "," + url("second picture")));
            assertEquals(2, oss.getRequestCount());
            waitUntil(screen::isFinishing);
            // After the screen finishes, exactly one report has been sent.
            assertEquals(1, count(Api.REPORTMSG));
        } finally {
            // Shut down in finally so port 8080 is freed even when an assertion fails.
            oss.shutdown();
        }
    }

    @Test
    public void addTileComesBackAfterADeleteFromSixPicturesAndStaysSingle() {
        ShadowEnvironment.addExternalDir("sd");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Six pictures fill the grid with no add tile: six items, and the picker was first offered
        // a limit of 6.
        assertEquals(6, pick(screen, "/p/1.jpg", "/p/2.jpg", "/p/3.jpg", "/p/4.jpg", "/p/5.jpg", "/p/6.jpg"));
        RecyclerView grid = screen.findViewById(R.id.rv_pic);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Position 5 is a picture, so its delete icon shows.
        assertEquals(View.VISIBLE, row(grid, 5).findViewById(R.id.iv_del).getVisibility());

        // Deleting one picture still leaves six items, five pictures plus the add tile at position
        // 5, whose delete icon is hidden.
        row(grid, 2).findViewById(R.id.iv_del).performClick();
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, row(grid, 5).findViewById(R.id.iv_del).getVisibility());
        // A second delete leaves four pictures and one tile, five items, with position 3 a picture
        // again.
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(grid, 3).findViewById(R.id.iv_del).getVisibility());
        // With four pictures held the picker is offered 6 − 4 = 2.
        assertEquals(2, pick(screen, "/p/7.jpg"));
    }

    /**
     * Stubs a detail with three images and the given type, opens the screen with mId 31, and waits
     * until all three pictures are listed.
     */
    private FeedbackDetailActivity detail(String type, String typeName) {
        reply(Api.REPORTINFO, "{\"code\":1,\"data\":{\"msg\":\"楼道灯坏了\",\"action_time\":\"2024-05-02 10:00\",\"opinion\":\"已派人维修\","
                + "\"type\":\"" + type + "\",\"type_name\":\"" + typeName + "\",\"images\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\",\"http://127.0.0.1/c.jpg\"]}}");
        FeedbackDetailActivity screen = open(FeedbackDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailActivity.class).putExtra("mId", "31"));
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.picRecyclerView)).getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void detailShowsTheReportAndAPictureOpensFullScreenAtItsIndex() {
        FeedbackDetailActivity screen = detail("2", "已处理");
        assertEquals("31", param(last(Api.REPORTINFO), "id"));
        assertEquals("楼道灯坏了", text(screen, R.id.tv_content));
        assertEquals("已派人维修", text(screen, R.id.tv_backgroundSuggest));
        assertEquals("2024-05-02 10:00", text(screen, R.id.tv_handleTime));
        // Tapping picture 1 opens the full-screen viewer, whose index counts from 1, giving 2/3.
        row((RecyclerView) screen.findViewById(R.id.picRecyclerView), 1).performClick();
        FeedbackPhotoViewPagerActivity photos = open(FeedbackPhotoViewPagerActivity.class, next(screen, FeedbackPhotoViewPagerActivity.class));
        assertEquals("2/3", text(photos, R.id.tv_image_index));
    }

    @Test
    public void detailStepsShowTheTypeNameOnTheFirstStepForTypeOneAndOnTheSecondForTypeThree() {
        // The expected colours are read from the app's own resources, so the checks follow the
        // colour definitions.
        int green = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.green_36b381);
        int gray = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.textGray_bdbdbe);
        // Type 1 puts its name on the first step in green and leaves the second step's 已处理 label
        // and the line between them gray.
        FeedbackDetailActivity handling = detail("1", "受理中");
        assertEquals("受理中", text(handling, R.id.tv_handling));
        assertEquals("已处理", text(handling, R.id.tv_handled));
        assertEquals(green, ((TextView) handling.findViewById(R.id.tv_handling)).getCurrentTextColor());
        assertEquals(gray, ((TextView) handling.findViewById(R.id.tv_handled)).getCurrentTextColor());
        assertEquals(gray, ((ColorDrawable) handling.findViewById(R.id.view_line).getBackground()).getColor());

        // Type 3 keeps the first step's 处理中 label and puts its name on the second step, which
        // turns green along with the line.
        FeedbackDetailActivity rejected = detail("3", "已驳回");
        assertEquals("处理中", text(rejected, R.id.tv_handling));
        assertEquals("已驳回", text(rejected, R.id.tv_handled));
        assertEquals(green, ((TextView) rejected.findViewById(R.id.tv_handled)).getCurrentTextColor());
        assertEquals(green, ((ColorDrawable) rejected.findViewById(R.id.view_line).getBackground()).getColor());
    }
}
