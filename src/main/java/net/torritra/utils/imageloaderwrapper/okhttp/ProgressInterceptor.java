/*
 * Reports download progress for responses whose request URL has a registered listener. Callers
 * register a ProgressListener under the exact URL string with addListener and remove it with
 * removeListener. intercept looks the listener up after the network call returns; if one is found,
 * it wraps the response body in ProgressBody. As the consumer reads that body, the wrapped source
 * counts bytes and posts each new percentage to the main thread.
 */
package net.torritra.utils.imageloaderwrapper.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.torritra.utils.imageloaderwrapper.ProgressListener;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 按 url 登记的监听器收到下载进度（0-100，在主线程回调）
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Shared by all interceptor instances and read from OkHttp worker threads, hence a concurrent
     * map; keys must equal request.url().toString() exactly.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ProgressListener listener = LISTENERS.get(chain.request().url().toString());
        // With no listener or no body the original response is returned untouched, so unregistered
        // URLs are never wrapped.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The forwarding source is built once and cached, so every caller of source()
                // shares one running byte count.
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;
                    int lastProgress = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        long length = contentLength();
                        if (read > 0) {
                            total += read;
                        }
                        // The percentage comes from bytes read so far, e.g. 500 of 2000 bytes
                        // gives 25. With an unknown length of -1, the value stays at lastProgress
                        // until end of stream (read == -1) yields 100.
                        final int progress = length > 0 ? (int) (100 * total / length) : (read == -1 ? 100 : lastProgress);
                        // Only changes are posted and the initial -1 is never sent, so the
                        // listener never gets the same percentage twice in a row.
                        if (progress != lastProgress && progress >= 0) {
                            lastProgress = progress;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
