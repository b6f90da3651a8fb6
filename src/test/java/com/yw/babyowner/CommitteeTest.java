/*
 * Drives the committee tab of the navigation screen and the committee info and member screens
 * under Robolectric, checking what each stubbed server reply puts on screen and which activity
 * each tap starts. committeeTab stubs the tab's row reply, builds NavigationActivity, taps the
 * committee tab and waits for three rows. It leaves that activity in nav for the later next(...)
 * checks. Tests that need a login or a stored villageId set it before building the screen under
 * test. members builds the two-member JSON array that both the info and member replies embed.
 */
package com.yw.babyowner;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yw.babyowner.activity.AccountLoginActivity;
import com.yw.babyowner.activity.CommitteeInfoActivity;
import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.activity.OrganizationMemberActivity;
import com.yw.babyowner.activity.VoteQueryActivity;
import com.yw.babyowner.api.Api;
import com.yw.babyowner.fragment.CommitteeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CommitteeTest extends CommunityTestCase {

    /**
     * Set only by committeeTab, so a test must call it before any next(nav, ...) check that reads
     * started activities from it.
     */
    private NavigationActivity nav;

    /**
     * The reply is stubbed before the activity is built, since setup() runs create through resume
     * at once. The wait needs both the fragment and its three stubbed rows, so callers can index
     * rows 0 to 2 without racing the load.
     */
    private RecyclerView committeeTab() {
        reply(Api.COMMITTEENAVIGATION, "{\"code\":1,\"data\":[{\"name\":\"业委会信息\"},{\"name\":\"组织成员\"},{\"name\":\"投票查询\"}]}");
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        nav.findViewById(R.id.rl_committee).performClick();
        waitUntil(() -> fragment(nav, CommitteeFragment.class) != null
                && ((RecyclerView) fragment(nav, CommitteeFragment.class).getView().findViewById(R.id.recyclerView)).getChildCount() == 3);
        return fragment(nav, CommitteeFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Two members with fixed mobiles, the first as 主任 and the second as 委员; callers splice the
     * array into a data object or use it as the whole data value.
     */
    private static String members(String first, String second) {
        return "[{\"name\":\"" + first + "\",\"position\":\"主任\",\"mobile\":\"13800000001\"},"
                + "{\"name\":\"" + second + "\",\"position\":\"委员\",\"mobile\":\"13800000002\"}]";
    }

    @Test
    public void tabListsTheServersRowsAndAnyRowSendsALoggedOutUserToLogin() {
        RecyclerView rows = committeeTab();
        assertEquals("组织成员", text(row(rows, 1), R.id.tv_name));
        // Every one of the three rows, not just one, must send a user with no stored login to
        // AccountLoginActivity.
        for (int i = 0; i < 3; i++) {
            row(rows, i).performClick();
            // next takes the next started activity, so each click is checked against its own
            // start.
            next(nav, AccountLoginActivity.class);
        }
    }

    @Test
    public void loggedInRowsOpenInfoMembersAndVotesByPosition() {
        // Login is stored before the tab is built; rows then map by position: 0 to info, 1 to
        // members, 2 to votes.
        login("t1");
        RecyclerView rows = committeeTab();
        row(rows, 0).performClick();
        next(nav, CommitteeInfoActivity.class);
        row(rows, 1).performClick();
        next(nav, OrganizationMemberActivity.class);
        row(rows, 2).performClick();
        next(nav, VoteQueryActivity.class);
    }

    @Test
    public void infoScreenShowsTheCommitteeAndItsMembersForTheStoredCommunity() {
        // The stored villageId must come back as the sq_id parameter of the request.
        BaseApplication.SpUtils.putString("villageId", "7");
        reply(Api.YWHINFO, "{\"code\":1,\"data\":{\"name\":\"第一届业委会\",\"mobile\":\"075512345678\",\"address\":\"会所二楼\","
                + "\"intro\":\"依法选举产生\",\"time\":\"2023-01-01至2027-12-31\",\"list\":" + members("张三", "李四") + "}}");
        CommitteeInfoActivity info = Robolectric.buildActivity(CommitteeInfoActivity.class).setup().get();
        assertEquals("7", param(request(Api.YWHINFO), "sq_id"));
        RecyclerView list = info.findViewById(R.id.recyclerView);
        // The header fields come from the same reply, so once both members are in the list they
        // can be asserted without another wait.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第一届业委会", text(info, R.id.tv_name));
        assertEquals("075512345678", text(info, R.id.tv_mobile));
        assertEquals("会所二楼", text(info, R.id.tv_address));
        assertEquals("依法选举产生", text(info, R.id.tv_intro));
        assertEquals("2023-01-01至2027-12-31", text(info, R.id.tv_time));
        // Row 1 is the second member, 李四 as 委员, so this plain RecyclerView has no extra item
        // before the data.
        assertEquals("李四", text(row(list, 1), R.id.tv_name));
        assertEquals("委员", text(row(list, 1), R.id.tv_position));
    }

    @Test
    public void memberListShowsTheMembersAndAPullReplacesThemWithTheNewReply() {
        BaseApplication.SpUtils.putString("villageId", "7");
        reply(Api.YWHUSER, "{\"code\":1,\"data\":" + members("张三", "李四") + "}");
        OrganizationMemberActivity screen = Robolectric.buildActivity(OrganizationMemberActivity.class).setup().get();
        assertEquals("7", param(request(Api.YWHUSER), "sq_id"));
        XRecyclerView list = screen.findViewById(R.id.recyclerView);
        // Two members give three items, because the XRecyclerView adapter counts one item ahead of
        // the data; the first member is therefore at position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("张三", text(row(list, 1), R.id.tv_name));

        reply(Api.YWHUSER, "{\"code\":1,\"data\":" + members("王五", "赵六") + "}");
        pull(list);
        // The wait needs both the second request and the new first name, so it cannot pass on the
        // old rows.
        waitUntil(() -> count(Api.YWHUSER) == 2 && "王五".equals(text(row(list, 1), R.id.tv_name)));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("赵六", text(row(list, 2), R.id.tv_name));

        // A code 0 reply to a pull must leave the last good rows, 王五 and 赵六, in place.
        reply(Api.YWHUSER, "{\"code\":0,\"msg\":\"稍后再试\"}");
        pull(list);
        waitUntil(() -> count(Api.YWHUSER) == 3);
        // Drains the main looper so that any UI work queued by the failed reply has run before the
        // list is checked.
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("王五", text(row(list, 1), R.id.tv_name));
    }
}
