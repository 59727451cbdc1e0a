package com.velrodor.base.format;

import com.velrodor.lib.util.DisplayUtils;

/**
 * The name that many files use for {@link DisplayUtils}; every member is its.
 */
public final class ScreenUtil extends DisplayUtils {

    private ScreenUtil() {
    }
}
