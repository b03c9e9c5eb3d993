/*
 * Carries a list of task items, each a type, description and time string.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskListResponse extends BaseResponse {

    public List<TaskItem> data;

    public class TaskItem {
        public String taskType;
        public String desc;
        public String time;
    }
}
