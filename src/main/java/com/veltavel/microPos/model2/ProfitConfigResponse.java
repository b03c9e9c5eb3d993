/*
 * Extends BaseResponse with one profit configuration: id, default profit, benefit ratio and an
 * integer on/off switch.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class ProfitConfigResponse extends BaseResponse {

    public ProfitConfig data;

    public class ProfitConfig {
        public int id;
        public int defaultProfit; //小票默认收益
        public int defaultBenefit;//分成比例
        public int onOff; // 是否启用
    }
}
