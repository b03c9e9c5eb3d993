/*
 * Logs in as a shop owner, switches the main tab host to the Store tab and opens the store ranking
 * screen from it. The ranking list is read through rows. The test compares the list for the
 * initial order state, switches state with the two radio buttons and back, then narrows the list
 * to the store's own row.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.PullRecyClerView.PullLoadMoreRecyclerView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.FragmentTabHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The chain's store ranking from the Store tab, by online order state, and the store's own place. */
public class StoreRankingTest extends AppTest {

    /**
     * Reads every adapter position, not just rows laid out on screen, by binding a fresh holder
     * through VerificationRecordsTest.row. Each row becomes "name count money", kept in adapter
     * order (unsorted), so the assertions below check the ranking order too.
     */
    private static String rows(RecyclerView list) {
        List<String> l = new ArrayList<>();
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            View row = VerificationRecordsTest.row(list, n);
            l.add(text(row, R.id.tv_ranking_name) + " " + text(row, R.id.tv_ranking_count) + " " + text(row, R.id.tv_ranking_item_money));
        }
        return l.toString();
    }

    @Test
    public void storesAreRankedByTheirOrdersInTheChosenStateAndMineShowsTheStoresOwnRow() {
        MainActivity main = logIn("16222222222", "123456");
        // The shop owner's first tab is the report; the user opens the Store tab.
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.store));
        // Lets the tab switch finish before the Store fragment's view is looked up.
        settle();
        main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView()
                .findViewById(R.id.rl_store_ranking).performClick();
        StoreRankingActivity ranking = next(main, StoreRankingActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) ranking.findViewById(R.id.rl_ranking_store)).getRecyclerView();
        // Four stores must be loaded before the first comparison is meaningful.
        settle(() -> list.getAdapter().getItemCount() == 4);
        // Orders to ship.
        assertEquals("[总店 3 413.00, 滨江店 1 138.00, 西湖店 0 0.00, 城西店 0 0.00]", rows(list));

        click(ranking, R.id.rg_right);
        // The row count does not change with the state, so the wait is on the first row's new
        // figures.
        settle(() -> rows(list).startsWith("[总店 1 147.00, "));

        click(ranking, R.id.rg_left);
        settle(() -> rows(list).startsWith("[总店 3 413.00, "));
        click(ranking, R.id.tv_report_today);
        // The own-store view has a single row, so a count of 1 marks that it has loaded.
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[滨江店 1 138.00]", rows(list));
        assertEquals(ranking.getString(R.string.store_ranking_me_title), text(ranking.getWindow().getDecorView(), R.id.toolbar_title));
    }
}
