// Stand-in for the broker framework's base activity (com.android.thinkive.framework): the hooks its
// subclasses fill in, the status-bar option and startTask on the framework's scheduler.
package com.android.thinkive.framework.compatible;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.android.thinkive.framework.ThinkiveInitializer;

public abstract class TKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableStatusBarColor()) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected boolean enableStatusBarColor() {
        return true;
    }

    public void startTask(CallBack.SchedulerCallBack callBack) {
        ThinkiveInitializer.getInstance().getScheduler().start(callBack);
    }
}
