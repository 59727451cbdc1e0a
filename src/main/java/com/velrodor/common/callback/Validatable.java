/*
 * Reports through isValid whether something is still valid.
 */
package com.velrodor.common.callback;

public interface Validatable {
    boolean isValid();
}
