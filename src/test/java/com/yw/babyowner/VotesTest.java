/*
 * Robolectric tests that drive the vote screens from start to finish: the query list with its two
 * tabs, the poll form that uploads pictures and documents before it publishes, the document
 * picker, the vote detail page with its signature and face steps, and the PDF preview. A local
 * MockWebServer records every upload in puts, so tests can match upload paths and body sizes
 * against the comma-separated file list sent to the vote API. API replies are set with the base
 * class's reply, and sent requests are read back with request, last and param. startOss must run
 * before a screen asks for credentials, and waitForToken must come before any upload. Two
 * PdfRenderer shadows and a ContentProvider let the preview and the document picker run on the
 * JVM.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.yw.babyowner.activity.FaceActivity;
import com.yw.babyowner.activity.PDFPreViewActivity;
import com.yw.babyowner.activity.PDFSearchActivity;
import com.yw.babyowner.activity.PollActivity;
import com.yw.babyowner.activity.VoteDetailActivity;
import com.yw.babyowner.activity.VoteQueryActivity;
import com.yw.babyowner.adapter.UploadFileAdapter;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.bean.PDFFileInfo;
import com.yw.babyowner.dialog.SignDialog;
import com.yw.babyowner.util.Constants;
import com.yw.babyowner.util.PDFUtil;
import com.yw.babyowner.util.UploadHelper;
import com.yw.babyowner.util.Validator;
import com.yw.babyowner.widget.VoteCheckView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance for each test method, so puts starts empty and oss starts null in
 * every test. Static fields such as UploadHelper.expiration and MediaFiles.paths do carry over
 * between tests.
 */
public class VotesTest extends AppTestCase {

    /**
     * Stays null in tests that never call startOss, which is why stopOss checks it.
     */
    private MockWebServer oss;
    /**
     * The dispatcher adds to this list on the server's threads while the test thread polls its
     * size, hence a copy-on-write list. Entries are kept in arrival order, and tests index them by
     * upload position.
     */
    private final List<RecordedRequest> puts = new CopyOnWriteArrayList<>();

    /** Object storage on 127.0.0.1:8080 taking every PUT, and the credentials the screens fetch. */
    private void startOss() throws IOException {
        oss = new MockWebServer();
        // Every request gets the same answer, whatever its method or path, so uploads always
        // succeed and the credential reply has to come through reply instead.
        oss.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                puts.add(request);
                return new MockResponse().addHeader("ETag", "\"e\"");
            }
        });
        // Bound to a fixed port, unlike the preview test's file server, which takes port 0. A
        // later test can only bind it again because stopOss has shut the earlier server.
        oss.start(InetAddress.getByName("127.0.0.1"), 8080);
        // Code 1 with a far-future Expiration: waitForToken waits for exactly this Expiration
        // string to appear in UploadHelper.expiration.
        reply(Api.OSSINFO, "{\"code\":1,\"data\":{\"AccessKeyId\":\"k\",\"AccessKeySecret\":\"s\",\"SecurityToken\":\"t\",\"Expiration\":\"2099-01-01T00:00:00Z\"}}");
        // Clears a value a previous test may have left in this static field. Without this,
        // waitForToken could pass before this run's credentials were loaded.
        UploadHelper.expiration = null;
    }

    /**
     * Runs after every test. The null check covers tests that never started the server.
     */
    @After
    public void stopOss() throws IOException {
        if (oss != null) {
            oss.shutdown();
        }
    }

    /**
     * Writes the text as UTF-8 into the app cache directory and overwrites any file with the same
     * name. A name with a subdirectory needs that directory to exist already, or FileOutputStream
     * throws, which is why the third attachment test creates docs first.
     */
    private static File file(String name, String text) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * performClick returns true only when a click listener ran, so a view without a listener fails
     * here. Idling the main looper then runs any posted work before the caller asserts.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates no view holders until it is measured and laid out. Without this pass
     * findViewHolderForAdapterPosition returns null. Only rows that fit within the 4000 px height
     * bound get holders.
     */
    private static View row(Activity a, int id, int pos) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * String.valueOf turns "no toast yet" into the string "null", so equals checks inside
     * waitUntil never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 before an adapter is attached, so a waitUntil on a row count keeps polling
     * instead of failing on a null adapter.
     */
    private static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static void waitForToken() {
        waitUntil(() -> "2099-01-01T00:00:00Z".equals(UploadHelper.expiration));
    }

    /** Taps the add tile, then "picture" or "document"; returns the started intent. */
    private static Intent addAttachment(PollActivity poll, int option) {
        // The add tile is the last row of the attachment grid. For example, with two pictures the
        // grid has 3 rows and the tile sits at position 2.
        click(row(poll, R.id.rv_file, rows(poll, R.id.rv_file) - 1));
        // option is the id of the "picture" or "document" entry in the chooser dialog the tile
        // opens.
        click(ShadowDialog.getLatestDialog().findViewById(option));
        return shadowOf(poll).getNextStartedActivity();
    }

    private Intent pickPictures(PollActivity poll, File... pictures) {
        Intent picker = addAttachment(poll, R.id.tv_picture);
        ArrayList<String> paths = Arrays.stream(pictures).map(File::getPath).collect(Collectors.toCollection(ArrayList::new));
        // Counts only the PUTs from this pick, so earlier uploads do not make the wait below end
        // early.
        int before = puts.size();
        shadowOf(poll).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        // Returns once each chosen picture has produced exactly one PUT.
        waitUntil(() -> puts.size() == before + pictures.length);
        return picker;
    }

    private static void fill(PollActivity poll, String title, String content) {
        ((EditText) poll.findViewById(R.id.et_title)).setText(title);
        ((EditText) poll.findViewById(R.id.et_content)).setText(content);
    }

    @Test
    public void queryTabsOpenRowsAndPublishWithPicturesAndADocumentRefreshesTheList() throws Exception {
        login("t1");
        // The stored village id comes back as the sq_id parameter of the list request.
        BaseApplication.SpUtils.putString("villageId", "5");
        startOss();
        ShadowEnvironment.addExternalDir("sd");
        // Two votes in the reply, yet the wait below expects 3 rows. Position 0 is not a vote:
        // rows 1 and 2 open votes 11 and 12.
        reply(Api.VOTELIST, "{\"code\":1,\"data\":[{\"id\":\"11\",\"name\":\"换电梯\",\"time\":\"2024-01-01\"},{\"id\":\"12\",\"name\":\"修路\",\"time\":\"2024-02-01\"}]}");
        VoteQueryActivity query = Robolectric.buildActivity(VoteQueryActivity.class).setup().get();
        // The first list request asks for type 0, which belongs to the first tab.
        assertEquals("0", param(request(Api.VOTELIST), "type"));
        assertEquals("5", param(last(Api.VOTELIST), "sq_id"));
        TabLayout tabs = query.findViewById(R.id.tab_layout);
        assertEquals("待投票", tabs.getTabAt(0).getText());
        assertEquals("已投票", tabs.getTabAt(1).getText());
        waitUntil(() -> rows(query, R.id.recyclerView) == 3);
        click(row(query, R.id.recyclerView, 2));
        assertEquals("12", shadowOf(query).getNextStartedActivity().getStringExtra("mId"));
        click(row(query, R.id.recyclerView, 1));
        assertEquals("11", shadowOf(query).getNextStartedActivity().getStringExtra("mId"));

        // The right title icon opens a dialog. Its committee-member entry starts a screen with
        // classify "0", and its all-owner entry starts the poll form, which is built from that
        // intent.
        click(query.findViewById(R.id.iv_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_committeeMember));
        assertEquals("0", shadowOf(query).getNextStartedActivity().getStringExtra("classify"));
        click(query.findViewById(R.id.iv_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_allOwner));
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        waitForToken();
        click(poll.findViewById(R.id.btn_vote));
        assertEquals("请输入标题", toast());
        fill(poll, "换物业", "请投票");
        // A reply with code 0 shows its msg as a toast and leaves the form open.
        reply(Api.PUBLISHVOTE, "{\"code\":0,\"msg\":\"请选择投票时间\"}");
        click(poll.findViewById(R.id.btn_vote));
        waitUntil(() -> "请选择投票时间".equals(toast()));
        assertFalse(poll.isFinishing());

        click(poll.findViewById(R.id.rl_time));
        // The time dialog's content holds a container whose last child is taken as the confirm
        // button. After the tap, tv_time shows a start and an end, each to the minute, joined by
        // "/".
        ViewGroup range = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(range.getChildAt(range.getChildCount() - 1));
        String minute = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";
        assertTrue(text(poll, R.id.tv_time).matches(minute + "/" + minute));

        // 150000 one-byte characters under a .jpg name. Its upload must be smaller than the file,
        // while the 5-byte "img-b" is uploaded at exactly 5 bytes.
        File big = file("a.jpg", new String(new char[150000]).replace("\0", "a"));
        // With an empty grid the picture picker may select up to 6 items.
        assertEquals(6, pickPictures(poll, big, file("b.png", "img-b")).getIntExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, 0));
        assertTrue(puts.get(0).getBodySize() < 150000);
        assertEquals(5, puts.get(1).getBodySize());

        MediaFiles.paths = new String[]{file("plan.pdf", "%PDF-1.4").getPath()};
        // The provider is registered under MediaStore's "media" authority, so the document
        // picker's query gets the paths set just above.
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        Intent search = addAttachment(poll, R.id.tv_file);
        // 6 slots minus the two pictures leaves 4 free slots for documents.
        assertEquals(4, search.getIntExtra("totalSize", 0));
        PDFSearchActivity picker = Robolectric.buildActivity(PDFSearchActivity.class, search).setup().get();
        waitUntil(() -> rows(picker, R.id.rv_pdf) == 1);
        tick(picker, 0);
        click(picker.findViewById(R.id.tv_title_right));
        assertTrue(picker.isFinishing());
        // Two pictures, the PDF and the add tile make 4 rows.
        assertEquals(4, rows(poll, R.id.rv_file));

        // Set before publishing so the refresh after a successful publish sees one vote, which is
        // 2 rows with the extra first row.
        reply(Api.VOTELIST, "{\"code\":1,\"data\":[{\"id\":\"13\",\"name\":\"换物业\",\"time\":\"2024-03-01\"}]}");
        reply(Api.PUBLISHVOTE, "{\"code\":1,\"msg\":\"发布成功\"}");
        click(poll.findViewById(R.id.btn_vote));
        waitUntil(poll::isFinishing);
        RecordedRequest publish = last(Api.PUBLISHVOTE);
        assertEquals("换物业", param(publish, "title"));
        assertEquals("请投票", param(publish, "desc"));
        // The all-owner entry gives type "1". The attachment test opens the form with classify "0"
        // and sees type "0".
        assertEquals("1", param(publish, "type"));
        // The chosen start minute is sent with ":00" seconds appended.
        assertTrue(param(publish, "stime").matches(minute + ":00"));
        String[] files = param(publish, "file").split(",");
        assertEquals(3, files.length);
        for (int i = 0; i < 3; i++) {
            // Attachment URLs are sent in upload order, and each ends with the path its PUT used.
            assertTrue(files[i], files[i].endsWith(puts.get(i).getPath()));
        }
        // Two list requests: the first load and the refresh after publishing.
        waitUntil(() -> count(Api.VOTELIST) == 2 && rows(query, R.id.recyclerView) == 2);
        assertEquals("发布成功", toast());
        tabs.getTabAt(1).select();
        // Selecting the second tab requests the list again with type 1.
        waitUntil(() -> "1".equals(param(last(Api.VOTELIST), "type")));
    }

    @Test
    public void attachmentsKeepTheAddTileLastUploadByTypeDropItAtSixAndDeleteTheirOwnUrl() throws Exception {
        login("t1");
        startOss();
        ShadowEnvironment.addExternalDir("sd");
        PollActivity poll = Robolectric.buildActivity(PollActivity.class, new Intent().putExtra("classify", "0")).setup().get();
        waitForToken();
        pickPictures(poll, file("a.png", "img-a"), file("b.png", "img-b"));
        List<PDFFileInfo> grid = ((UploadFileAdapter) ((RecyclerView) poll.findViewById(R.id.rv_file)).getAdapter()).list;
        // The add tile is an entry whose file name is null, kept last in the adapter's list.
        assertEquals(Arrays.asList("a.png", "b.png", null), names(grid));
        assertEquals(4, addAttachment(poll, R.id.tv_file).getIntExtra("totalSize", 0));
        List<PDFFileInfo> docs = new ArrayList<>();
        for (String name : new String[]{"w.docx", "e.xlsx", "p.pptx", "d.pdf"}) {
            docs.add(PDFUtil.getFileInfoFromFile(file(name, name)));
        }
        ((PollActivity.CallBack) poll.getAppCallBack(PollActivity.class)).setOnUploadFile(docs);
        // Expected key extensions in upload order. Both .png pictures are stored under .jpg, and
        // docx, xlsx and pptx are stored under .doc, .xls and .ppt.
        String[] keys = {".jpg", ".jpg", ".doc", ".xls", ".ppt", ".pdf"};
        for (int i = 0; i < 6; i++) {
            // Keys look like /ownerapp/Appendix/, then six digits, then 32 lowercase hex
            // characters and the extension.
            assertTrue(puts.get(i).getPath(), puts.get(i).getPath().matches("/ownerapp/Appendix/\\d{6}/[0-9a-f]{32}\\" + keys[i]));
        }
        // With six attachments the add tile is gone.
        assertEquals(Arrays.asList("a.png", "b.png", "w.docx", "e.xlsx", "p.pptx", "d.pdf"), names(grid));
        click(row(poll, R.id.rv_file, 0).findViewById(R.id.iv_del));
        // Deleting the first attachment shifts the rest up and brings the add tile back as the
        // last entry.
        assertEquals(Arrays.asList("b.png", "w.docx", "e.xlsx", "p.pptx", "d.pdf", null), names(grid));
        assertEquals(1, grid.get(5).getType());
        click(row(poll, R.id.rv_file, 4));
        // Position 4 is d.pdf after the delete, and tapping it starts a screen with its file name.
        assertEquals("d.pdf", shadowOf(poll).getNextStartedActivity().getStringExtra("fileName"));
        click(row(poll, R.id.rv_file, 0));
        // Tapping the one remaining picture starts a viewer whose photos list has a single entry.
        assertEquals(1, ((List<?>) shadowOf(poll).getNextStartedActivity().getSerializableExtra("photos")).size());
        fill(poll, "t", "c");
        click(poll.findViewById(R.id.btn_vote));
        List<String> files = Arrays.asList(param(request(Api.PUBLISHVOTE), "file").split(","));
        assertEquals(5, files.size());
        for (int i = 0; i < 5; i++) {
            // The deleted a.png was PUT 0, so the five sent URLs are PUTs 1 to 5.
            assertTrue(files.get(i).endsWith(puts.get(i + 1).getPath()));
        }
        assertEquals("0", param(last(Api.PUBLISHVOTE), "type"));
    }

    @Test
    public void filesChosenWhilePicturesCompressKeepTheirPlacesAndUploadByTheirType() throws Exception {
        login("t1");
        startOss();
        ShadowEnvironment.addExternalDir("sd");
        // file() cannot create parent directories, so docs must exist before docs/E.XLSX is
        // written.
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs").mkdirs();
        PollActivity poll = Robolectric.buildActivity(PollActivity.class).setup().get();
        waitForToken();
        Intent picker = addAttachment(poll, R.id.tv_picture);
        // The document arrives right after the pictures are returned, before their uploads are
        // awaited.
        shadowOf(poll).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Arrays.asList(file("a.png", "img-a").getPath(), file("b.png", "img-b").getPath()))));
        ((PollActivity.CallBack) poll.getAppCallBack(PollActivity.class)).setOnUploadFile(
                new ArrayList<>(Arrays.asList(PDFUtil.getFileInfoFromFile(file("docs/E.XLSX", "sheet")))));
        // Two pictures and one document leave 3 of the 6 slots free.
        assertEquals(3, addAttachment(poll, R.id.tv_file).getIntExtra("totalSize", 0));
        waitUntil(() -> puts.size() == 3);
        // The document is the first PUT, and the uppercase XLSX extension still maps to .xls.
        assertTrue(puts.get(0).getPath().endsWith(".xls"));
        click(row(poll, R.id.rv_file, 0).findViewById(R.id.iv_del));
        fill(poll, "t", "c");
        click(poll.findViewById(R.id.btn_vote));
        String[] files = param(request(Api.PUBLISHVOTE), "file").split(",");
        assertEquals(2, files.length);
        assertTrue(files[0].endsWith(puts.get(2).getPath()));
        // Grid order is a.png, b.png, E.XLSX, with a.png uploaded as PUT 1. After a.png is
        // deleted, b.png (PUT 2) comes first and the document (PUT 0) second.
        assertTrue(files[1].endsWith(puts.get(0).getPath()));
    }

    private static List<String> names(List<PDFFileInfo> list) {
        // The add tile appears as a null name.
        return list.stream().map(PDFFileInfo::getFileName).collect(Collectors.toList());
    }

    private static void tick(PDFSearchActivity picker, int pos) {
        // Taps the row's selection image, not the row itself, which opens a preview instead.
        click(row(picker, R.id.rv_pdf, pos).findViewById(R.id.img_select));
    }

    @Test
    public void documentPickerRefusesMoreThanTheFreeSlotsAndTogglesSelection() throws Exception {
        MediaFiles.paths = new String[]{file("a.pdf", "x").getPath(), file("b.docx", "y").getPath()};
        Robolectric.setupContentProvider(MediaFiles.class, "media");
        PDFSearchActivity picker = Robolectric.buildActivity(PDFSearchActivity.class, new Intent().putExtra("totalSize", 1)).setup().get();
        waitUntil(() -> rows(picker, R.id.rv_pdf) == 2);
        click(picker.findViewById(R.id.tv_title_right));
        assertEquals("请选择文件", toast());
        assertFalse(picker.isFinishing());
        tick(picker, 0);
        assertEquals("上传(1)", text(picker, R.id.tv_title_right));
        tick(picker, 1);
        assertEquals("最多可选择1个文件", toast());
        // The refused tick leaves the selected count at 1.
        assertEquals("上传(1)", text(picker, R.id.tv_title_right));
        tick(picker, 0);
        assertEquals("上传(0)", text(picker, R.id.tv_title_right));
        tick(picker, 1);
        assertEquals("上传(1)", text(picker, R.id.tv_title_right));
        // Tapping the row body starts the PDF preview with the file's path as fileUrl.
        click(row(picker, R.id.rv_pdf, 0));
        Intent preview = shadowOf(picker).getNextStartedActivity();
        assertEquals(PDFPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(MediaFiles.paths[0], preview.getStringExtra("fileUrl"));
    }

    @Test
    public void pdfUtilTypesByExtensionAndWritesSizesInUnits() throws Exception {
        String[] names = {"a.PDF", "b.doc", "c.docx", "d.xls", "e.xlsx", "f.ppt", "g.pptx", "h.png", "noext"};
        int[] types = {2, 3, 3, 4, 4, 5, 5, 1, 1};
        for (int i = 0; i < names.length; i++) {
            PDFFileInfo info = PDFUtil.getFileInfoFromFile(file(names[i], "abc"));
            assertEquals(names[i], types[i], info.getUploadFileType());
        }
        assertEquals("100.00B", PDFUtil.FormetFileSize(100));
        assertEquals("1023.00B", PDFUtil.FormetFileSize(1023));
        // Sizes step up in units of 1024 and print two decimals: 1536 / 1024 = 1.5, shown as
        // "1.50KB". 1023 stays in bytes.
        assertEquals("1.50KB", PDFUtil.FormetFileSize(1536));
        assertEquals("1.00MB", PDFUtil.FormetFileSize(1048576));
        // 3L << 30 is 3 * 1024^3 bytes, so "3.00GB".
        assertEquals("3.00GB", PDFUtil.FormetFileSize(3L << 30));
    }

    /**
     * Builds a vote detail reply. is_throw marks whether the user has voted, etime is the end day
     * in yyyy.MM.dd, and a null type is concatenated as the bare JSON literal null.
     */
    private static String info(int thrown, String etime, String type) {
        return "{\"code\":1,\"data\":{\"name\":\"换电梯\",\"content\":\"<p>请投票</p>\",\"time\":\"2099-12-31 18:00\",\"is_throw\":" + thrown
                + ",\"etime\":\"" + etime + "\",\"type\":" + (type == null ? null : "\"" + type + "\"") + "}}";
    }

    private VoteDetailActivity detail(String json) {
        reply(Api.VOTEINFO, json);
        VoteDetailActivity d = Robolectric.buildActivity(VoteDetailActivity.class, new Intent().putExtra("mId", "7")).setup().get();
        // The rules text is filled once the detail reply is shown, so a non-empty tv_rules means
        // the screen has loaded.
        waitUntil(() -> ((TextView) d.findViewById(R.id.tv_rules)).length() > 0);
        return d;
    }

    private static boolean checked(Activity a, int id) {
        return ((VoteCheckView) a.findViewById(id)).isCheck();
    }

    @Test
    public void votingNeedsAChoiceThenASignatureAndAFaceAndThenShowsVoted() throws Exception {
        login("t1");
        startOss();
        ShadowEnvironment.addExternalDir("sd");
        VoteDetailActivity d = detail(info(0, "2099.12.31", null));
        assertEquals("7", param(last(Api.VOTEINFO), "id"));
        assertEquals("换电梯", text(d, R.id.tv_title));
        assertEquals("2099-12-31 18:00", text(d, R.id.tv_endTime));
        View vote = d.findViewById(R.id.btn_vote);
        assertEquals("投票", text(d, R.id.btn_vote));
        waitForToken();
        click(vote);
        assertEquals("请先选择投票", toast());
        click(d.findViewById(R.id.ll_agree));
        // The choices act as a single choice: tapping refuse after agree leaves only refuse
        // checked.
        click(d.findViewById(R.id.ll_refuse));
        assertFalse(checked(d, R.id.cv_agree));
        assertTrue(checked(d, R.id.cv_refuse));
        click(vote);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignDialog);
        // The signature pad is the first child of fl_sign. A down, move and up sequence draws one
        // stroke from (10,10) to (60,40).
        View pad = ((ViewGroup) sign.findViewById(R.id.fl_sign)).getChildAt(0);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 60, 40, 0));
        click(sign.findViewById(R.id.btn_sure));
        // Confirming uploads the signature under SignFile and then starts the face screen.
        assertTrue(puts.get(0).getPath().startsWith("/ownerapp/SignFile/"));
        Intent face = shadowOf(d).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("7", face.getStringExtra("mId"));
        // voteType 1 corresponds to the refuse choice made above.
        assertEquals(1, face.getIntExtra("voteType", -1));

        reply(Api.VOTEACTION, "{\"code\":1,\"msg\":\"投票成功\"}");
        // After the vote, the detail reloads with is_throw 1 and the refusal type, which the
        // checks at the end of this test rely on.
        reply(Api.VOTEINFO, info(1, "2099.12.31", "拒绝"));
        ((VoteDetailActivity.CallBack) d.getAppCallBack(VoteDetailActivity.class)).setVote(file("face.jpg", "face").getPath());
        RecordedRequest action = request(Api.VOTEACTION);
        assertEquals("7", param(action, "id"));
        assertEquals("1", param(action, "type"));
        assertTrue(puts.get(1).getPath().startsWith("/ownerapp/HeadFile/"));
        // The vote request sends the face upload, which goes under HeadFile, as img and the
        // signature upload as sign_img.
        assertTrue(param(action, "img").endsWith(puts.get(1).getPath()));
        assertTrue(param(action, "sign_img").endsWith(puts.get(0).getPath()));
        waitUntil(() -> "已投票".equals(text(d, R.id.btn_vote)));
        assertTrue(checked(d, R.id.cv_refuse));
        // Once voted, the button stops taking clicks.
        assertFalse(vote.isClickable());
        assertEquals("投票成功", toast());
    }

    @Test
    public void voteButtonIsClosedAfterTheEndDayAndShowsVotedFirst() {
        login("t1");
        VoteDetailActivity past = detail(info(0, "2000.01.01", null));
        View vote = past.findViewById(R.id.btn_vote);
        assertEquals("已过期", text(past, R.id.btn_vote));
        assertFalse(vote.isClickable());
        click(past.findViewById(R.id.ll_agree));
        click(vote);
        // An expired vote also ignores taps on the choices, and tapping the button shows no toast.
        assertFalse(checked(past, R.id.cv_agree));
        assertNull(ShadowToast.getLatestToast());
        // An end day of today keeps the button open, since isDate2Bigger is strict.
        VoteDetailActivity today = detail(info(0, new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date()), null));
        assertEquals("投票", text(today, R.id.btn_vote));
        assertTrue(today.findViewById(R.id.btn_vote).isClickable());
        // Even with a past end day, is_throw 1 shows voted and checks the stored choice.
        VoteDetailActivity voted = detail(info(1, "2000.01.01", "放弃"));
        assertEquals("已投票", text(voted, R.id.btn_vote));
        assertTrue(checked(voted, R.id.cv_giveUp));
        assertFalse(checked(voted, R.id.cv_agree));

        assertTrue(Validator.isDate2Bigger("2024.01.01", "2024.01.02", "yyyy.MM.dd"));
        assertFalse(Validator.isDate2Bigger("2024.01.02", "2024.01.01", "yyyy.MM.dd"));
        // Equal dates, a null date and a date that does not match the pattern all give false.
        assertFalse(Validator.isDate2Bigger("2024.01.02", "2024.01.02", "yyyy.MM.dd"));
        assertFalse(Validator.isDate2Bigger(null, "2024.01.02", "yyyy.MM.dd"));
        assertFalse(Validator.isDate2Bigger("2024-01-01", "2024.01.02", "yyyy.MM.dd"));
    }

    @Test
    public void voteDetailShowsARefusalAndOpensAnAttachmentLinkAtItsAddress() {
        login("t1");
        reply(Api.VOTEINFO, "{\"code\":0,\"msg\":\"投票已删除\"}");
        Robolectric.buildActivity(VoteDetailActivity.class, new Intent().putExtra("mId", "8")).setup();
        waitUntil(() -> "投票已删除".equals(toast()));
        WebView web = detail(info(0, "2099.12.31", null)).findViewById(R.id.web_content);
        String link = "http://127.0.0.1/files/plan.pdf?查看附件";
        // The client returns true to take over the link, and the last URL the web view loaded is
        // the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The page shadow counts occurrences of "/Type/Page/". The Pages object writes "/Type/Pages/",
     * which does not match, so only objects 2 and 3 count and the count is 2.
     */
    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Pages/Kids[2 0 R 3 0 R]/Count 2>>endobj\n"
            + "2 0 obj<</Type/Page/Parent 1 0 R>>endobj\n3 0 obj<</Type/Page/Parent 1 0 R>>endobj\n%%EOF\n";

    private static ActivityController<PDFPreViewActivity> preview(String url) {
        return Robolectric.buildActivity(PDFPreViewActivity.class, new Intent().putExtra("fileUrl", url).putExtra("fileName", "方案")).setup();
    }

    private static void assertPagesDrawn(PDFPreViewActivity a) {
        waitUntil(() -> rows(a, R.id.rv_page) == 2);
        // Pages are drawn at screen width. A 100 x 200 point page keeps its ratio, so the bitmap
        // is twice as tall as it is wide, and render's black fill shows at (0,0).
        Bitmap page = ((BitmapDrawable) ((ImageView) row(a, R.id.rv_page, 1)).getDrawable()).getBitmap();
        int width = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, page.getWidth());
        assertEquals(width * 2, page.getHeight());
        assertEquals(Color.BLACK, page.getPixel(0, 0));
    }

    @Test
    @Config(shadows = {PdfiumRenderer.class, PdfiumPage.class})
    public void previewDrawsThePagesOfALocalOrDownloadedFileAndReportsFailures() throws Exception {
        ActivityController<PDFPreViewActivity> local = preview(file("plan.pdf", PDF).getPath());
        assertEquals("方案", text(local.get(), R.id.tv_title_name));
        assertPagesDrawn(local.get());
        local.destroy();
        MockWebServer files = new MockWebServer();
        // Responses go out in queue order: the first request gets the PDF and the second gets the
        // 404.
        files.enqueue(new MockResponse().setBody(PDF));
        files.enqueue(new MockResponse().setResponseCode(404));
        files.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            assertPagesDrawn(preview(files.url("/files/remote.pdf").toString()).get());
            byte[] saved = Files.readAllBytes(new File(Constants.DOWNLOAD_PDF_PATH, "remote.pdf").toPath());
            assertEquals(PDF, new String(saved, "UTF-8"));
            preview(files.url("/files/gone.pdf").toString());
            waitUntil(() -> "文件下载失败".equals(toast()));
        } finally {
            files.shutdown();
        }
        preview(file("w.docx", "PK").getPath());
        assertEquals("无法预览该文件", toast());
    }

    /** PdfRenderer for the JVM, where pdfium is absent: counts the pages and gives each 100 x 200 points. */
    @Implements(PdfRenderer.class)
    public static class PdfiumRenderer {
        /**
         * Passed to each Page this shadow creates in openPage.
         */
        @RealObject
        private PdfRenderer real;
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor fd) throws IOException {
            byte[] b = new byte[4096];
            String text = new String(b, 0, Math.max(0, new FileInputStream(fd.getFileDescriptor()).read(b)), "ISO-8859-1");
            if (!text.startsWith("%PDF")) {
                throw new IOException("not a PDF");
            }
            // A limit of -1 keeps trailing empty strings, so the number of pieces minus one always
            // equals the number of occurrences.
            pages = text.split("/Type/Page/", -1).length - 1;
        }

        @Implementation
        protected int getPageCount() { return pages; }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Creates a real Page through its (PdfRenderer, int) constructor, which PdfiumPage
            // turns into a no-op.
            return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{real, index});
        }

        @Implementation
        protected void close() { }
    }

    @Implements(PdfRenderer.Page.class)
    public static class PdfiumPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) { }

        @Implementation
        protected int getWidth() { return 100; }

        @Implementation
        protected int getHeight() { return 200; }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
            // Fills the whole bitmap and ignores clip, transform and mode.
            bitmap.eraseColor(Color.BLACK);
        }

        @Implementation
        protected void close() { }
    }

    /** The device's document index as MediaStore answers the picker's query. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static so a test can set it before the provider is registered. Each path becomes one
         * row.
         */
        static String[] paths = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) {
                // Five values per row: MatrixCursor throws unless the requested projection has
                // exactly five columns, and the path goes in the last one.
                c.addRow(new Object[]{1, null, 0, 0, p});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
