/*
 * A response that lists employees by rank. Each entry has a name, a finish count kept as a string,
 * an integer finish percentage and a ranking position.
 */
package com.veltavel.microPos.model.task;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeRankPage extends BaseResponse {
    public List<EmployeeRank> data;

    public class EmployeeRank {
        public String empName;
        public String finishNums;
        public int    finishPer;
        public int ranking;
    }
}
