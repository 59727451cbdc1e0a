/*
 * Job entry point that feeds push work into ServiceDispatcher on the main thread. Jobs with ID
 * 20190312, which TAFPushService.enqueueJobWork queues, are drained item by item. Any other ID,
 * such as the periodic job from TAFPushService.scheduleJob, dispatches a start action. That job is
 * then finished 2.5 seconds later through a Handler message that carries its JobParameters.
 */
package com.velrodor.taf.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrodor.taf.push.internal.service.ServiceDispatcher;
import com.velrodor.taf.util.TafLogger;

/**
 * 推送用的JobService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class TAFPushJobService extends JobService implements Handler.Callback {

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] onCreate");
        // Dispatcher setup runs here so that it precedes every handleIntent call made from
        // onStartJob.
        ServiceDispatcher.create(getApplicationContext());
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] onStartJob");
        if (params.getJobId() == 20190312) {
            // 处理通过enqueue投递的Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // dequeueWork exists only from API 26. Each item is marked complete after
                // dispatch, and once the queue returns null the system ends the job after all
                // outstanding work completes.
                while (true) {
                    JobWorkItem workItem = params.dequeueWork();
                    if (workItem == null) {
                        break;
                    }

                    Intent intent = workItem.getIntent();
                    TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] dequeueWork: %s", intent);
                    ServiceDispatcher.handleIntent(getApplicationContext(), intent);
                    params.completeWork(workItem);
                }
            }
        } else {
            TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] ACTION_START_WITH_JOB");
            ServiceDispatcher.handleIntent(getApplicationContext(), new Intent("com.velrodor.taf.push.android.ACTION_START_WITH_JOB"));
            // 延迟结束Job
            Message message = handler.obtainMessage(0, params);
            handler.sendMessageDelayed(message, 2500L);
        }
        // Returning true keeps the job running: the drain branch relies on the work queue to end
        // it, and the other branch relies on handleMessage.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Removing the delayed message prevents a later jobFinished call on a job that has already
        // stopped; returning false asks the system not to reschedule it.
        handler.removeMessages(0, params);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] onDestroy");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message message) {
        TafLogger.logFile("TAF_PUSH", "[TAFPushJobService] jobFinished");
        JobParameters params = (JobParameters) message.obj;
        jobFinished(params, false);
        return true;
    }
}
