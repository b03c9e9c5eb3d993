/*
 * Wraps a Serializable team record under data with role, leader flag, sales figures, recruiting
 * value, member and task counts, team name, id and leader.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.io.Serializable;

public class TeamInfoResponse extends BaseResponse
{
     public TeamInfo data;

     /**
      * Every field is a String, int or float, so the record can pass through Java object
      * serialization.
      */
     public static class TeamInfo implements Serializable
     {
          public String defaultRole;

          /**
           * isLeader is an int here, unlike the boolean in EmployeeItem.
           */
          public int isLeader;

          /**
           * Three float sales figures; totalSales is stored as received, not summed from the other
           * two.
           */
          public float totalSales;

          public float microEmployeeSales;

          public float employeeSales;

          public int allowedRecruit;

          /**
           * 成员总数
           */
          public String teamMember;

          public int finishTask;

          /**
           * 员工总数
           */
          public int teamNums;


          /**
           * 团队名称
           */
          public String teamName;

          /**
           * 商队id
           */
          public int teamId;

          /**
           * 队长名称
           */
          public String teamLeader;
     }
}
