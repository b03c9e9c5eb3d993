/*
 * Covers the store's employee screen from the arc menu: listing, editing and removing an employee,
 * and approving and rejecting join requests singly and in a batch. It also covers adding an
 * employee, the invite links, and a missing function code hiding a title button. rows() reads
 * every adapter item by scrolling to it, as a RecyclerView lays out only visible rows, and
 * requests() finds the request pages two fragments deep. Detail and add screens are started by
 * hand from the intent the list sent for a result, and their result is fed back with receiveResult
 * so the list reloads.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Managing the store's employees and join requests from the arc menu. */
public class EmployeeManagerTest extends AppTest {

    private static EmployeeManagerActivity employees() {
        return next(StoreManagerTest.arcItem(R.mipmap.report_staff_menu), EmployeeManagerActivity.class);
    }

    /** The rows' names and phones of a list, once it has rows. */
    private static String rows(RecyclerView list, int name, int phone) {
        // Waiting for a first child and a finished layout avoids reading an empty or half-laid-out
        // list.
        settle(() -> list.getChildCount() > 0 && !list.isLayoutRequested());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for an item not laid out, so each item
            // is scrolled to and laid out first.
            list.scrollToPosition(i);
            settle(() -> !list.isLayoutRequested());
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.append(text(row, name)).append(' ').append(text(row, phone)).append(';');
        }
        // Returning to the top lets later getChildAt(0) calls see the first row again.
        list.scrollToPosition(0);
        settle(() -> !list.isLayoutRequested());
        return rows.toString();
    }

    private static RecyclerView employeeList(EmployeeManagerActivity screen) {
        // The pull-to-refresh wrapper holds the RecyclerView that carries the rows.
        return ((PullLoadMoreRecyclerView) screen.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    /** Taps the item of the detail screen's title-bar popup. */
    private static void popup(EmployeeDetailActivity detail, int item) {
        click(detail, R.id.rl_task_title_bar_right);
        // The popup is not in the activity's view tree, so it is reached through the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void anEmployeeIsShownEditedAndRemoved() {
        EmployeeManagerActivity screen = employees();
        RecyclerView list = employeeList(screen);
        // Six employees in server order; position 1, clicked next, is 张店员.
        assertEquals("王老板 16111111111;张店员 16333333333;赵创客 18111111111;陈收银 16344444444;刘创客 18122222222;吴仓管 16377777777;",
                rows(list, R.id.tv_employee_name, R.id.tv_employee_phone));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the intent without starting the screen; it is started by hand and
        // kept so the result can be replayed later.
        IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        EmployeeDetailActivity detail = start(EmployeeDetailActivity.class, sent.intent);
        View root = detail.getWindow().getDecorView();
        GridView roles = root.findViewById(R.id.gv_make_info);
        // One role before editing: the clerk's.
        settle(() -> roles.getAdapter().getCount() == 1);
        assertEquals("张店员 门店员工 16333333333", text(root, R.id.tv_details_name) + " " + text(root, R.id.tv_details_store_name) + " " + text(root, R.id.tv_details_phone));

        // Renamed, made a maker and given the shop manager's role besides the clerk's.
        popup(detail, R.id.pop_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_dialog_name)).setText("张小创");
        // Making him a maker shows the five-role grid; item 1 is the shop manager's role, stored
        // as 12 next to the clerk's 13.
        edit.findViewById(R.id.et_dialog_maker).performClick();
        GridView grid = edit.findViewById(R.id.gv_make_info);
        settle(() -> grid.getChildCount() == 5);
        grid.getChildAt(1).findViewById(R.id.gv_item).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        settle(() -> "张小创".equals(text(root, R.id.tv_details_name)) && roles.getAdapter().getCount() == 2);
        assertEquals(detail.getString(R.string.employee_maker), text(root, R.id.tv_details_store_name));
        JsonObject stored = server.data().find("employees", "userId", 10003);
        // employeeType 2 is the maker type, shown with the employee_maker label.
        assertEquals(2, stored.get("employeeType").getAsInt());
        assertEquals("[12,13]", stored.get("roleIds").toString());

        click(detail, R.id.iv_store_details);
        // The phone icon dials through a tel: URI with his number.
        assertEquals("tel:16333333333", shadowOf(detail).getNextStartedActivity().getDataString());

        // He leads a team, which the delete dialog tells.
        popup(detail, R.id.pop_delete);
        Dialog delete = ShadowDialog.getLatestDialog();
        // The hint differs for a team leader, but the delete still goes through.
        assertEquals(detail.getString(R.string.employee_detail_leader), ((TextView) delete.findViewById(R.id.iv_delete_hint)).getText().toString());
        delete.findViewById(R.id.btn_delete).performClick();
        settle(detail::isFinishing);
        // Removal empties his storeIds; the employee record itself is still found.
        assertEquals("[]", server.data().find("employees", "userId", 10003).get("storeIds").toString());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Fed the detail's result, the list reloads without him: five rows.
        settle(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("王老板 16111111111;赵创客 18111111111;陈收银 16344444444;刘创客 18122222222;吴仓管 16377777777;",
                rows(list, R.id.tv_employee_name, R.id.tv_employee_phone));
    }

    /** The page of join requests of one type (1 store staff, 2 makers) on the request tab, once listed. */
    private static View requests(EmployeeManagerActivity screen, int type) {
        // The request tab is the second of two fragments and holds two pages, one per type, so
        // type - 1 is the page index.
        settle(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        Fragment tab = screen.getSupportFragmentManager().getFragments().get(1);
        settle(() -> tab.getChildFragmentManager().getFragments().size() == 2);
        View page = tab.getChildFragmentManager().getFragments().get(type - 1).getView();
        settle(() -> list(page).getChildCount() > 0 && !list(page).isLayoutRequested());
        return page;
    }

    private static RecyclerView list(View page) {
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    @Test
    public void anApprovedRequestBecomesAnEmployeeWithTheRolesPickedAndARejectedOneIsGone() {
        EmployeeManagerActivity screen = employees();
        RecyclerView staff = employeeList(screen);
        settle(() -> staff.getChildCount() > 0);
        click(screen, R.id.rl_employee_apply);
        RecyclerView list = list(requests(screen, 1));
        assertEquals("吴新人 16366666666;", rows(list, R.id.tv_apply_name, R.id.tv_apply_phone));
        list.getChildAt(0).findViewById(R.id.btn_apply_pass).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定通过吴新人的申请吗？", ((TextView) confirm.findViewById(R.id.iv_delete_hint)).getText().toString());
        // btn_delete is the confirm dialog's OK button, whether the action is pass, reject or
        // delete.
        confirm.findViewById(R.id.btn_delete).performClick();
        // A store staff applicant has his roles set right away: the shop manager's.
        Dialog config = ShadowDialog.getLatestDialog();
        GridView roles = config.findViewById(R.id.gv_make_info);
        // Approval removes the request at once, and the role dialog then offers five roles.
        settle(() -> roles.getChildCount() == 5 && list.getAdapter().getItemCount() == 0);
        roles.getChildAt(1).findViewById(R.id.gv_item).performClick();
        config.findViewById(R.id.btn_employee_batch_configuration).performClick();
        settle(() -> !config.isShowing());
        // Only the picked role 12 is stored.
        assertEquals("[12]", server.data().find("employees", "employeePhone", "16366666666").get("roleIds").toString());

        click(screen, R.id.rb_task_sale);
        RecyclerView makers = list(requests(screen, 2));
        assertEquals("郑小创 18144444444;", rows(makers, R.id.tv_apply_name, R.id.tv_apply_phone));
        // A maker's row shows the team he asked to join.
        assertEquals("总店先锋队", text(makers.getChildAt(0), R.id.tv_apply_time_team));
        makers.getChildAt(0).findViewById(R.id.btn_apply_reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        settle(() -> makers.getAdapter().getItemCount() == 0);
        // Status 2 marks the request rejected, and no employee is created for it.
        assertEquals(2, server.data().find("employeeApplies", "employeePhone", "18144444444").get("status").getAsInt());

        // The staff list pulled again shows the new employee.
        click(screen, R.id.rl_employee_list);
        ((PullLoadMoreRecyclerView) screen.findViewById(R.id.pullLoadMoreRecyclerView)).onDoInRefresh();
        // Seven rows: the six seeded employees plus the approved applicant.
        settle(() -> staff.getAdapter().getItemCount() == 7);
        assertTrue(rows(staff, R.id.tv_employee_name, R.id.tv_employee_phone).endsWith(";吴新人 16366666666;"));
        assertEquals(null, server.data().find("employees", "employeePhone", "18144444444"));
    }

    /** Enters selection on the request tab, selects all and taps the bottom button. */
    private static void batch(EmployeeManagerActivity screen, View page, int button) {
        RecyclerView list = list(page);
        click(screen, R.id.rl_employee_title_bar_right);
        // The first tap shows the check boxes and the second selects all; each tap waits until the
        // list shows its change.
        settle(() -> list.getChildAt(0).findViewById(R.id.ck_check).getVisibility() == View.VISIBLE);
        click(screen, R.id.rl_employee_title_bar_right);
        settle(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.ck_check)).isChecked());
        page.findViewById(button).performClick();
    }

    @Test
    public void requestsAreRejectedAndApprovedInABatch() {
        EmployeeManagerActivity screen = employees();
        settle(() -> employeeList(screen).getChildCount() > 0);
        click(screen, R.id.rl_employee_apply);
        View page = requests(screen, 1);
        batch(screen, page, R.id.btn_all_reject);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The count in the hint follows the selection: one request.
        assertEquals("确定拒绝选中的1位申请吗？", ((TextView) confirm.findViewById(R.id.iv_delete_hint)).getText().toString());
        confirm.findViewById(R.id.btn_delete).performClick();
        settle(() -> list(page).getAdapter().getItemCount() == 0);
        assertEquals(2, server.data().find("employeeApplies", "employeePhone", "16366666666").get("status").getAsInt());

        // A maker joining a team is approved after a word about the team's places.
        click(screen, R.id.rb_task_sale);
        View makers = requests(screen, 2);
        batch(screen, makers, R.id.btn_all_pass);
        confirm = ShadowDialog.getLatestDialog();
        // Approving makers first shows the reload-tips title; its left button confirms.
        assertEquals(screen.getString(R.string.member_selector_title_reload_tips), text(confirm.getWindow().getDecorView(), R.id.tv_store_status_title));
        confirm.findViewById(R.id.tv_store_status_left).performClick();
        settle(() -> list(makers).getAdapter().getItemCount() == 0);
        int maker = server.data().find("employees", "employeePhone", "18144444444").get("userId").getAsInt();
        // The approved maker's new userId joins team 301's members.
        assertTrue(server.data().find("teams", "teamId", 301).get("members").toString().contains(String.valueOf(maker)));
    }

    @Test
    public void anAddedEmployeeShowsInTheListAndTheInviteCarriesBothLinks() {
        EmployeeManagerActivity screen = employees();
        RecyclerView staff = employeeList(screen);
        settle(() -> staff.getChildCount() > 0);
        click(screen, R.id.rl_employee_title_bar_right);
        IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        EmployeeAddActivity add = start(EmployeeAddActivity.class, sent.intent);
        // The add screen names the store the employee is added to.
        assertEquals("微澜生活馆总店", text(add.getWindow().getDecorView(), R.id.tv_add_store_name));
        type(add, R.id.et_add_name, "孙创客");
        type(add, R.id.et_add_phone, "18166666666");
        click(add, R.id.rb_role_maker);
        GridView roles = add.findViewById(R.id.gv_make_info);
        settle(() -> roles.getChildCount() == 5);
        // Grid item 3 is role 14.
        roles.getChildAt(3).findViewById(R.id.gv_item).performClick();
        click(add, R.id.btn_add_employee);
        settle(add::isFinishing);
        JsonObject stored = server.data().find("employees", "employeePhone", "18166666666");
        assertEquals(2, stored.get("employeeType").getAsInt());
        assertEquals("[14]", stored.get("roleIds").toString());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Seven rows: the six seeded employees plus the new one, listed last.
        settle(() -> staff.getAdapter().getItemCount() == 7);
        assertTrue(rows(staff, R.id.tv_employee_name, R.id.tv_employee_phone).endsWith(";孙创客 18166666666;"));

        click(screen, R.id.rl_employee_title_bar_two);
        TabLayout tabs = ShadowDialog.getLatestDialog().findViewById(R.id.tv_two_selector);
        // The staff invite (type 1) carries employeeId and the maker invite (type 2) does not;
        // both carry store 1516 and inviter 10001.
        assertTrue(((String) tabs.getTabAt(0).getTag()).endsWith("h5/join?type=1&storeId=1516&inviter=10001&employeeId=10001"));
        assertTrue(((String) tabs.getTabAt(1).getTag()).endsWith("h5/join?type=2&storeId=1516&inviter=10001"));
    }

    @Test
    public void withoutTheAddCodeOnlyTheRequestTabHasItsTitleButton() {
        // Without 15 in role 11's funcList, the list tab hides its title button while the request
        // tab still shows its selection button.
        server.data().find("roles", "roleId", 11).getAsJsonArray("funcList").remove(new JsonPrimitive(15));
        EmployeeManagerActivity screen = employees();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_employee_title_bar_right).getVisibility());
        click(screen, R.id.rl_employee_apply);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_employee_title_bar_right).getVisibility());
    }
}
