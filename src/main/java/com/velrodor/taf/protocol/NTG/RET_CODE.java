/*
 * Integer status codes: zero means success, and negative values mark invalid parameters, general
 * errors and unknown failures.
 */
package com.velrodor.taf.protocol.NTG;

import java.io.Serializable;

public final class RET_CODE implements Serializable {
  public static final int _SUCCESS = 0;
  public static final int _PARAM_INVALID = -101;
  public static final int _ERROR = -999;
  public static final int _UNKNOWN = -9999;
}
