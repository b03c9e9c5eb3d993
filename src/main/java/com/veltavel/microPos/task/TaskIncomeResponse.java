/*
 * Wraps a page of task income records: data holds the record list in datas plus a separate
 * totalRows count.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskIncomeResponse extends BaseResponse
{
    public TaskIncomeData data ;

    /**
     * Static nesting at both levels lets records be built without any enclosing response instance.
     */
    public static class TaskIncomeData{
        public List<TaskIncomeRecord> datas;
        /**
         * Each record mixes int gold and status codes, a float orderAmount, and strings for time,
         * phone, task name and order number.
         */
        public static class TaskIncomeRecord{
            public int id;
            public int detailGold;
            public float orderAmount;
            public String createTime;
            public String memberPhone;
            public int awardType;
            public int incomeType;
            public int settlementStatus;
            public int taskGold;
            public int type;
            public String taskName;
            public String orderNo;
            public int finishPer;
        }
        /**
         * totalRows is not tied to datas, so it may differ from the number of records in that
         * list.
         */
        public int totalRows;
    }
}
