/*
 * Runs one HTTP attempt for a ServerRequest on OkHttp and turns the outcome into an AttemptResult
 * for the base task. The request packs its payload into a byte buffer. That text, or else the
 * query part of its session-id URL, becomes a form body; with neither, the call is a plain GET. A
 * successful reply is decrypted when the request is keep-alive and then unpacked back into the
 * same request object. Session errors stop at once, while transport errors switch the IP through
 * IpPool and allow one more try. onFailure and onSuccess then report to the OrderResultListener,
 * or fall back to an empty-state message.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.exception.CancelledException;
import lthj.exchangestock.trade.network.RequestPolicy.AttemptResult;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.protocol.ServerRequest;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.utils.ByteUtils;
import lthj.exchangestock.trade.utils.DateTextUtils;
import lthj.exchangestock.trade.utils.HttpUtils;
import lthj.exchangestock.trade.utils.IpPool;
import lthj.exchangestock.trade.utils.Rc4Cipher;
import lthj.exchangestock.trade.view.PullDownView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RequestTask<ContextType extends Context> extends lthj.exchangestock.trade.network.AsyncRequestTask<ContextType> {

	private static final String logTag = "b";
	private ServerRequest request;
	private OrderResultListener resultListener;

	private boolean pending = false;

	public RequestTask(ContextType callingContext, ServerRequest request, OrderResultListener listener,
                       RetryPolicy retryPolicy, PullDownView pullDownView) {
		// The no-network dialog choice comes from the request itself rather than from a
		// constructor argument.
		super(callingContext, request, retryPolicy, pullDownView, request.isShowNoNetWorkDialog);
		this.request = request;
		this.resultListener = listener;
	}

	/**
	 * Counts transport failures in the current retry cycle. handleError resets it to 0 once it has
	 * reached 1, so each cycle allows two attempts.
	 */
	private int failedAttempts = 0;

	@Override
	protected AttemptResult performRequest() {

        OkHttpClient client = HttpUtils.getClient();

        ByteArrayOutputStream baos = null;
        DataOutputStream output = null;
        try {

            Request.Builder rb = new Request.Builder();

            baos = new ByteArrayOutputStream();
            output = new DataOutputStream(baos);

            final ServerRequest cmd = this.request;
            // packBody writes the payload into baos. Whether that text is blank decides below if
            // the form data comes from the payload or from the URL.
            cmd.packBody(output); // 服务器请求的数据
            cmd.execute();

            // Converted with the platform default charset.
            String urlText = baos.toString();

            FormBody body = null;
            if (urlText.trim().length() > 0) {
                body = buildFormBody(urlText);
            } else {
                // 地址中带参数时拆分为地址与表单数据
                String[] arr = cmd.getSessionId().split("\\?", -1);
                // Example: a session id of host/path?a=1&b=2 becomes the URL host/path with fields
                // a=1 and b=2. A trailing '?' leaves an empty second part and no body, and two '?'
                // give three parts, so nothing is split.
                if (arr.length == 2 && arr[1].length() > 0) {
                    cmd.setSessionId(arr[0]);
                    body = buildFormBody(arr[1]);
                }
            }
            // Without a body the builder keeps OkHttp's default GET method.
            if (body != null) {
                rb.post(body);
            }

            // Built after the split, so the URL no longer carries the query text.
            Request request = rb.url(cmd.getSessionId()).build();
            Response response = client.newCall(request).execute();
            int code = response.code();
            ResponseBody responseBody = response.body();
            // The whole body is read as a string and turned back into bytes with the default
            // charset before parsing.
            if (response.isSuccessful() && responseBody != null) {
                parseResponse(responseBody.string().getBytes());
            } else {
                Logger.logTagged(logTag, "runNetworkTask err:" + this.request.m_strErrMsg + " cmd:" + cmd.toString() + " listener:" + resultListener);
                response.close();
                // HTTP 408 and 504 are rethrown as SocketTimeoutException and every other failure
                // as SocketException. The catch below then passes them to handleError like real
                // socket errors, and the timeout type picks a different IpPool selection.
                if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    throw new SocketTimeoutException();
                } else {
                    throw new SocketException();
                }
            }

        } catch (SessionExpiredException e) {
            exception = e;
            return AttemptResult.UNEXPECTED_FAILUR;
        } catch (Exception e) {
            exception = e;
            return handleError(e);
        } finally {
            // Runs on every path, including the early returns from the catch blocks.
            closeQuietly(baos, output);
        }

        // Reached only when no exception occurred, since every catch returns.
        finishRefresh();

        return AttemptResult.SUCCESSFUL;

	}

	private void finishRefresh() {
		IpPool.markCurrentIpFailed(request);
	}

	/**
	 * Example: a first timeout calls selectIp(request, 1), sets failedAttempts to 1 and returns
	 * TRY_AGAIN. A second failure of any kind calls selectIp(request, 2), resets the count and
	 * returns UNEXPECTED_FAILUR.
	 */
	private AttemptResult handleError(Exception e) {
        if (failedAttempts == 1) {
            failedAttempts = 0;
            IpPool.selectIp(request, 2);
            return AttemptResult.UNEXPECTED_FAILUR;
        } else {
            if (e instanceof SocketTimeoutException) {
                IpPool.selectIp(request, 1);
            } else {
                IpPool.selectIp(request, 2);
            }
            failedAttempts++;
        }
        return AttemptResult.TRY_AGAIN;
	}

    /** 先按 JSON 解析，失败时按 key=value&key=value 解析 */
    private FormBody buildFormBody(String _json) {
        FormBody.Builder bb = new FormBody.Builder();
        try {
            JSONObject jo = new JSONObject(_json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String value = jo.getString(next);
                if (value != null) {
                    bb.add(next, value);
                }
            }
        } catch (Exception e) {
            // Each &-separated piece must split into exactly two parts on '='. So a=1 is added and
            // a= adds an empty value (the -1 limit keeps it), while flag and a=b=c are dropped.
            String[] data = _json.split("&");
            for (String str : data) {
                String[] args = str.split("=", -1);
                if (args.length == 2) {
                    bb.add(args[0], args[1]);
                }
            }
        }
        return bb.build();
    }

    /**
     * Closing the DataOutputStream also closes baos; the second close has no effect on a
     * ByteArrayOutputStream.
     */
    private void closeQuietly(ByteArrayOutputStream baos, DataOutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void parseResponse(byte[] data) throws Exception {
        byte[] body = data;
        // Keep-alive replies arrive as encrypted text. The string is decrypted with the fixed key
        // and decoded to bytes before unpacking.
        if (request.isKeepAlive()) {
            String key = "RESPONSE_KEY_PLACEHOLDER";
            body = ByteUtils.decode(Rc4Cipher.decrypt(new String(data, "UTF-8"), key));
        }
        // A null decode is treated as a lost session, which performRequest turns into a failure
        // without retry.
        if (body == null)
            throw new SessionExpiredException("网络连接已断开，请重新登录。");
        final DataInputStream input = new DataInputStream(new ByteArrayInputStream(body, 0, body.length));

        // unpackBody fills the request in place; the listener later receives this same object.
        request.unpackBody(input);

        // Any nonzero resCode ends the attempt with the server's message and without retry.
        if (request.resCode != 0) {
            throw new SessionExpiredException(request.m_strErrMsg);
        }

    }

	@Override
	protected void onFailure(Exception e) {
		super.onFailure(e);
		if (e != null) {
			Logger.printStackTrace(e);

			// A NetworkException always gets the same network-settings message, and only when both
			// a listener and a request exist; otherwise nothing is shown.
			if (e instanceof NetworkException) {
				if (resultListener != null && request != null) {
					String errorMessage = "网络错误，请检查网络设置";
					if (!TextUtils.isEmpty(errorMessage)) {
						resultListener.onErrorMessage(errorMessage, request);
					}
				}
			} else {
				// ConnectException and NoRouteToHostException are subclasses of SocketException,
				// so they must be tested before it to keep their own message. UnknownHostException
				// is not a SocketException and reaches its own branch.
				String error = "";
				if (e instanceof CancelledException) {
					error = "请求已撤销";
				} else if (e instanceof BusinessException) {
					// A BusinessException with a null or empty message shows nothing.
					error = e.getMessage();
				} else if (e instanceof SocketTimeoutException) {
					error = "网络不佳，请重新尝试获取";
				}
				else if(e instanceof ConnectException){
					error = "服务器正忙，请稍后尝试。[400]";
				}
				else if(e instanceof NoRouteToHostException){
					error = "服务器正忙，请稍后尝试。[400]";
				}
				else if(e instanceof SocketException){
					error = "网络不佳，请重新尝试获取";
				}
				else if(e instanceof UnknownHostException){
					error = "服务器正忙，请稍后尝试。[400]";
				}
				else {
					error = "网络不佳，请重新尝试获取";
				}
				// Without a listener the message goes to the task's own empty-state view instead.
				if (resultListener != null && request != null && !TextUtils.isEmpty(error)) {
					resultListener.onErrorMessage(error, request);
				}else if(!TextUtils.isEmpty(error)){
					showEmptyState(error);
				}
			}
		}
	}

	@Override
	protected void onSuccess() {
		super.onSuccess();
		// The last-update text is stamped only when a listener received the response.
		if (resultListener != null && request != null) {
			resultListener.onResponse(request);
			AppStatus.lastUpdateText = "最后更新：" + DateTextUtils.currentTimeText();
		}
	}
}
