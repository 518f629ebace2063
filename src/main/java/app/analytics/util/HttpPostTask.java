/*
 * Sends one JSON batch by HTTP POST and reports the outcome to a callback taking a Boolean and a
 * String; it is a Runnable, so it runs on whatever thread executes it, such as HttpExecutor's
 * single thread. run builds the request, judges the answer first by HTTP status and then by the
 * parsed EventResponse, logs the outcome, and finally calls the callback.
 */
package app.analytics.util;

import com.google.gson.Gson;
import com.ixtafen.lib.dataeye.msg.EventResponse;

import app.util.HttpUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON batch with HttpUtils. Success is a 2xx answer whose EventResponse has CODE_SUCCESS;
 * the callback gets the result and the error text ("" on success).
 */
public final class HttpPostTask implements Runnable {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final String json;
    private final Function2<? super Boolean, ? super String, Unit> callback;

    public HttpPostTask(String url, String json, Function2<? super Boolean, ? super String, Unit> callback) {
        this.url = url;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;
        String error = "no response";
        // error starts as "no response", so a null response, or a 2xx answer with no body, keeps
        // that text and fails.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // try-with-resources closes the response, and skips the close when HttpUtils returns null.
        try (Response response = HttpUtils.executeRequest(request)) {
            // A non-2xx answer fails without reading its body, with error set to the status, for
            // example "HTTP 500".
            if (response != null && !response.isSuccessful()) {
                error = "HTTP " + response.code();
            } else if (response != null && response.body() != null) {
                // A body that is not valid JSON throws here; the catch below then turns the
                // exception's text into error.
                EventResponse eventResponse = new Gson().fromJson(response.body().string(), EventResponse.class);
                success = eventResponse != null && eventResponse.getResultCode() == EventResponse.CODE_SUCCESS;
                // The error is "" on success and "empty answer" when Gson gives null for an empty
                // body. Otherwise it is the server's message, and String.valueOf turns a null
                // message into "null".
                error = success ? "" : eventResponse == null ? "empty answer" : String.valueOf(eventResponse.getErrMsg());
            }
        } catch (Exception e) {
            error = e.toString();
        }
        DebugLogger.logInfo("【HttpPostTask】:success=" + success + " " + error);
        // The callback runs on the thread that runs this task, after the outcome is logged.
        callback.invoke(success, error);
    }
}
