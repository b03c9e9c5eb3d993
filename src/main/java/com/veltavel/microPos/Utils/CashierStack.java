package com.veltavel.microPos.Utils;

import android.app.Activity;

import java.util.ArrayList;

public class CashierStack {
	
	public static CashierStack stack = new CashierStack();
	public ArrayList<Activity> cashierActivity = new ArrayList<Activity>();
	
	public static CashierStack getInstanse(){
		
		return stack;
	}
	
	
	public void addCashierActivity(Activity activity){
		cashierActivity.add(activity);
	}
	
	
	/**
	 * Finishes every activity added so far; the list is emptied after
	 * finishing.
	 */
	public void exitCashier() {

		for (Activity act : cashierActivity) {
			act.finish();
		}
		cashierActivity.clear();
	}


}
