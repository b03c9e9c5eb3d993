/*
 * Lists task rows under data, each with name, type, end time, target and progress values, gold
 * reward, status, finish time and a custom link.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class TaskListResponse extends BaseResponse
{
     public List<TaskItem> data;

     public class TaskItem
     {
          /**
           * taskId is a String here, unlike the int taskId in TaskDetail, so matching the two
           * needs a conversion.
           */
          public String taskId;

          public String taskName;

          public int taskType;

          public String endTime;

          public int numOrMoney;

          public String targetSums;

          public String finishNums;

          public int taskGold;

          /**
           * finishPer is a float here but an int in TaskDetail.
           */
          public float finishPer;

          public int taskStatus;

          public String finishTime;

          public String customLink;
     }
}
