/*
 * Runs a subclass's doAction with a fixed int argument, allowing only one run at a time. A run
 * requested while busy is remembered and started from onCompleted. A failed run is repeated when
 * onNetworkAvailable is called. The subclass must call onCompleted once for each doAction call, or
 * busy stays true and later runs only set pendingRun.
 */
package com.velrodor.user.entity;

/**
 * 用于定义重试操作的抽象类
 */
public abstract class RetryableAction {
    /**
     * 状态标志，标记上次操作是否失败，网络恢复时需要重新执行
     */
    private boolean retryOnNetwork;
    /**
     * 用于标记操作执行时，发现另一操作正在执行，那么可以记录一次操作等待以后执行
     */
    private boolean pendingRun;
    /**
     * 标记操作是否正在执行
     */
    private boolean busy;

    private int actionArg;

    public RetryableAction(int actionArg) {
        this.actionArg = actionArg;
    }

    /**
     * 网络可用时调用此方法，若上次操作失败则重新执行
     */
    public void onNetworkAvailable() {
        if (retryOnNetwork) {
            run();
        }
    }

    /**
     * 执行action，如果对象正在执行其它请求，则记录此请求，以供以后执行
     */
    public void run() {
        if (busy) {
            pendingRun = true;
            return;
        }
        // Several run calls made while busy collapse into one pending run, which is cleared here
        // as that run starts.
        pendingRun = false;
        busy = true;
        doAction(actionArg);
    }

    /**
     * 执行完毕，需要提供执行状态
     *
     * @param isSuccess 操作请求失败的情况下，应该以false为参数，调用此方法
     */
    public void onCompleted(boolean isSuccess) {
        retryOnNetwork = !isSuccess;
        busy = false;
        if (pendingRun) {
            run();
        }
    }

    public abstract void doAction(int actionArg);
}
