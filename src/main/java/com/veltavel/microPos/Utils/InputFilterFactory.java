package com.veltavel.microPos.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤
 * 
 *
 */
public class InputFilterFactory {
	/**
	 * 过滤空格
	 * @return InputFilter
	 */
	public static InputFilter getEmptyInputFilter(){
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Only an insertion that is exactly one space is dropped. Returning null keeps any
				// other input unchanged.
				if(" ".equals(source.toString())){
					
					return "";
				}
				return null;
			}
		};
		return filter;
	}
	
	/**
	 * 过滤空格
	 * @return InputFilter
	 */
	public static InputFilter getFileEmptyFilter(){
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Same rule as getEmptyInputFilter.
				if(" ".equals(source.toString())){
					return "";
				}
				return null;
			}
		};
		return filter;
	}
	
	/**
	 * 输入长度过滤
	 * @return InputFilter
	 */
	public static InputFilter getLengthFilter(){
		InputFilter mFilter =  new InputFilter() {

		    @Override
		    public CharSequence filter(CharSequence source, int start, int end,
		            Spanned dest, int dstart, int dend) {
		        // Deletions arrive as an empty source and pass through.
		        if ("".equals(source.toString())) {
		            return null;
		        }
		        String dValue = dest.toString();
		        String[] splitArray = dValue.split("\\.");
		        if (splitArray.length > 1 && dstart > dValue.indexOf('.')) {
		            String dotValue = splitArray[1];
		            // Caps the text at two digits after the first dot, counting the decimals left
		            // after the insertion. Example: "1.2" plus "3" gives diff 0 and is kept. "1.23" plus
		            // "4" gives diff 1, so one character is cut from the end of the insertion and
		            // nothing is added.
		            int diff = dotValue.length() - (dend - dstart) + (end - start) - 2;
		            if (diff > 0) {
		            	CharSequence charSequence = source.subSequence(start, Math.max(start, end - diff));
		            	System.out.println(charSequence.toString());
		                return charSequence;
		            }
		        }
		        return null;
		    }
		};
		return mFilter;
	}
}
