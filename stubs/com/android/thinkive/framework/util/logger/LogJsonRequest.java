// Stand-in for the broker framework's LogJsonRequest (com.android.thinkive.framework): a Volley
// request that sends a JSON object as the body and reads a JSON object back.
package com.android.thinkive.framework.util.logger;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LogJsonRequest extends JsonRequest<JSONObject> {

    public LogJsonRequest(String url, int method, JSONObject params, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, params == null ? null : params.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
