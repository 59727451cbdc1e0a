/*
 * Carries an order and its Activity into PayService's background task, holding the Activity weakly
 * so the pending task does not keep it alive.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;

final class ActivityPayRequest {

    final WeakReference<Activity> activityRef;
    final PayOrder order;

    public ActivityPayRequest(Activity activity, PayOrder order) {
        this.activityRef = new WeakReference<>(activity);
        this.order = order;
    }
}
