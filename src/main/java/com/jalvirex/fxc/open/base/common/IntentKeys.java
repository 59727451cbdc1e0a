/*
 * Shared key strings; transParamsKey names the extra that carries IntentTransformer.
 */
package com.jalvirex.fxc.open.base.common;

public class IntentKeys {

	/**
	 * 模块名标识
	 */
	public static String moduleTag = "open";

	public static String transParamsKey = "intent_trans_params";
}
