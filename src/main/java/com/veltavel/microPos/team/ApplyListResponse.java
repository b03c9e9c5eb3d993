/*
 * Lists application rows under data, each with ids, counts, contact details and a selection flag.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class ApplyListResponse extends BaseResponse{

    public List<ApplyItem> data ;

    public static class ApplyItem{

        public int id ;

        public String remark ;

        public int memberNum ;

        public String applyTime ;

        public int teamNum ;

        public String mobile ;
        
        public int storeId ;

        /**
         * Mutable boolean, false until set, not used by getDiffNum.
         */
        public boolean isSelected;

        public String empName ;

        /**
         * Subtracts memberNum from teamNum: teamNum 10 and memberNum 7 give 3, and a memberNum
         * above teamNum gives a negative result.
         */
        public int getDiffNum(){

            return teamNum-memberNum;
        }

    }
}
