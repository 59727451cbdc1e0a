/*
 * Limits a TextView to a budget in which CJK unified ideographs count two units and every other
 * char counts one. setMaxByteLength installs a LengthFilter subclass that tracks the unused units
 * in remainLength. Its initializer trims any existing text once, and filter() adjusts the count on
 * each edit: replaced text gives its units back, and an insertion that overruns is cut.
 */
package lthj.exchangestock.trade.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * 
 * <p> 输入的长度，双字节编码，1中文等于2字节
 */
public class DoubleByteLengthFilter {
	
	public static void setMaxByteLength(final TextView tv, final int maxLength) {
		// A non-positive maximum leaves the view's filters untouched.
		if(maxLength <= 0) return;
		// The budget is doubled, so maxLength 5 allows five ideographs or ten Latin letters. The
		// LengthFilter superclass also caps the char count at this value.
		final int dbMaxLen = maxLength * 2;
		tv.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(dbMaxLen){
					/** 还可以输入的长度 **/
					int remainLength = dbMaxLen;
					{
						// This runs once, while the filter is built and before setFilters. Text
						// that fills the budget exactly keeps the last char, while an overrunning
						// char is cut off.
						CharSequence txt = tv.getText();
						int len = txt.length();
						for(int i = 0; i < len; i ++){
							int delta = isDoubleWidthChar(txt.charAt(i)) ? -2 : -1;
							if(remainLength + delta == 0) {
								remainLength += delta;
								tv.setText(txt.subSequence(0, i + 1));
								break;
							} else if(remainLength + delta < 0 && i > 0){
								tv.setText(txt.subSequence(0, i));
								break;
							}
							remainLength += delta;
						}
					}
					
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						if(end > 0){
							// Empty dest resets the budget, so drift in remainLength cannot
							// outlive a cleared field.
							if("".equals(dest.toString())){
								remainLength = dbMaxLen;
							}
							for(int i = dstart; i < dend; i ++){
								remainLength += isDoubleWidthChar(dest.charAt(i)) ? 2 : 1;
							}
							if(remainLength <= 0){
								return "";
							}
							// Example: with 3 units left and source "中中", the first ideograph uses
							// 2 units. The second would need 2 with only 1 left, so only the first
							// char is returned.
							for(int i = 0; i < end; i ++){
								int delta = isDoubleWidthChar(source.charAt(i)) ? -2 : -1;
								if(remainLength + delta > 0) {
									remainLength += delta;
								} else if(remainLength + delta == 0) {
									remainLength += delta;
									return source.subSequence(0, i + 1);
								} else if(remainLength + delta < 0 && i > 0){
									return source.subSequence(0, i);
								} else {
									// The first char alone does not fit, so the whole insertion is
									// rejected.
									return "";
								} 
							}
						} else if(end == 0){
							// Pure deletion (end 0) only gives back the removed chars' units.
							for(int i = dstart; i < dend; i ++){
								remainLength += isDoubleWidthChar(dest.charAt(i)) ? 2 : 1;
							}
						}
						return null;
					}
				}
		});
	}
	
	/**
	 * 判断是否是双字节宽度的字符，主要用于中文
	 */
	public static boolean isDoubleWidthChar(char c) {
		// Only the range 0x4E00 to 0x9FBF counts double; full-width punctuation and every other
		// char count single.
		return c >= 0x4e00 && c <= 0x9fbf;
	}
}
