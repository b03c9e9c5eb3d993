/*
 * A Serializable store filter: integer state and time-type codes, store ids in one string, start
 * and end times as strings, a store count and a choose-all flag.
 */
package com.veltavel.microPos.model.task;

import java.io.Serializable;

public class StoreFilter implements Serializable{
    public int successState;
    public int timeType;
    public String storeIds;
    public String startTime;
    public String endTime;
    public int storeSize;//门店个数
    public boolean chooseAll;
}
