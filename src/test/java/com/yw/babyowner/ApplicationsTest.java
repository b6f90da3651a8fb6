/*
 * Exercises the owner-application screens against the scripted backend: the list's status styling
 * and default switching, deletion that follows the server's answer, loading and resaving an
 * application for edit, adding one with a searched community and a camera photo, the form's check
 * order and area input, and the ID and mobile validators. Each test sets a path's reply before the
 * tap that sends it, then waits, running the main looper, for the request, toast or row count it
 * expects.
 */
package com.yw.babyowner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yw.babyowner.activity.AddVillageActivity;
import com.yw.babyowner.activity.IdentificationActivity;
import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.activity.SearchVillageActivity;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.util.Validator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplicationsTest extends PictureTestCase {

    /**
     * Four applications whose apply_code values are 0, 1, 2 and 1; only id 2 is the default.
     */
    private static final String APPS = "{'code':1,'data':["
            + "{'id':'1','uname':'张三','address':'1栋','status':'待审核','apply_code':0,'is_default':0},"
            + "{'id':'2','uname':'张三','address':'2栋','status':'已通过','apply_code':1,'is_default':1},"
            + "{'id':'3','uname':'李四','address':'3栋','status':'已拒绝','apply_code':2,'is_default':0},"
            + "{'id':'4','uname':'李四','address':'4栋','status':'已通过','apply_code':1,'is_default':0}]}";

    private IdentificationActivity openList() {
        reply(Api.APPLYLIST, APPS);
        IdentificationActivity a = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        // Five children: the four rows plus the list's refresh header.
        waitUntil(() -> rows(a).getChildCount() == 5);
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The row of list index i, under the refresh header. */
    private static View row(Activity a, int i) {
        // Layout position 0 is the header, so list index 0 sits at position 1.
        return rows(a).findViewHolderForLayoutPosition(i + 1).itemView;
    }

    private static String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    private static boolean isDefault(Activity a, int i) {
        ImageView check = row(a, i).findViewById(R.id.cv_select);
        // Reads which mipmap the row's check view was last given; the checked one marks the
        // default.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.xuanzhong;
    }

    private static void toast(String text) {
        // Waits rather than reading at once, because a toast shown after a network reply appears
        // on a later looper turn.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static AddVillageActivity addVillage(Intent intent) {
        return Robolectric.buildActivity(AddVillageActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheApplicationsAndOnlyAnApprovedOneBecomesTheOneDefault() {
        // The home screen's first HOMEPAGE request is counted here, so a second one later shows
        // the home page was refreshed after the switch.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        request(Api.HOMEPAGE);
        IdentificationActivity a = openList();
        // Expected status colours by row; both approved rows are green.
        int[] colours = {R.color.yellow_e48015, R.color.green_1eaa72, R.color.red_e63032, R.color.green_1eaa72};
        for (int i = 0; i < 4; i++) {
            assertEquals(new String[]{"待审核", "已通过", "已拒绝", "已通过"}[i], rowText(a, i, R.id.tv_states));
            assertEquals(a.getColor(colours[i]), ((TextView) row(a, i).findViewById(R.id.tv_states)).getCurrentTextColor());
            assertEquals(i == 1, isDefault(a, i));
            // The edit button is hidden on the approved rows, indexes 1 and 3.
            assertEquals(i % 2 == 1 ? View.GONE : View.VISIBLE, row(a, i).findViewById(R.id.ll_edit).getVisibility());
        }
        assertEquals("李四3栋", rowText(a, 2, R.id.tv_name) + rowText(a, 2, R.id.tv_address));
        // Taps on the pending row and the rejected row only toast and send no request.
        row(a, 0).performClick();
        toast("审核中不许切换小区");
        row(a, 2).performClick();
        toast("未通过小区禁止切换");
        // Tapping the row that is already the default sends nothing; the count of 1 below rests on
        // this.
        row(a, 1).performClick();
        reply(Api.SETDEFAULT, "{'code':1,'msg':'切换成功'}");
        row(a, 3).performClick();
        toast("切换成功");
        assertEquals(1, count(Api.SETDEFAULT));
        // The switch request names the tapped application's id.
        assertEquals("4", param(last(Api.SETDEFAULT), "id"));
        // The mark moves to row 3 only after the switch, and the other three rows end up unmarked.
        waitUntil(() -> count(Api.HOMEPAGE) == 2 && isDefault(a, 3));
        assertFalse(isDefault(a, 0) || isDefault(a, 1) || isDefault(a, 2));
    }

    @Test
    public void deleteRemovesTheTappedApplicationsOnlyWhenTheServerAgrees() throws InterruptedException {
        IdentificationActivity a = openList();
        // A failing answer with code 0 must leave all four rows; the item count of 5 includes the
        // header.
        reply(Api.DELAPPLY, "{'code':0,'msg':'删除失败'}");
        row(a, 0).findViewById(R.id.ll_delete).performClick();
        toast("删除失败");
        assertEquals(5, rows(a).getAdapter().getItemCount());
        reply(Api.DELAPPLY, "{'code':1,'msg':'删除成功'}");
        // a second delete tapped after the first reply arrived: each reply removes its own entry
        row(a, 0).findViewById(R.id.ll_delete).performClick();
        // Polls the backend without running the main looper, so the app has not yet applied any
        // reply.
        for (long end = System.currentTimeMillis() + 5000; count(Api.DELAPPLY) < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        // Gives the second reply time to reach the app before row 1, still the second entry on
        // screen, is tapped.
        Thread.sleep(300);
        row(a, 1).findViewById(R.id.ll_delete).performClick();
        // Leaving the third and fourth entries shows that each successful reply removed the entry
        // it was sent for, not whatever had moved into that index.
        waitUntil(() -> rows(a).getAdapter().getItemCount() == 3 && rows(a).getChildCount() == 3);
        assertEquals("3栋", rowText(a, 0, R.id.tv_address));
        assertEquals("4栋", rowText(a, 1, R.id.tv_address));
    }

    @Test
    public void editLoadsTheApplicationAndSavesItUnderItsId() {
        IdentificationActivity list = openList();
        click(list, R.id.ll_addVillage);
        // The add button opens the form with an empty pId, the same value the add test passes.
        assertEquals("", shadowOf(list).getNextStartedActivity().getStringExtra("pId"));
        row(list, 2).findViewById(R.id.ll_edit).performClick();
        // Both replies are set before the form is built, so the load it sends on creation and the
        // later save are both answered.
        reply(Api.EDITAPPLY, "{'code':1,'data':{'sq_id':'9','sq_name':'阳光小区','address':'3栋','code':'C3','uname':'李四',"
                + "'idcode':'11010519491231002X','mobile':'13800000000','jzmj':'88.5','image':'http://img/old.jpg'}}");
        reply(Api.EDITACTION, "{'code':1,'msg':'修改成功'}");
        AddVillageActivity a = addVillage(shadowOf(list).getNextStartedActivity());
        // Editing the third row loads application id 3.
        assertEquals("3", param(request(Api.EDITAPPLY), "id"));
        waitUntil(() -> "阳光小区".equals(text(a, R.id.tv_village)));
        type(a, R.id.et_ownerName, "李四四");
        click(a, R.id.btn_submit);
        RecordedRequest sent = request(Api.EDITACTION);
        toast("修改成功");
        // The save keeps the edited id and resends what was loaded and left untouched: the
        // community id, the area under the name mj, and the old image URL.
        assertEquals("3", param(sent, "id"));
        assertEquals("9", param(sent, "sq_id"));
        assertEquals("李四四", param(sent, "uname"));
        assertEquals("88.5", param(sent, "mj"));
        assertEquals("http://img/old.jpg", param(sent, "image"));
        // An edit must never go out as a new application.
        assertEquals(0, count(Api.ADDAPPLY));
        assertTrue(a.isFinishing());
        // Finishing the form makes the list ask for its applications again.
        waitUntil(() -> count(Api.APPLYLIST) == 2);
    }

    @Test
    public void addsAnApplicationWithASearchedCommunityAndAnUploadedPhoto() throws Exception {
        // A token is stored as the login screens do before the form opens.
        login("t1");
        grantPictures();
        reply(Api.OSSINFO, OSS);
        MockWebServer oss = storage();
        try {
            AddVillageActivity a = addVillage(new Intent().putExtra("pId", ""));
            // The form fetches its upload settings as it opens, before any photo is taken.
            request(Api.OSSINFO);
            click(a, R.id.rl_village);
            SearchVillageActivity s = Robolectric.buildActivity(SearchVillageActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().get();
            reply(Api.SQLIST, "{'code':1,'data':[{'id':'11','name':'阳光一期'},{'id':'12','name':'阳光二期'}]}");
            // The IME search action sends SQLIST with the typed text as desc.
            type(s, R.id.et_search, "阳光");
            ((EditText) s.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals("阳光", param(request(Api.SQLIST), "desc"));
            waitUntil(() -> rows(s).getChildCount() == 2);
            // Picking the second result closes the search and hands its name back to the form,
            // along with its id 12, as the submit later shows.
            rows(s).getChildAt(1).performClick();
            assertTrue(s.isFinishing());
            assertEquals("阳光二期", text(a, R.id.tv_village));
            int[] fields = {R.id.et_addressDetail, R.id.et_housePropertyNum, R.id.et_ownerName, R.id.et_cardId,
                    R.id.et_phone};
            String[] values = {"5栋", "C5", "王五", "11010519491231002X", "13800000000"};
            for (int i = 0; i < fields.length; i++) {
                type(a, fields[i], values[i]);
            }
            click(a, R.id.iv_pic);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
            Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Creates the picture file that the camera's output URI names, in the cache folder.
            jpeg(new File(a.getCacheDir(), out.getLastPathSegment()), 64, 48);
            // The result carries no data, so the form must find the photo through the file it
            // chose for the camera.
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
            // One request at the storage server shows the photo was uploaded.
            waitUntil(() -> oss.getRequestCount() == 1);
            click(a, R.id.iv_pic);
            // Once a photo is in place, tapping it opens the viewer instead of the picker dialog.
            assertEquals("FeedbackPhotoViewPagerActivity", started(a));
            reply(Api.ADDAPPLY, "{'code':1,'msg':'提交成功'}");
            click(a, R.id.btn_submit);
            RecordedRequest sent = request(Api.ADDAPPLY);
            assertEquals("12", param(sent, "sq_id"));
            // The image field names the uploaded object, whose key contains FeedbackFile/.
            assertTrue(param(sent, "image").contains("FeedbackFile/"));
            toast("提交成功");
            assertEquals(0, count(Api.EDITAPPLY));
        } finally {
            oss.shutdown();
        }
    }

    @Test
    public void submitChecksTheFormInOrderAndTheAreaKeepsTwoDecimals() throws Exception {
        AddVillageActivity a = addVillage(new Intent().putExtra("pId", ""));
        AddVillageActivity.CallBack village = (AddVillageActivity.CallBack) a.getAppCallBack(AddVillageActivity.class);
        // 0 means submit as is, a negative entry sets the community through the form's callback
        // with values[i] as the second argument, and a positive entry is a field typed with
        // values[i].
        int[] fields = {0, -1, -2, R.id.et_addressDetail, R.id.et_housePropertyNum, R.id.et_ownerName, R.id.et_cardId,
                R.id.et_cardId, R.id.et_phone};
        // Each step fixes the previous error, so the toasts show the check order: a community
        // whose second value is empty still counts as unchosen, the first ID number has a wrong
        // check digit, and the last phone number has ten digits.
        String[] values = {null, "", "9", "5栋", "C5", "王五", "110105194912310021", "11010519491231002X", "1380000000"};
        String[] toasts = {"请选择小区", "请选择小区", "请输入详细地址", "请输入房产证号", "请输入产权人姓名", "请输入身份证号",
                "身份证号码格式有误", "请输入联系电话", "手机号格式错误"};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] < 0) {
                village.setOnRefresh("阳光小区", values[i]);
            } else if (fields[i] > 0) {
                type(a, fields[i], values[i]);
            }
            click(a, R.id.btn_submit);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // No failed check may reach the backend.
        assertEquals(0, count(Api.ADDAPPLY));
        EditText area = a.findViewById(R.id.et_area);
        // The characters are typed one at a time so the input filter sees each one: 1, 2, '.', 3
        // and 4 pass, then the third decimal, the second dot, 6 and a are refused.
        for (char c : "12.345.6a".toCharArray()) {
            area.getText().append(c);
        }
        assertEquals("12.34", area.getText().toString());
    }

    @Test
    public void idCardAndMobileChecks() {
        // The checksum 167 % 11 = 2 selects X, in either case.
        assertTrue(Validator.isIDCard("11010519491231002X") && Validator.isIDCard("11010519491231002x"));
        // wrong check digit, month 13, 30 February, born in 2999, 17 digits
        for (String id : new String[]{"110105194912310021", "110105194913310021", "110105194902300020",
                "110105299912310020", "11010519491231002", null}) {
            assertFalse(id, Validator.isIDCard(id));
        }
        assertTrue(Validator.isMobile("13800000000"));
        // These fail on a second digit of 2, on ten digits, on twelve digits and on null.
        for (String mobile : new String[]{"12800000000", "1380000000", "138000000001", null}) {
            assertFalse(mobile, Validator.isMobile(mobile));
        }
    }
}
