/*
 * No-argument callback, taken by NumberAnimator as its end listener.
 */
package com.veltavel.microPos.callback;

public interface EndFinishListener {
	public void onEndFinish();
}
