package com.velrodor.sdk.marketui.pool;

import java.util.ArrayList;

/**
 * Keeps up to maxSize released objects for reuse during drawing; acquire (= obtain) hands one out
 * or has the factory make a new one.
 */
public final class ObjectPool<T> {

    public interface PoolFactory<T> {
        T create();
    }

    private final int maxSize;
    private final PoolFactory<T> factory;
    private final ArrayList<T> free = new ArrayList<>();

    public ObjectPool(int maxSize, PoolFactory<T> factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public T acquire() {
        return free.isEmpty() ? factory.create() : free.remove(free.size() - 1);
    }

    public T obtain() {
        return acquire();
    }

    public T create() {
        return acquire();
    }

    public void release(T item) {
        if (item != null && free.size() < maxSize && !free.contains(item)) {
            free.add(item);
        }
    }
}
