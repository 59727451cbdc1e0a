/*
 * Runs computeData on a background thread and hands its result to deliverResult on the main thread
 * through ThreadUtil. Subclasses supply both methods; execute starts a run, and cancel stops it.
 * The cancelled flag is never cleared, so once set, later runs do nothing.
 */
package com.velrodor.common;

import com.velrodor.base.format.ThreadUtil;

/**
 * 异步加载基类。
 */
public abstract class AsyncLoader<T> {
    private boolean cancelled = false;

    public abstract T computeData();

    public abstract void deliverResult(T data);

    public void cancel() {
        cancelled = true;
    }

    private void loadAsync() {
        ThreadUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    final T result = computeData();
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again on the main thread, so a cancel made while
                            // computeData was running still drops the result.
                            if (!cancelled) {
                                deliverResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    public void execute() {
        loadAsync();
    }
}
