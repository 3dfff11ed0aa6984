/*
 * Singleton that owns the OkHttp clients, a main-thread Handler and a Gson that turns bodies into
 * typed results. enqueue picks a client by method, reads the body only on success, parses it to
 * the callback's type and calls onResponse on OkHttp's thread. Any network, status or parse
 * failure goes to postFailure, which posts onFailure to the main thread. execute does the same
 * synchronously and throws instead. cancel matches calls by tag in the dispatcher both clients
 * share.
 */
package net.torritra.wisdomtree.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：网络管理器，持有共用的客户端，发送请求并按 tag 取消
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();

    private final OkHttpClient client;        // POST、PUT 等请求
    private final OkHttpClient clientForGet;  // GET 请求
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private HttpManager() {
        // Both clients time out after 30 seconds per phase. clientForGet copies the HostIpMapper
        // from this client, so fixed host addresses apply to both.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .dns(new HostIpMapper())
                .build();
        // 与 client 共用连接池与调度器，按 tag 取消时一并处理
        clientForGet = client.newBuilder().build();
    }

    public static HttpManager getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getClientForGet() {
        return clientForGet;
    }

    // 主线程
    public Handler getHandler() {
        return handler;
    }

    private OkHttpClient clientFor(Request request) {
        // Exact match on "GET"; every other method uses client.
        return "GET".equals(request.method()) ? clientForGet : client;
    }

    /**
     * 异步请求：结果按回调的类型解析（String 原样返回），在后台线程回调 onResponse；失败在主线程回调 onFailure
     */
    public void enqueue(Request request, ResultCallback callback) {
        enqueue(clientFor(request), request, callback);
    }

    void enqueue(OkHttpClient okHttpClient, final Request request, final ResultCallback callback) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try {
                    // With no callback the type is null, so the body is read as a string and
                    // dropped.
                    result = parse(bodyOf(response), callback == null ? null : callback.type);
                } catch (Exception e) {
                    postFailure(callback, request, e);
                    return;
                } finally {
                    response.close();
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    void postFailure(final ResultCallback callback, final Request request, final Exception e) {
        // Without a callback the failure is dropped.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, e);
            }
        });
    }

    /**
     * 同步请求，结果解析为 clazz（String 原样返回）
     */
    @SuppressWarnings("unchecked")
    public <T> T execute(Request request, Class<T> clazz) throws IOException {
        Response response = clientFor(request).newCall(request).execute();
        try {
            // Unchecked cast: with clazz String the raw text is returned, otherwise whatever Gson
            // builds for clazz.
            return (T) parse(bodyOf(response), clazz);
        } finally {
            response.close();
        }
    }

    private String bodyOf(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        // Non-2xx answers throw before the body is read. A missing body reads as an empty string,
        // which Gson turns into null for any non-String type.
        return response.body() == null ? "" : response.body().string();
    }

    private Object parse(String body, Type type) {
        if (type == null || type == String.class) {
            return body;
        }
        // Malformed JSON throws here; the exception reaches postFailure in enqueue, or the caller
        // of execute.
        return gson.fromJson(body, type);
    }

    /**
     * 取消 tag 相同的请求（排队中与进行中的）
     */
    public void cancel(Object tag) {
        // tag must not be null. Scanning client's dispatcher also covers GET calls, since
        // clientForGet shares it.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
