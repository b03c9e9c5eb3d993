/*
 * Holds the same three int task counts as TaskCountResponse, in a separate class of this package,
 * each zero if unset.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class TeamTaskStatResponse extends BaseResponse
{
     public TeamTaskStat data;

     public class TeamTaskStat
     {
          public int allFinishTaskNums;

          public int todayFinishTaskNums;

          public int haveTaskNums;
     }
}
