/*
 * Named integer return codes, with zero for success and distinct negative values for parameter,
 * general and unknown failures.
 */
package com.velrodor.taf.protocol.STG;

import java.io.Serializable;

public final class RET_CODE implements Serializable {
    public static final int _ERROR = -999;
    public static final int _PARAM_INVALID = -101;
    public static final int _SUCCESS = 0;
    public static final int _UNKNOWN = -9999;
}
