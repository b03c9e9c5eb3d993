/*
 * Holds one page of employee applications as a response: the current page number and a list of
 * application rows. Each row can also record whether it is selected and whether it is shown.
 */
package com.veltavel.microPos.employee;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class EmployeeApplyPage extends BaseResponse {
    public int currPage;
    public List<ApplyItem> data;

    public class ApplyItem {
        public String applyRemark;
        public String applyTime;
        public String employeeName;
        public String employeePhone;
        public int    memberNum;
        //组员数量
        public int    teamNum;
        //组长被分配的组员数量
        public String teamId;
        public String teamName;
        public String userId;
        public boolean isSelected;
        public boolean isShow;

        /**
         * Returns teamNum minus memberNum with no clamping. For example, teamNum 5 and memberNum 3
         * give 2, and memberNum 6 gives -1.
         */
        public int getDiffNum() {
            return teamNum-memberNum;
        }
    }

}
