/*
 * Callback given a reason string, an integer id and an inner-reject flag.
 */
package com.veltavel.microPos.callback;

public interface RejectApplyCallback {
    void rejectApplyCallback(String reason, int id, boolean isInnerReject);
}
