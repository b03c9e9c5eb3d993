/*
 * Callback receiving a list of integer counts together with a position.
 */
package com.veltavel.microPos.callback;

import java.util.ArrayList;

public interface FilterCountCallback {
  public void  onFilterCount(ArrayList<Integer> filteCount,int position);
}
