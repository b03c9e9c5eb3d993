/*
 * Base holder of a selected flag that other item classes can extend.
 */
package com.veltavel.microPos.model;

public class SelectableItem {
	private boolean selector;
	public boolean isSelector() {
		return selector;
	}
	public void setIsSelector(boolean selector) {
		this.selector = selector;
	}
	
	
}
