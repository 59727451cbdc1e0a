/*
 * Single-method callback that receives each finished theme query's ThemeResult.
 */
package com.velrodor.common.theme;

/**
 * 专题相关接口回调
 */
public interface ThemeCallback {
    void onResult(ThemeResult result);
}
