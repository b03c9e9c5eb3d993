/*
 * Checks the team screens by starting each one directly with an explicit intent after logging in
 * as the right user, then reading both the views and the server's data tables. The list, row and
 * view helpers come from TeamProfitTest, and sharedLink from TeamAchieveTest. Team creation passes
 * through two screens, and the leader picker's answer is delivered by hand as an activity result.
 * Other tests cover accepting an applicant and removing a member through confirmation dialogs, the
 * no-team case, and the task screen's starting page and share link.
 */
package com.veltavel.microPos.Activity;

import static com.veltavel.microPos.Fragment.TeamAchieveTest.sharedLink;
import static com.veltavel.microPos.Fragment.TeamProfitTest.list;
import static com.veltavel.microPos.Fragment.TeamProfitTest.row;
import static com.veltavel.microPos.Fragment.TeamProfitTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The team screens only the old Team home opened, started with the intents it sent. */
public class TeamScreensTest extends AppTest {

    @Test
    public void aNewTeamGetsItsNameRoleLeaderAndMembers() {
        MainActivity main = logIn("16344444444", "123456");
        // Started with a plain intent carrying no extras, so the screen sets itself up from the
        // logged-in user alone.
        TeamAddActivity add = start(TeamAddActivity.class, new Intent(main, TeamAddActivity.class));
        RecyclerView roles = add.findViewById(R.id.rv_team_add);
        // All five role rows must be bound before row 3 is picked.
        settle(() -> roles.getAdapter().getItemCount() == 5);
        type(add, R.id.et_team_add_Name, "新品突击队");
        row(roles, 3).performClick();
        // The first press is made without a team size, to check that the screen refuses it with a
        // toast and stays put.
        click(add, R.id.tv_team_add_next);
        assertEquals("请输入团队人数", toast());
        type(add, R.id.et_team_limit_count, "5");
        click(add, R.id.tv_team_add_next);
        TeamAddMberActivity members = next(add, TeamAddMberActivity.class);
        RecyclerView staff = list(view(members), R.id.rv_team_add_people);
        settle(() -> staff.getAdapter().getItemCount() == 7);

        click(members, R.id.ll_team_add_people_selector);
        // The members screen launches the leader picker for a result. The test starts the picker
        // itself from that recorded intent.
        Intent pick = shadowOf(members).getNextStartedActivityForResult().intent;
        LeaderSelectorActivity leaders = start(LeaderSelectorActivity.class, pick);
        RecyclerView people = list(view(leaders), R.id.rv_leader_selector);
        settle(() -> people.getAdapter().getItemCount() == 7);
        assertEquals("吴仓管", text(row(people, 6), R.id.tv_member_list_name));
        row(people, 6).performClick();
        // Robolectric does not return results by itself, so the picker's result intent is handed
        // back against the original request. The members screen then shows the chosen leader.
        shadowOf(members).receiveResult(pick, Activity.RESULT_OK, shadowOf(leaders).getResultIntent());
        assertEquals("吴仓管", text(view(members), R.id.tv_team_add_people_selector));

        assertEquals("王老板", text(row(staff, 1), R.id.tv_member_list_name));
        row(staff, 1).performClick();
        // The create action saves the team and closes the screen, so the wait is on finishing.
        click(members, R.id.tv_team_create_right);
        settle(() -> members.isFinishing());
        // The saved team is looked up by the name typed above. The leader is the picked person,
        // 10009. The members list holds the one ticked staff row plus the leader, giving
        // [10001,10009]. Role row 3 was saved as defaultRole "4", and the limit typed was 5.
        JsonObject team = server.data().find("teams", "teamName", "新品突击队");
        assertEquals(10009, team.get("teamLeader").getAsInt());
        assertEquals("[10001,10009]", team.get("members").toString());
        assertEquals("4", team.get("defaultRole").getAsString());
        assertEquals(5, team.get("teamNum").getAsInt());
    }

    @Test
    public void theLeaderLetsAnApplicantIntoHisTeam() {
        MainActivity main = logIn("16333333333", "123456");
        TeamMineActivity mine = start(TeamMineActivity.class, new Intent(main, TeamMineActivity.class));
        // Waits for both the toolbar action and the sales figure, so the menu and the team data
        // have both arrived before the member count is read.
        settle(() -> mine.findViewById(R.id.action_notification) != null && text(view(mine), R.id.tv_team_mine_sale).length() > 0);
        assertEquals("团队人数：4 人", text(view(mine), R.id.tv_team_mine_num));
        click(mine, R.id.action_notification);
        TeamMemberRequestActivity requests = next(mine, TeamMemberRequestActivity.class);
        RecyclerView applies = list(view(requests), R.id.rv_team_request_list);
        settle(() -> applies.getAdapter().getItemCount() == 2);
        assertEquals("孙小美", text(row(applies, 0), R.id.tv_team_member_name));

        row(applies, 0).findViewById(R.id.tv_team_member_confirm).performClick();
        // The accept button opens a confirmation dialog, and its left button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_left).performClick();
        settle(() -> "操作成功!".equals(toast()));
        // The accepted applicant leaves the list, so two requests become one.
        assertEquals(1, applies.getAdapter().getItemCount());
        JsonObject joined = server.data().find("employees", "employeePhone", "18133333333");
        // The server side shows the applicant's userId in team 301's members, and its roleIds set
        // to [14].
        assertTrue(server.data().find("teams", "teamId", 301).get("members").toString().contains(joined.get("userId").getAsString()));
        assertEquals("[14]", joined.get("roleIds").toString());
    }

    @Test
    public void someoneInNoTeamGetsNoTeamFiguresAndNoMemberList() {
        MainActivity main = logIn("16222222222", "123456");
        TeamMineActivity mine = start(TeamMineActivity.class, new Intent(main, TeamMineActivity.class));
        // Someone in no team has the member-list row hidden (GONE). The extra settle lets any late
        // work finish before the click.
        settle(() -> mine.findViewById(R.id.rl_List_of_players).getVisibility() == View.GONE);
        settle();
        click(mine, R.id.rl_List_of_players);
        // Clicking the hidden row starts nothing.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aMembersDetailsShowTheirSalesAndTasksAndTheLeaderTakesThemOut() {
        MainActivity main = logIn("16333333333", "123456");
        // All ids travel as string extras, and the member shown is 10004 of team 301.
        TeamPlayerDetailsActivity member = start(TeamPlayerDetailsActivity.class, new Intent(main, TeamPlayerDetailsActivity.class)
                .putExtra("employeeId", "10004").putExtra("teamId", "301").putExtra("id", "10004").putExtra("userId", "10004"));
        RecyclerView tasks = list(view(member), R.id.pullLoadMoreRecyclerView);
        // Waits for six task rows and the sales total, which load separately.
        settle(() -> tasks.getAdapter().getItemCount() == 6 && text(view(member), R.id.tv_totalSale).length() > 0);
        assertEquals("590.0", text(view(member), R.id.tv_totalSale));
        row(tasks, 1).performClick();
        // Task row 1 opens the task detail with taskId 605 in its intent.
        assertEquals("605", next(member, TaskDetailsActivity.class).getIntent().getStringExtra("taskId"));

        click(member, R.id.action_notification);
        // The toolbar action asks for confirmation. The dialog's right button removes the member
        // and closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_right).performClick();
        settle(member::isFinishing);
        assertEquals("移除队员成功", toast());
        // Member 10004 is gone from team 301, leaving three members.
        assertEquals("[10003,10005,10006]", server.data().find("teams", "teamId", 301).get("members").toString());
    }

    @Test
    public void theTaskScreenOpensOnTheSalesPageAndSharesTheStore() throws Exception {
        MainActivity main = logIn("16333333333", "123456");
        // The todaySell extra makes the task screen open on pager page 1, not page 0.
        TaskManagerActivity tasks = start(TaskManagerActivity.class, new Intent(main, TaskManagerActivity.class).putExtra("todaySell", true));
        settle(() -> text(view(tasks), R.id.tv_sell_count).length() > 0);
        assertEquals("我的业绩", text(view(tasks), R.id.tv_employee_title_bar_name));
        assertEquals(1, ((android.support.v4.view.ViewPager) tasks.findViewById(R.id.vp_viewpager)).getCurrentItem());
        // Today the clerk took one cashier order of 85.
        assertEquals("85.0", text(view(tasks), R.id.tv_sell_count));
        click(tasks, R.id.rl_employee_title_bar_right);
        // Only the end of the shared link is compared, since it carries the store and employee
        // ids.
        assertTrue(sharedLink().endsWith("/h5/mall?storeId=1516&employeeId=10003"));
    }
}
