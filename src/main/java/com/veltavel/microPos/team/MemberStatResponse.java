/*
 * Holds member statistics under data: two int counts and userPaidToday as a double rather than a
 * float.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

public class MemberStatResponse extends BaseResponse
{
     public MemberStat data;

     public static class MemberStat
     {
          public int userTotal;

          public double userPaidToday;

          public int userNumToday;
     }
}
