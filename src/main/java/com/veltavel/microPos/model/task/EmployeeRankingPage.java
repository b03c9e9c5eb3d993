/*
 * A response that lists employees, each with a name, a float sales amount and an integer ranking.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeRankingPage extends BaseResponse {

    public List<EmployeeRanking> data;

    public class EmployeeRanking {

        public String empName;

        public float salesAmount;

        public int ranking;


    }

}
