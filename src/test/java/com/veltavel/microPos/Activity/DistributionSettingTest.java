/*
 * Tests the profit-share screen reached through StoreManagerTest.arcItem, checking what reaches
 * the profitConfigs row of store 1516. save() puts the screen into edit mode when its button reads
 * 编辑, types both rates and taps the same button again to send. The screen checks the values before
 * sending. It adds a config or changes the existing one depending on whether the store has one.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;

import org.junit.Test;

/** Setting the store's profit-share rates from the arc menu. */
public class DistributionSettingTest extends AppTest {

    private static DistributionSettingActivity rates() {
        DistributionSettingActivity rates = next(StoreManagerTest.arcItem(R.mipmap.report_profit_menu), DistributionSettingActivity.class);
        // The profit field fills only after the config loads, so an empty field means it is still
        // loading.
        settle(() -> !text(rates.getWindow().getDecorView(), R.id.tv_profit_ratio).isEmpty());
        return rates;
    }

    private static void save(DistributionSettingActivity rates, String profit, String benefit) {
        // One button toggles: 编辑 enters editing and, in edit mode, saving; with no config it
        // already reads 保存.
        if (text(rates.getWindow().getDecorView(), R.id.tv_profit_edtor).equals("编辑")) {
            click(rates, R.id.tv_profit_edtor);
        }
        type(rates, R.id.tv_profit_ratio, profit);
        type(rates, R.id.tv_profit_contribution, benefit);
        click(rates, R.id.tv_profit_edtor);
    }

    private JsonObject config() {
        return server.data().find("profitConfigs", "storeId", 1516);
    }

    @Test
    public void theStoresRatesAreShownAndChanged() {
        DistributionSettingActivity rates = rates();
        assertEquals("10", text(rates.getWindow().getDecorView(), R.id.tv_profit_ratio));
        assertEquals("5", text(rates.getWindow().getDecorView(), R.id.tv_profit_contribution));
        save(rates, "20", "8");
        settle(() -> "修改成功".equals(toast()));
        assertEquals(20, config().get("defaultProfit").getAsInt());
        assertEquals(8, config().get("defaultBenefit").getAsInt());
    }

    @Test
    public void aStoreWithNoRatesGetsThemAddedAndClosedRatesCannotBeSaved() {
        // Emptying the table makes the screen start with no rates, so the first save adds them.
        server.data().table("profitConfigs").clear();
        DistributionSettingActivity rates = rates();
        assertEquals("保存", text(rates.getWindow().getDecorView(), R.id.tv_profit_edtor));
        save(rates, "1000", "0");
        settle(() -> "保存成功".equals(toast()));
        assertEquals(1000, config().get("defaultProfit").getAsInt());
        // Saved again on the same screen, the rates now exist and are changed.
        settle();
        save(rates, "500", "0");
        settle(() -> "修改成功".equals(toast()));
        assertEquals(500, config().get("defaultProfit").getAsInt());

        // onOff 1 closes the rates: the screen then shows ll_onOff_profit in place of the rates
        // form.
        config().addProperty("onOff", 1);
        DistributionSettingActivity closed = start(DistributionSettingActivity.class, rates.getIntent());
        settle(() -> closed.findViewById(R.id.ll_onOff_profit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.rl_onOff_profit).getVisibility());
    }

    @Test
    public void ratesAboveAThousandOrNotWholeNumbersAreRefusedBeforeSending() {
        DistributionSettingActivity rates = rates();
        save(rates, "1001", "5");
        assertEquals("最大分润比不能超过1000", toast());
        save(rates, "20", "1001");
        assertEquals("最大团队贡献比不能超过1000", toast());
        save(rates, "2.5", "5");
        assertEquals("请输入正确的统一分润比", toast());
        // A rejected non-integer also resets the field to 0.
        assertEquals("0", text(rates.getWindow().getDecorView(), R.id.tv_profit_ratio));
        save(rates, "20", "x");
        assertEquals("请输入正确的团队贡献比", toast());
        // Nothing was sent: the config still holds 10 and 5.
        settle();
        assertEquals(10, config().get("defaultProfit").getAsInt());
        assertEquals(5, config().get("defaultBenefit").getAsInt());
    }
}
