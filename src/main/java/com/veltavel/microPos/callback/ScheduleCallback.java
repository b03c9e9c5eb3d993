/*
 * No-argument callback with the single method OnScheduleResult.
 */
package com.veltavel.microPos.callback;

public interface ScheduleCallback {
	public void OnScheduleResult();

}
