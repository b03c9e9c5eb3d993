/*
 * Wraps a list of gold detail records under data.detail, each with task, order, time, member phone
 * and gold fields.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class GoldDetailResponse extends BaseResponse
{
    public GoldDetailData data ;

    public static class GoldDetailData{

        public List<GoldDetailRecord> detail ;

        /**
         * Static nesting at both levels lets records be built without an enclosing response
         * instance.
         */
        public static class GoldDetailRecord{
            public int type ;
            public String createTime ;
            /**
             * Types are mixed: finishPer, taskGold and awardType are strings, while detailGold,
             * surplusGold and incomeType are ints and orderAmount is a double.
             */
            public String finishPer ;
            public String orderNo ;
            public String taskGold ;
            public String detaiName ;
            public String awardType ;
            public String taskName ;
            public int taskId ;
            public int settlementStatus ;
            public String memberPhone ;

            public int incomeType ;
            public double orderAmount ;
            public int detailGold ;
            public int surplusGold ;
        }
    }
}
