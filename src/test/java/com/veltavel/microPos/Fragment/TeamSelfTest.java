/*
 * Checks the Team tab's own-team page against the test server's data. Each test logs in, opens the
 * Team tab, taps its title to bring up the own-team view, and uses settle with a condition to wait
 * until the replies have filled the views before asserting. The second test first empties the
 * team's member list on the server. The third goes on into TeamListActivity to search and remove
 * members, then reads the server's team record back. Tab, list and row lookups come from helpers
 * in TeamProfitTest and TeamAchieveTest.
 */
package com.veltavel.microPos.Fragment;

import static com.veltavel.microPos.Fragment.TeamAchieveTest.sharedLink;
import static com.veltavel.microPos.Fragment.TeamProfitTest.list;
import static com.veltavel.microPos.Fragment.TeamProfitTest.row;
import static com.veltavel.microPos.Fragment.TeamProfitTest.teamTab;
import static com.veltavel.microPos.Fragment.TeamProfitTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.TeamListActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Team tab's own team: its figures, gold ranking, invite link and member list. */
public class TeamSelfTest extends AppTest {

    @Test
    public void teamPageShowsTheTeamAndItsGoldRankingAndInvitesWithTheTeamsLink() throws Exception {
        MainActivity main = logIn("18111111111", "123456");
        View tab = teamTab(main);
        tab.findViewById(R.id.tv_team_title).performClick();
        // The ranking list exists only after the title tap has swapped in the own-team view, so it
        // is looked up once settle finds it.
        settle(() -> tab.findViewById(R.id.rv_team_mine) != null);
        RecyclerView ranking = tab.findViewById(R.id.rv_team_mine);
        // Two conditions are waited on: four rows, one per member as the heading's count of 4
        // says, and a non-empty team name. This way no assertion runs on a half-filled page.
        settle(() -> ranking.getAdapter().getItemCount() == 4 && text(tab, R.id.tv_team_mine_name).length() > 0);
        assertEquals("团队名称：总店先锋队", text(tab, R.id.tv_team_mine_name));
        assertEquals("队长：张店员", text(tab, R.id.tv_team_mine_lead));
        assertEquals("团队人数：4 人", text(tab, R.id.tv_team_mine_complete));
        // Today's gold: the maker 219, the cashier 8, the others none.
        assertEquals("陈收银", text(row(ranking, 1), R.id.tv_ranking_name));
        assertEquals("8", text(row(ranking, 1), R.id.tv_ranking_count));
        // Row 3 is the last of the four rows, so its store ranking reads 4.
        assertEquals("4", text(row(ranking, 3), R.id.tv_ranking_storeRanking));

        tab.findViewById(R.id.rg_right).performClick();
        // The row count stays at 4 after the switch, so the wait is on row 1's name changing
        // instead. Under this ranking 张店员 moves to row 1 with 85.
        settle(() -> text(row(ranking, 1), R.id.tv_ranking_name).equals("张店员"));
        assertEquals("85", text(row(ranking, 1), R.id.tv_ranking_count));

        tab.findViewById(R.id.imv_store_icon).performClick();
        assertEquals(main.getString(R.string.store_team_mine_apply), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_title));
        // The shared invite link carries store 1516, team 301, and 10004 as both the inviter and
        // the employee id.
        assertTrue(sharedLink().endsWith("/h5/join?type=2&storeId=1516&inviter=10004&teamId=301&employeeId=10004"));
    }

    @Test
    public void someoneWhoLeftTheTeamSeesNoTeam() {
        // Gson's add replaces the existing members entry, so team 301 has no members on the server
        // before this user logs in.
        server.data().find("teams", "teamId", 301).add("members", new JsonArray());
        MainActivity main = logIn("16333333333", "123456");
        View tab = teamTab(main);
        tab.findViewById(R.id.tv_team_title).performClick();
        settle(() -> tab.findViewById(R.id.tv_team_mine_name) != null);
        // The name is empty before any reply arrives too, so a plain settle lets the pending
        // replies land before the empty value is checked.
        settle();
        assertEquals("", text(tab, R.id.tv_team_mine_name));
    }

    @Test
    public void theLeaderFindsMembersAndTakesTheOthersOutOfTheTeam() {
        MainActivity main = logIn("16333333333", "123456");
        View tab = teamTab(main);
        tab.findViewById(R.id.tv_team_title).performClick();
        settle(() -> tab.findViewById(R.id.tv_team_mine_name) != null && text(tab, R.id.tv_team_mine_name).length() > 0);
        tab.findViewById(R.id.rl_List_of_players).performClick();
        TeamListActivity members = next(main, TeamListActivity.class);
        RecyclerView list = list(view(members), R.id.rv_member_request);
        settle(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("张店员", text(row(list, 0), R.id.tv_member_list_name));

        type(members, R.id.et_store_coupon_search, "陈");
        click(members, R.id.tv_store_coupon_cancel);
        // Searching for 陈 leaves one member. The tap on tv_store_coupon_cancel is what applies the
        // typed text on this screen.
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("16344444444", text(row(list, 0), R.id.tv_member_list_phone));
        type(members, R.id.et_store_coupon_search, "");
        click(members, R.id.tv_store_coupon_cancel);
        settle(() -> list.getAdapter().getItemCount() == 4);

        // Manage, select all (the leader himself stays out), then confirm.
        click(members, R.id.action_search);
        settle();
        click(members, R.id.action_search);
        click(members, R.id.tv_team_member_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_status_right).performClick();
        settle(() -> "移除队员成功".equals(toast()));
        // Four members minus the three selected leaves only the leader's row, and the server
        // record keeps only 10003.
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject team = server.data().find("teams", "teamId", 301);
        assertEquals("[10003]", team.get("members").toString());
    }
}
