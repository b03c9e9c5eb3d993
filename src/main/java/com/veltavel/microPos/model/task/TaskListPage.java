/*
 * A response whose payload holds a total row count and a list of tasks. Each task has an id, name,
 * logo URL, finish count and percentage, type and end time as strings, plus an int numOrMoney
 * code.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskListPage extends BaseResponse {

    public TaskListData data;
    public class TaskListData{
        public int totalRows;
        public List<TaskListItem> taskList;
        public class TaskListItem{
            public String taskId;
            public String taskName;
            public String logoUrl;
            public String finishNums;
            public String finishPer;
            public int numOrMoney;
            public String taskType;
            public String endTime;
        }
    }
}
