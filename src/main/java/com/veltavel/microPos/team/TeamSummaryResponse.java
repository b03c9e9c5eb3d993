/*
 * Holds a team summary under data: team name, leader name, a member count, an int isLeader and a
 * float todaySales.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class TeamSummaryResponse extends BaseResponse
{
     public TeamSummary data;

     /**
      * Non-static inner class, so Java code needs a TeamSummaryResponse to create one.
      */
     public class TeamSummary
     {
          /**
           * 小队名称
           */
          public String teamName;

          /**
           * 队长名称
           */
          public String teamLeader;

          /**
           * 微店成员总数
           */
          public int teamNums;

          /**
           * isLeader is an int and todaySales a float; both default to zero.
           */
          public int isLeader;

          public float todaySales;
     }
}
