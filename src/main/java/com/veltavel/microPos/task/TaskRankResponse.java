/*
 * Lists user rows under data in an ArrayList; finishNums and finishPer are floats, sort an int,
 * userName a string.
 */
package com.veltavel.microPos.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.ArrayList;

public class TaskRankResponse extends BaseResponse
{
     public ArrayList<TaskRankItem> data;

     public static class TaskRankItem
     {
          public float finishNums;

          public float finishPer;

          public int sort;

          public String userName;
     }
}
