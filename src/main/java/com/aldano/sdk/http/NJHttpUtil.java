/*
 * Sends form-encoded POSTs on one background thread and turns the backend's JSON envelope into a
 * callback. httpPost queues the work, and post builds the form, writes it and reads the whole
 * body. The envelope's code then picks onSuccess or onFail, and the callback's deliver picks the
 * thread that hears it.
 */
package com.aldano.sdk.http;

import com.aldano.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form-encoded POSTs to the backend, off the UI thread. The backend answers
 * {"code": number, "msg": text, "data": anything}; code 200 is success.
 */
public class NJHttpUtil {

    private static NJHttpUtil instance = null;
    /**
     * With one worker thread, requests run one at a time in the order httpPost was called, so a
     * slow request delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static NJHttpUtil getInstance() {
        if (instance == null) {
            instance = new NJHttpUtil();
        }
        return instance;
    }

    public void httpPost(final String url, final Map<String, String> params, final NJHttpRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(post(url, params));
                    // A missing code becomes -1 and so goes to onFail.
                    final int code = answer.optInt("code", -1);
                    if (code == 200) {
                        // data reaches onSuccess as text. An object or array arrives as its JSON,
                        // and a string arrives as it is. A missing or JSON-null data arrives as
                        // the four letters null.
                        final String data = answer.isNull("data") ? "null" : answer.get("data").toString();
                        callback.deliver(() -> callback.onSuccess(data));
                    } else {
                        final String msg = answer.optString("msg");
                        callback.deliver(() -> callback.onFail(code, msg));
                    }
                } catch (final Exception e) {
                    LogUtil.e("httpPost " + url, e);
                    // Connection failures, timeouts and a body that is not a JSON object all end
                    // here, reported as onFail with code -1 and the exception's text.
                    callback.deliver(() -> callback.onFail(-1, e.toString()));
                }
            }
        });
    }

    private String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs follow the map's iteration order and are UTF-8 URL-encoded. A null value is sent
        // empty, e.g. {a=1, b=null} gives a=1&b= in whichever order the map yields.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting and reading each give up after 10 seconds, and the resulting exception
            // becomes onFail -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Statuses of 400 and above read the error stream, so the backend's envelope is still
            // parsed for error responses. A null stream leaves the body empty, and JSON parsing
            // then fails.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
