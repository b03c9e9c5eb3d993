/*
 * Wraps a response whose payload holds only an integer isLeader flag.
 */
package com.veltavel.microPos.employee;

import com.veltavel.microPos.model.BaseResponse;

public class LeaderPage extends BaseResponse {

    public LeaderData data;

    public class LeaderData {
        public int isLeader;
    }
}
