/*
 * A unit of work run through one no-argument execute method.
 */
package com.velrodor.common.callback;

public interface Task {
    void execute();
}
