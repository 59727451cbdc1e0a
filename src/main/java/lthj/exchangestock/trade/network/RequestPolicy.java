/*
 * An AsyncTask that calls attempt() repeatedly on a background thread, sleeping longer between
 * tries, until it succeeds, fails, is cancelled or the next wait would exceed the timeout. It then
 * maps the outcome to onSuccess, onTimeUp, onFailure or onCanceled on the main thread. Depending
 * on the RetryPolicy, a transparent progress dialog is shown first, and cancelling that dialog
 * cancels the task.
 */
package lthj.exchangestock.trade.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.R;

/**
 * 提供超时默认实现类
 * @param <ContextType>
 */
public abstract class RequestPolicy<ContextType extends Context>
		extends AsyncTask<Void, Void, RequestResult> {

    public static final String TAG = "O0000Oo";

    /**
     * What one attempt reports: SUCCESSFUL ends the loop, TRY_AGAIN sleeps and retries, and
     * UNEXPECTED_FAILUR ends the loop with the stored exception.
     */
    public static enum AttemptResult {
		SUCCESSFUL,//成功
		TRY_AGAIN,
		UNEXPECTED_FAILUR;

		private AttemptResult() {}
	}

	/**
	 * AT_START shows the progress dialog in onPreExecute, AFTER_FIRST_TRY publishes progress after
	 * each TRY_AGAIN, and NEVER does neither.
	 */
	public static enum RetryPolicy {
		AT_START,
		AFTER_FIRST_TRY,
		NEVER;

		private RetryPolicy() {}
	}

	/**
	 * Factor applied to the sleep after each retry; the constructor rejects values of 1 or less.
	 */
	protected final float waitMultiplier;//时间 乘数
	/**
	 * Upper bound on a single sleep, not on the total time: the loop runs while the next wait is
	 * at most this value.
	 */
	protected final long timeoutMillis;//超时时间,毫秒
	/**
	 * Set by the dialog's cancel listener and checked by the background loop before each attempt
	 * and before each sleep.
	 */
	protected boolean cancelled = false;//默认 没有取消
	protected final ContextType context;//属性
	protected final RetryPolicy retryPolicy;// 重试策略
	/**
	 * Expected to be set by attempt() before it returns UNEXPECTED_FAILUR, because onResult passes
	 * it to onFailure.
	 */
	protected Exception exception;// 错误异常
    private AlertDialog progressDialog;

    protected abstract RequestPolicy.AttemptResult attempt();

	protected abstract void onTimeUp();

	protected abstract void onFailure(Exception e);

	protected abstract void onSuccess();

	protected abstract void onCanceled();


    /**
     * 构造函数
     * @param timeoutMillis  超时时间,毫秒
     * @param waitMultiplier 时间 乘数,必须大于1
     * @param context        属性
     * @param retryPolicy    重试策略
     */
    public RequestPolicy(long timeoutMillis, float waitMultiplier, ContextType context, RetryPolicy retryPolicy) {
        // Written as a negation so that NaN is rejected too.
        if (!(waitMultiplier > 1.0F)) {
            throw new IllegalArgumentException("WaitMultiplier has to be greater than 1!");
        }
        this.retryPolicy = retryPolicy;
        this.timeoutMillis = timeoutMillis;
        this.waitMultiplier = waitMultiplier;
        this.context = context;
    }

    /**
     * AT_START 开始显示
     */
	@Override
	protected void onPreExecute() {
        // 开始显示进度条
        if (retryPolicy == RetryPolicy.AT_START) {
            showProgressDialog();
        }
    }

    /**
     * 在后台运行,进行网络请求
     * 内部调用runWithRetry()
     * @param params
     */
	@Override
	protected RequestResult doInBackground(Void... params) {
        // 在后台运行，循环进行网络请求获取数据
        return runWithRetry(params);
    }

	@Override
	protected void onPostExecute(RequestResult result) {
        onResult(result);
    }

    /**
     *  重试策略
     * @param values
     */
	protected RequestResult runWithRetry(Void... values) {

        // Trace with timeout 10000 and multiplier 2.0: attempts run with waits of 64, 128, 256,
        // 512, 1024, 2048, 4096 and 8192 ms. The next wait, 16384, exceeds the timeout, so eight
        // TRY_AGAIN results in a row sleep 16320 ms in total and end in TIME_UP.
        long waitMillis = 64L;
        long timeout = this.timeoutMillis;
        // 每次重试后等待时间乘以乘数，等待时间超过超时时间后停止
        while (waitMillis <= timeout && !this.cancelled) {

            // 首先调用attempt()方法，获取本次尝试的结果
            RequestPolicy.AttemptResult attemptResult = this.attempt();

            switch (attemptResult) {
                case SUCCESSFUL: //成功，直接返回成功状态
                    return RequestResult.SUCCESSFUL;
                case TRY_AGAIN: //再次进行网络请求
                default:
                    // 首次尝试后才显示进度
                    if (this.retryPolicy == RetryPolicy.AFTER_FIRST_TRY) {
                        this.publishProgress(new Void[0]);
                    }

                    // 未被取消则休眠一下
                    if (!this.cancelled) {
                        SystemClock.sleep(waitMillis);
                    }
                    waitMillis = Math.round(waitMillis * this.waitMultiplier);

                    break;
                case UNEXPECTED_FAILUR://请求失败，返回失败状态
                    return RequestResult.UNEXPECTED_FAILUR;
            }
        }
        //如果当前类实例中的取消状态为true，则返回：网络请求取消状态，
        if (this.cancelled) {
            return RequestResult.CANCELED;
        } else { //否则，返回网络请求超时
            return RequestResult.TIME_UP;
        }
    }


	/**
     * 关闭进度框并分发请求结果
     * @param result
     */
	protected void onResult(RequestResult result) {
        // The dialog is closed before any callback runs, whatever the result.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPostExecute(result);
        switch (result) {

            case SUCCESSFUL:
                this.onSuccess();
                break;

            case TIME_UP:
                this.onTimeUp();
                break;

            case UNEXPECTED_FAILUR:
                this.onFailure(this.exception);
                break;

            case CANCELED:
                this.onCanceled();
                break;
        }
    }

    /**
     *  任务被取消时回调onCanceled()
     */
    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once cancel() has been called, so onResult
        // does not run on this path.
        super.onCancelled();
        onCanceled();
    }

    /**
     * 创建对话框
     */
    private AlertDialog createDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // 显示框透明,点击外部不用消失对话框
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     *  进度条转动  取消监听  赋值
     */
	private void showProgressDialog() {
        progressDialog = createDialog(context);
        if (progressDialog != null) {
            // 对话框被取消时取消任务
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    Logger.logTagged(TAG, "onCancel: ");
                    // The flag stops the background loop at its next check; cancel(true) also
                    // makes AsyncTask call onCancelled instead of onPostExecute.
                    cancelled = true;
                    cancel(true);
                }
            });
            try {
                //显示  并且进度条出现
                progressDialog.show();
                View v = LayoutInflater.from(context).inflate(R.layout.xct_lthj_layout_dialog_progressbar, null);
                ImageView pg = (ImageView) v.findViewById(R.id.pg);
                AnimationDrawable anim = (AnimationDrawable) pg.getDrawable();
                anim.start();
                //赋值Window
                Window window = progressDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0F;
                // No dimming behind the dialog; together with the transparent background, only the
                // animated image shows.
                params.dimAmount = 0.0F;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                // Runs after show() because AlertDialog installs its own layout while showing,
                // which would otherwise replace this view.
                window.setContentView(v);
            } catch (WindowManager.BadTokenException e) {
                // Thrown when the context's window can no longer host a dialog; Logger discards
                // it, and the request goes on without a dialog.
                Logger.printStackTrace(e);
            }
        }
    }


}
