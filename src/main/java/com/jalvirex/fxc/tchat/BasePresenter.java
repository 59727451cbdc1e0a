/*
 * Lifecycle pair for a screen's logic, with start() and stop().
 */
package com.jalvirex.fxc.tchat;

/**
 * 页面逻辑的基础接口
 */
public interface BasePresenter {
    void start();

    void stop();
}
