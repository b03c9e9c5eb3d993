/*
 * A response whose payload holds two integer task counts: carriedTaskNums and relevantTaskNums.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

public class TaskCountPage extends BaseResponse {
    public TaskCount data;
    public class TaskCount {
        public int carriedTaskNums;
        public int relevantTaskNums;
    }
}
