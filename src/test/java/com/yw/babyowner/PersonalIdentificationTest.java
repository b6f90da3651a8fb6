/*
 * Tests PersonalIdentificationActivity: the order of its form checks, how the server's apply_type
 * locks or opens the form, and the face path. On that path, FaceActivity takes one preview frame,
 * the picture is uploaded to the local storage server, and the stored path comes back to the form
 * for submission. When the capture intent has an mId, the same upload goes to the open vote
 * instead. Each screen is built from the intent the previous one started, or from a blank intent.
 */
package com.yw.babyowner;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.yw.babyowner.activity.FaceActivity;
import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.activity.PersonalIdentificationActivity;
import com.yw.babyowner.activity.UserHelpActivity;
import com.yw.babyowner.activity.VoteDetailActivity;
import com.yw.babyowner.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalIdentificationTest extends PictureTestCase {

    private static PersonalIdentificationActivity open(Intent intent) {
        return Robolectric.buildActivity(PersonalIdentificationActivity.class, intent).setup().get();
    }

    /** FaceActivity started with intent: the front camera (turned 270°) gives one 64x48 frame, then capture. */
    private static void capture(Intent intent) {
        // The camera callbacks are called by hand, because Robolectric opens no camera. Size and
        // rotation are passed as the front camera would give them.
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, intent).setup().get();
        face.onCameraOpened(null, "1", new Size(64, 48), 270, true);
        // 64*48*3/2 = 4608 bytes is one 64x48 frame in a 12-bit YUV 4:2:0 layout such as NV21. An
        // all-zero frame is enough to capture.
        face.onPreview(new byte[64 * 48 * 3 / 2]);
        click(face, R.id.btn_capture);
        // Capture finishes the face screen at once. The upload and hand-back happen after this.
        assertTrue(face.isFinishing());
    }

    private static String avatarPath(PersonalIdentificationActivity a) {
        // Read by reflection from the field avatarPath. It stays null until an upload result
        // reaches the form.
        return ReflectionHelpers.getField(a, "avatarPath");
    }

    @Test
    public void capturesAFaceThroughFaceActivityAndSubmitsTheApplication() throws Exception {
        login("t1");
        grantPictures();
        NavigationActivity nav = openMine("3");
        // Takes the storage-credential request made when the tab opened.
        request(Api.OSSINFO);
        click(nav, R.id.ll_goToIdentification);
        PersonalIdentificationActivity a = open(shadowOf(nav).getNextStartedActivity());
        type(a, R.id.et_name, "王五");
        type(a, R.id.et_cardId, "11010519491231002X");
        MockWebServer oss = storage();
        try {
            click(a, R.id.iv_face);
            capture(shadowOf(a).getNextStartedActivity());
            // String.valueOf turns a still-null path into "null", so contains can be polled before
            // the upload ends.
            waitUntil(() -> String.valueOf(avatarPath(a)).contains("HeadFile/"));
            assertTrue(oss.takeRequest().getPath().contains("HeadFile/"));
            reply(Api.USERSADDAPPLY, "{'code':1,'msg':'提交成功'}");
            // A successful submit should add exactly one user request, which refreshes the Mine
            // tab.
            int refreshes = count(Api.GETUSERS);
            click(a, R.id.btn_submit);
            RecordedRequest sent = request(Api.USERSADDAPPLY);
            assertEquals("王五", param(sent, "uname"));
            assertEquals("11010519491231002X", param(sent, "idcode"));
            assertTrue(param(sent, "image").contains("HeadFile/"));
            // Waits for both the server message toast and the refresh, since each follows the
            // reply.
            waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && count(Api.GETUSERS) == refreshes + 1);
            assertTrue(a.isFinishing());
        } finally {
            oss.shutdown();
        }
        TextView link = a.findViewById(R.id.tv_agreement);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        reply(Api.NEWSINFO, "{'code':1,'data':{'content':'<p>采集告知</p>'}}");
        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The agreement link asks for news item 3.
        assertEquals("3", param(request(Api.NEWSINFO), "id"));
        // The HTML body is shown as text, so the tags are gone and only surrounding whitespace
        // needs trimming.
        waitUntil(() -> text(help, R.id.tv_content).trim().equals("采集告知"));
    }

    @Test
    public void theFormFollowsTheFourApplicationStates() {
        // State text for apply_type 0 to 3. Type 2 adds the server's error_msg after a newline,
        // and type 3 shows none, with the state row hidden.
        String[] states = {"信息审核中", "认证通过", "认证失败\n原因：照片模糊", ""};
        for (int type = 0; type < 4; type++) {
            reply(Api.FINDAPPLY, "{'code':1,'data':{'uname':'王五','idcode':'11010519491231002X','image':'http://img/f.jpg',"
                    + "'apply_type':'" + type + "','error_msg':'照片模糊'}}");
            PersonalIdentificationActivity a = open(new Intent());
            // The name arrives with the FINDAPPLY reply, so once it shows, the state has been
            // applied.
            waitUntil(() -> text(a, R.id.et_name).length() > 0);
            // Types 0 and 1 lock the form: the submit button is hidden, the name can't be edited,
            // and a face tap starts nothing.
            boolean locked = type < 2;
            assertEquals(locked ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.btn_submit).getVisibility());
            assertEquals(type == 3 ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.ll_state).getVisibility());
            assertEquals(!locked, a.findViewById(R.id.et_name).isEnabled());
            assertEquals(states[type], text(a, R.id.tv_state));
            click(a, R.id.iv_face);
            assertEquals(locked ? null : "FaceActivity", started(a));
            // A rejected application can be sent again, but the image from the server does not
            // count as an uploaded face, so a new one is asked for.
            if (type == 2) {
                assertEquals("重新提交", text(a, R.id.btn_submit));
                click(a, R.id.btn_submit);
                assertEquals("请上传人脸信息图片", ShadowToast.getTextOfLatestToast());
            }
        }
        // No state, not even the resubmit, sends an application.
        assertEquals(0, count(Api.USERSADDAPPLY));
    }

    @Test
    public void submitChecksNameThenIdNumberThenFace() {
        PersonalIdentificationActivity a = open(new Intent());
        // Each row gives name, ID number and the expected toast. The toast names the first missing
        // item: name, then ID number, then face.
        String[][] steps = {{"", "", "请输入真实姓名"}, {"王五", "", "请输入身份证号"},
                {"王五", "11010519491231002X", "请上传人脸信息图片"}};
        for (String[] step : steps) {
            type(a, R.id.et_name, step[0]);
            type(a, R.id.et_cardId, step[1]);
            click(a, R.id.btn_submit);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, count(Api.USERSADDAPPLY));
    }

    @Test
    public void withMIdTheCapturedFaceGoesToTheVoteNotToIdentification() throws Exception {
        login("t1");
        reply(Api.OSSINFO, OSS);
        reply(Api.VOTEINFO, "{'code':1,'data':{'name':'v','content':'c','time':'t','etime':'2099.01.01','is_throw':0}}");
        reply(Api.VOTEACTION, "{'code':1,'msg':'投票成功'}");
        // The vote detail for mId 5 opens first, with its VOTEINFO and VOTEACTION replies queued
        // above.
        Robolectric.buildActivity(VoteDetailActivity.class, new Intent().putExtra("mId", "5")).setup();
        // Takes the storage-credential request made by opening the vote.
        request(Api.OSSINFO);
        PersonalIdentificationActivity a = open(new Intent());
        grantPictures();
        MockWebServer oss = storage();
        try {
            // The capture intent carries mId and voteType, as if a vote had started it; no form
            // started this capture.
            capture(new Intent().putExtra("mId", "5").putExtra("voteType", 0));
            RecordedRequest vote = request(Api.VOTEACTION);
            assertEquals("5", param(vote, "id"));
            assertTrue(param(vote, "img").contains("HeadFile/"));
            // The open form receives no path, because the image went into the vote request
            // instead.
            assertNull(avatarPath(a));
        } finally {
            oss.shutdown();
        }
    }
}
