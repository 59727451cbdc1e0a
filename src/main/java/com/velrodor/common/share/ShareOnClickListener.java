/*
 * Click listener that ignores every click it receives.
 */
package com.velrodor.common.share;

import android.view.View;

class ShareOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
