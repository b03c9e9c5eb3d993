/*
 * Extends BaseResponse with a list of employee completion rows: name, finish count as a string,
 * and integer finishPer.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeFinishResponse extends BaseResponse {
    public List<EmployeeFinish> data;

    public class EmployeeFinish {
        public String empName;
        public String finishNums;
        public int finishPer;
    }
}
