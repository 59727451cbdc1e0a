/*
 * A CountDownTimer with zero length and zero interval whose tick and finish callbacks are empty,
 * so running it triggers no work.
 */
package com.velrodor.splash.view;

import android.os.CountDownTimer;

class EmptyCountDownTimer extends CountDownTimer {

    protected EmptyCountDownTimer() {
        super(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
    }
}
