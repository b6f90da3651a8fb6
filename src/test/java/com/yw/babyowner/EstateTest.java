/*
 * Checks the estate tab of the navigation screen and the property info, contact dialog and
 * assessment screens it leads to, against stubbed server replies. loggedInTab stores a login and
 * villageId 7, builds NavigationActivity into nav, then estateTab taps the tab and drains the main
 * looper. Once the looper is drained, the fragment can be looked up. Each request is expected to
 * carry the stored community id as sq_id. Toasts, dialogs and started activities are read through
 * Robolectric shadows of nav or the opened screen.
 */
package com.yw.babyowner;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.EstateAssessActivity;
import com.yw.babyowner.activity.EstateInfoActivity;
import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.dialog.ContactEstateDialog;
import com.yw.babyowner.fragment.EstateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EstateTest extends CommunityTestCase {

    private NavigationActivity nav;

    /**
     * Returns null when the tap added no EstateFragment, which the first test uses to show that a
     * logged-out user does not reach the tab.
     */
    private EstateFragment estateTab() {
        nav.findViewById(R.id.rl_estate).performClick();
        idle();
        return fragment(nav, EstateFragment.class);
    }

    /**
     * Login and villageId are stored before the activity is built, so both are in place by the
     * time the screens read them.
     */
    private EstateFragment loggedInTab() {
        login("t1");
        BaseApplication.SpUtils.putString("villageId", "7");
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        return estateTab();
    }

    @Test
    public void estateTabNeedsLoginThenShowsTheStoredCommunityAgainEachTimeItIsShown() {
        // The home page reply's sq object carries the community; its name is expected to end up
        // stored as villageName.
        reply(Api.HOMEPAGE, "{\"code\":1,\"data\":{\"sq\":{\"id\":\"7\",\"name\":\"阳光小区\"},\"nav\":[{},{},{},{}]}}");
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> "阳光小区".equals(BaseApplication.SpUtils.getString("villageName")));
        // With no login the tab tap adds no fragment and starts the login screen instead.
        assertNull(estateTab());
        next(nav, AccountLoginActivity.class);
        login("t1");
        assertEquals("阳光小区", text(estateTab().getView(), R.id.tv_estate));
        // Changing the stored name and then switching to home and back checks that the tab rereads
        // villageName each time it is shown, not only on first creation.
        BaseApplication.SpUtils.putString("villageName", "新城小区");
        nav.findViewById(R.id.rl_home).performClick();
        idle();
        assertEquals("新城小区", text(estateTab().getView(), R.id.tv_estate));
    }

    @Test
    public void infoScreenShowsThePropertyOfTheStoredCommunity() {
        reply(Api.PROPERTYINFO, "{\"code\":1,\"data\":{\"name\":\"安居物业\",\"contacts\":\"王经理\",\"mobile\":\"075588886666\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"area\":\"南山区\",\"address\":\"科技路1号\",\"desc\":\"服务周到\",\"star\":\"4.5\"}}");
        // The info screen is opened from the intent the tap started, so any extras the tab put on
        // it reach the screen.
        loggedInTab().getView().findViewById(R.id.ll_villageInfo).performClick();
        EstateInfoActivity info = open(EstateInfoActivity.class, next(nav, EstateInfoActivity.class));
        assertEquals("7", param(request(Api.PROPERTYINFO), "sq_id"));
        waitUntil(() -> "安居物业".equals(text(info, R.id.tv_name)));
        assertEquals("王经理", text(info, R.id.tv_contacts));
        assertEquals("075588886666", text(info, R.id.tv_mobile));
        // The address is province, city, area and address joined with no separator: 广东省 + 深圳市 +
        // 南山区 + 科技路1号.
        assertEquals("广东省深圳市南山区科技路1号", text(info, R.id.tv_address));
        assertEquals("服务周到", text(info, R.id.tv_desc));
        assertEquals("4.5", text(info, R.id.tv_star));
    }

    @Test
    public void contactToastsTheServersRefusalOrShowsTheNumberAndDialsItOnConfirm() {
        EstateFragment tab = loggedInTab();
        // Stubbed after the tab is built so it answers this contact tap; a code 0 reply must toast
        // its msg and show no contact dialog.
        reply(Api.PROPERTYINFO, "{\"code\":0,\"msg\":\"请先选择小区\"}");
        tab.getView().findViewById(R.id.ll_contactEstate).performClick();
        waitUntil(() -> "请先选择小区".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ContactEstateDialog);

        reply(Api.PROPERTYINFO, "{\"code\":1,\"data\":{\"mobile\":\"075588886666\"}}");
        tab.getView().findViewById(R.id.ll_contactEstate).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ContactEstateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("075588886666", text(dialog.getWindow().getDecorView(), R.id.tv_mobile));
        // Confirming must start ACTION_DIAL with the number as a tel: URI and dismiss the dialog.
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075588886666", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void assessSendsTheWholeStarsAsTextWithTheCommentAndClosesOnlyWhenStored() {
        loggedInTab().getView().findViewById(R.id.ll_assess).performClick();
        EstateAssessActivity assess = open(EstateAssessActivity.class, next(nav, EstateAssessActivity.class));
        ((RatingBar) assess.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) assess.findViewById(R.id.et_content)).setText(" 保洁很好 ");
        // A refusal comes first: the request is still sent, so its parameters are checked here,
        // and the screen must stay open after the toast.
        reply(Api.EVALUATE, "{\"code\":0,\"msg\":\"请选择评分\"}");
        assess.findViewById(R.id.btn_submit).performClick();
        RecordedRequest sent = request(Api.EVALUATE);
        assertEquals("7", param(sent, "sq_id"));
        // A rating of 4 is sent as the text 4, and the comment is sent with its surrounding spaces
        // trimmed.
        assertEquals("4", param(sent, "num"));
        assertEquals("保洁很好", param(sent, "desc"));
        waitUntil(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(assess.isFinishing());

        // Only a code 1 reply closes the screen, after toasting its msg.
        reply(Api.EVALUATE, "{\"code\":1,\"msg\":\"评价成功\"}");
        assess.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(assess.isFinishing());
    }
}
