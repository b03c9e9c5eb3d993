/*
 * Wraps three integer counts in one inner object: total bespeak count, locking count and unlocking
 * count.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

public class BespeakCountResponse extends BaseResponse {


    public BespeakCount data;

    public class BespeakCount {

        public int bespeakCount;
        public int lockingBesCount;
        public int unlockingBesCount;
    }
}
