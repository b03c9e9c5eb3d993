/*
 * Tests the chain's store management, reached as the demo boss through the arc menu: listing and
 * searching stores, adding a store with a province-city-district address, editing a store's
 * details, roles, stock and state, and opening its mall, dialling it, sharing it or removing it.
 * Robolectric does not launch the started activities itself. The helpers therefore take each
 * for-result intent, start the target by hand and hand its result back through receiveResult, and
 * the list only reflects a change after that. Checks read both the screens and the server's stores
 * and employees tables.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.model2.AreaTree;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Managing the chain's stores from the arc menu. */
public class StoreManagerTest extends AppTest {

    /** The boss logged in from the demo panel, with the arc menu item of the drawable tapped. */
    public static MainActivity arcItem(int drawable) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_demo);
        click(login, R.id.ly_store_boss);
        MainActivity main = next(next(login, InterludeActivity.class), MainActivity.class);
        // A touch-down on the control layout unfolds the arc menu; each menu item is tagged with
        // its drawable id, which is how the next line finds it.
        main.findViewById(R.id.control_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        main.getWindow().getDecorView().findViewWithTag(drawable).performClick();
        return main;
    }

    private static StoreManagerActivity stores() {
        // The arc item with the store menu drawable opens the store manager.
        return next(arcItem(R.mipmap.report_store_menu), StoreManagerActivity.class);
    }

    /** The store names the list shows, once it has rows. */
    private static String names(StoreManagerActivity stores) {
        RecyclerView list = ((PullLoadMoreRecyclerView) stores.findViewById(R.id.rv_store_queue)).getRecyclerView();
        // Waits until rows exist and no layout is pending, so the adapter's count and view holders
        // are current.
        settle(() -> list.getChildCount() > 0 && !list.isLayoutRequested());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls each position into view before reading it, since
            // findViewHolderForAdapterPosition gives null for an item that is not laid out. Each
            // name is followed by ';', so three stores read like "A;B;C;".
            list.scrollToPosition(i);
            settle(() -> !list.isLayoutRequested());
            names.append(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_store_queue_store_name)).append(';');
        }
        // Back to the top afterwards, so later lookups by child index, as in detail, again match
        // adapter positions.
        list.scrollToPosition(0);
        settle(() -> !list.isLayoutRequested());
        return names.toString();
    }

    /** The detail screen of the list's row, once it is filled. */
    private static StoreMaDetailActivity detail(StoreManagerActivity stores, int row, IntentForResult[] sent) {
        RecyclerView list = ((PullLoadMoreRecyclerView) stores.findViewById(R.id.rv_store_queue)).getRecyclerView();
        settle(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        // The detail screen is started for a result, which back later returns to the list; sent
        // keeps that request for it.
        sent[0] = shadowOf(stores).getNextStartedActivityForResult();
        StoreMaDetailActivity detail = start(StoreMaDetailActivity.class, sent[0].intent);
        settle(() -> !text(detail.getWindow().getDecorView(), R.id.tv_queue_details_name).isEmpty());
        return detail;
    }

    private static void back(StoreManagerActivity stores, StoreMaDetailActivity detail, IntentForResult sent) {
        // The detail screen may already have finished itself, for example after a removal, so back
        // is tapped only when it has not. The result is then delivered either way.
        if (!detail.isFinishing()) click(detail, R.id.iv_back);
        shadowOf(stores).receiveResult(sent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static void menu(StoreMaDetailActivity detail, int item) {
        click(detail, R.id.iv_store_queue_menu);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
    }

    /** Taps the dialog's button once the dialog has come up, and waits until it is closed. */
    private static void confirm(Dialog dialog, int button) {
        settle(dialog::isShowing);
        dialog.findViewById(button).performClick();
        settle(() -> !dialog.isShowing());
    }

    private JsonObject store(Object id) {
        return server.data().find("stores", "storeId", id);
    }

    @Test
    public void theChainsStoresAreListedAndSearched() {
        StoreManagerActivity stores = stores();
        assertEquals("微澜生活馆滨江店;微澜生活馆西湖店;微澜生活馆城西店;", names(stores));
        TextView search = stores.findViewById(R.id.et_store_coupon_search);
        search.setText("西湖");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> ((PullLoadMoreRecyclerView) stores.findViewById(R.id.rv_store_queue)).getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals("微澜生活馆西湖店;", names(stores));
    }

    private static void pick(StoreCityChooseActivity city, String name) {
        ListView list = city.findViewById(R.id.list);
        settle(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry is built fresh with getView and a null view to read its title; the click
            // passes no view, only the position and an id equal to it. A name that is not in the
            // list fails the test with that name.
            if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.column_title))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aNewStoreIsStoredAndShowsInTheList() {
        StoreManagerActivity stores = stores();
        // Lets the first load finish before the add item is used, so the reload that follows the
        // result is the one that matters.
        names(stores);
        shadowOf(stores).clickMenuItem(R.id.action_notification);
        IntentForResult sent = shadowOf(stores).getNextStartedActivityForResult();
        StoreNewActivity add = start(StoreNewActivity.class, sent.intent);
        View form = add.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView roles = form.findViewById(R.id.rv_store_add_role);
        settle(() -> roles.getChildCount() == 2);
        // The second of the two roles; it is what the stored store's role list holds as [2].
        roles.getChildAt(1).performClick();
        ((TextView) form.findViewById(R.id.et_store_add_name)).setText("微澜生活馆下沙店");
        ((TextView) form.findViewById(R.id.et_store_simple_name)).setText("下沙店");
        ((TextView) form.findViewById(R.id.et_store_add_email)).setText("xs@shop.example");
        ((TextView) form.findViewById(R.id.et_store_add_people)).setText("钱店长");
        ((TextView) form.findViewById(R.id.et_store_add_phone)).setText("16388888888");
        ((TextView) form.findViewById(R.id.et_store_add_account)).setText("16388888888");

        // The address is picked province, city, district.
        form.findViewById(R.id.tv_store_add_address_content).performClick();
        IntentForResult toCity = shadowOf(add).getNextStartedActivityForResult();
        StoreCityChooseActivity city = start(StoreCityChooseActivity.class, toCity.intent);
        ListView areas = city.findViewById(R.id.list);
        settle(() -> areas.getAdapter().getCount() > 0);
        // Touching H, the 8th letter, on the letter index brings the provinces under H up.
        View letters = city.findViewById(R.id.right_letter);
        // y = height × 7.5 / 26 is the middle of the 8th of 26 equal letter bands. With a height
        // of 520 each band is 20 pixels and y = 150, the centre of 140 to 160.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 7.5f / 26, 0));
        settle(() -> !areas.isLayoutRequested());
        // The first visible row is a province under that letter, so the index scrolled the list
        // rather than only marking the letter.
        assertEquals("海南省", ((AreaTree.Province) areas.getItemAtPosition(areas.getFirstVisiblePosition())).province_name);
        // Each pick replaces the list with the next level, so province, city and district must be
        // picked in this order.
        pick(city, "浙江省");
        pick(city, "杭州市");
        pick(city, "西湖区");
        // Hands the chosen area back to the form, which then shows the three names joined by '-'.
        shadowOf(add).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.tv_store_add_address_content));

        form.findViewById(R.id.tv_store_queue_bottom_confirm).performClick();
        settle(add::isFinishing);
        JsonObject stored = server.data().find("stores", "storeName", "微澜生活馆下沙店");
        assertEquals("330106", stored.get("storeCode").getAsString());
        assertEquals("[2]", stored.get("roleIds").toString());
        // The new store's contact account becomes an employee whose first store id is the new
        // store's.
        assertEquals(stored.get("storeId").getAsInt(), server.data().find("employees", "employeePhone", "16388888888").get("storeIds").getAsJsonArray().get(0).getAsInt());
        shadowOf(stores).receiveResult(sent.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // names is called inside the wait, so it is re-read until the reloaded list includes the
        // new store.
        settle(() -> names(stores).contains("下沙店"));
    }

    @Test
    public void aStoresDetailsRolesStockAndStateAreEditedAndTheListFollows() {
        StoreManagerActivity stores = stores();
        IntentForResult[] sent = new IntentForResult[1];
        // Row 0 is the first listed store, id 3329 in the checks below.
        StoreMaDetailActivity detail = detail(stores, 0, sent);
        View root = detail.getWindow().getDecorView();
        assertEquals("滨江店", text(root, R.id.tv_queue_details_name));
        assertEquals("直营门店", text(root, R.id.queue_details_setting));

        menu(detail, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_store_simple_name)).setText("滨江旗舰店");
        ((TextView) edit.findViewById(R.id.et_store_add_phone)).setText("16322222222");
        confirm(edit, R.id.tv_store_queue_editor_confirm);
        assertEquals("滨江旗舰店", text(root, R.id.tv_queue_details_name));
        assertEquals("16322222222", store(3329).get("contactTel").getAsString());
        // The edit saves the short name and phone while the address code stays as it was.
        assertEquals("浙江省 杭州市 滨江区", store(3329).get("storeAddCode").getAsString());

        menu(detail, 1);
        // The roles come in behind a loading dialog.
        settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_role_setting) != null);
        Dialog roles = ShadowDialog.getLatestDialog();
        RecyclerView grid = roles.findViewById(R.id.rv_role_setting);
        settle(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        confirm(roles, R.id.tv_store_queue_editor_confirm);
        assertEquals("直营门店 | 线上商城", text(root, R.id.queue_details_setting));
        // Tapping the second role adds it to the first rather than replacing it, so the store ends
        // with [1,2] and both names on the detail screen.
        assertEquals("[1,2]", store(3329).get("roleIds").toString());

        click(detail, R.id.im_onStock);
        confirm(ShadowDialog.getLatestDialog(), R.id.tv_store_status_left);
        // The stock switch takes effect only after the dialog's left button; the store's
        // private-stock flag then reads "n".
        settle(() -> "n".equals(store(3329).get("isPrivateStock").getAsString()));

        menu(detail, 2);
        Dialog freeze = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.store_queue_details_dialog_store_freeze_title), text(freeze.getWindow().getDecorView(), R.id.tv_store_status_title));
        confirm(freeze, R.id.tv_store_status_left);
        assertEquals("门店已冻结", toast());
        assertEquals(2, store(3329).get("storeStatus").getAsInt());
        // A frozen store has status 2, and the detail screen shows its status label.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_queue_store_status).getVisibility());

        back(stores, detail, sent[0]);
        // After the result comes back the list reloads, and the edited short name leads it.
        assertTrue(names(stores).startsWith("滨江旗舰店;"));
    }

    @Test
    public void aStoreOpensItsMallIsDialledAndSharedAndIsRemoved() {
        StoreManagerActivity stores = stores();
        IntentForResult[] sent = new IntentForResult[1];
        // Row 1 is the second listed store, id 3330 in the checks below.
        StoreMaDetailActivity detail = detail(stores, 1, sent);
        click(detail, R.id.im_onShop);
        confirm(ShadowDialog.getLatestDialog(), R.id.tv_store_status_left);
        settle(() -> "进货商城开通成功".equals(toast()));
        assertEquals(1, store(3330).get("isOffline").getAsInt());

        click(detail, R.id.iv_queue_store_details);
        // The contact icon starts the dialler with the store's phone number and places no call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:16355555555", dial.getDataString());

        click(detail, R.id.rl_store_queue_details_code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        menu(detail, 3);
        confirm(ShadowDialog.getLatestDialog(), R.id.tv_store_status_left);
        // Removal closes the detail screen by itself, and the store's status becomes 1; the list
        // then drops it.
        settle(detail::isFinishing);
        assertEquals(1, store(3330).get("storeStatus").getAsInt());
        back(stores, detail, sent[0]);
        assertEquals("微澜生活馆滨江店;微澜生活馆城西店;", names(stores));
    }
}
