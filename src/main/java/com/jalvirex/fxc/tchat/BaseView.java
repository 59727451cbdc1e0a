/*
 * A screen view that receives its presenter, of type T, through setPresenter.
 */
package com.jalvirex.fxc.tchat;

/**
 * 页面视图的基础接口
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
