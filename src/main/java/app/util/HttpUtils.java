package app.util;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs blocking HTTP calls through one shared OkHttpClient whose cookies go through
 * MemoryCookieJar. That jar keeps cookies per host in the static cookieStore map unless the static
 * cookieJar field is set, in which case it forwards both saving and loading there. Assigning
 * cookieJar later therefore redirects cookie handling without rebuilding the client. fetchString
 * and executeToString return a successful response's body as text, or null.
 */
public class HttpUtils{

    /**
     * CookieJar,当其不为空时,{@link MemoryCookieJar#saveFromResponse(HttpUrl, List)}和{@link MemoryCookieJar#loadForRequest(HttpUrl)}的功能将转向CookieJar
     */
    public static CookieJar cookieJar;

    /**
     * CookieJar的getter
     * @return 采用CookieJar存储cookie，或者为null
     */
    public static CookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Static fields are initialized in order, so this builder exists before HTTP_CLIENT is built
     * from it; changes made to it afterwards do not reach HTTP_CLIENT.
     */
    public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    /**
     * Only the connect timeout is set, to 10 seconds; read and write timeouts keep OkHttp's
     * defaults.
     */
    public static final OkHttpClient HTTP_CLIENT = clientBuilder.cookieJar(new MemoryCookieJar())
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();

    static {
        MediaType.parse("application/json; charset=utf-8");
    }

    /**简单的cookie存储**/
    public final static HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**cookie存储的getter*/
    public static HashMap getCookieStore() {
        return cookieStore;
    }

    public static String fetchString(final String url) {
        return executeToString(new Request.Builder().url(url).build());
    }

    public static Response executeRequest(Request request) {
        try {
            // execute() blocks the calling thread, so on Android this must run off the main
            // thread; an IOException is turned into a null return.
            return HTTP_CLIENT.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String executeToString(Request request) {
        try {
            Response response = executeRequest(request);
            // A non-2xx response is treated like a failure and gives null.
            if (response!=null&&response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // string() reads the whole body into memory and closes it, which also releases
                    // the response.
                    return responseBody.string();
                }
            }
            // Responses whose body is not read are closed here so their connection is released.
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class MemoryCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
            if (HttpUtils.getCookieJar() == null) {
                // put replaces the host's earlier list, so cookies that the new response does not
                // repeat are dropped.
                HttpUtils.getCookieStore().put(url.host(), cookies);
            } else {
                HttpUtils.getCookieJar().saveFromResponse(url, cookies);
            }
        }

        @NonNull
        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            if (HttpUtils.getCookieJar() == null) {
                List<Cookie> cookies = (List<Cookie>) HttpUtils.getCookieStore().get(url.host());
                // An empty list is returned instead of null because loadForRequest must return a
                // non-null list.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            } else {
                return HttpUtils.getCookieJar().loadForRequest(url);
            }
        }

    }
}
