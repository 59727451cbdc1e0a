package com.velrodor.base.format;

import com.velrodor.base.utils.AppProcessUtils;

/**
 * The name that many files use for {@link AppProcessUtils}; every member is its.
 */
public final class AppContextHelper extends AppProcessUtils {

    private AppContextHelper() {
    }
}
