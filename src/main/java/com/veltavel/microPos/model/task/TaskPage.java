/*
 * A response that describes one task in detail: an int id with state and type codes, and total,
 * finished and unfinished employee counts. It also holds name and image URLs, target and finish
 * amounts as strings, an int finish percentage and an end time.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class TaskPage extends BaseResponse{
    public TaskInfo data;
    public class TaskInfo {
        public int taskId;
        public int taskEmpNums;
        public int finishEmpNums;
        public int taskState;
        public int taskType;
        public String taskName;
        public String logoUrl;
        public String goodsUrl;
        public String targetSums;
        public String finishNums;
        public int    finishPer;
        public int numOrMoney;
        public String endTime;
        public int noFinishEmpNums;

    }

}
