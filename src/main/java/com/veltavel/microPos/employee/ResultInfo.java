/*
 * A Serializable result that carries a code, a message and the user ids as one string.
 */
package com.veltavel.microPos.employee;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    public String userIds;
    public int code;
    public String msg;
}
