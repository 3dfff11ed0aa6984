package net.torritra.wisdomtree.net.request;

import java.io.File;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：网络请求贡献者
 */
public abstract class HttpRequest {
    /**
     * Used by cancel() to cancel the request through the manager; when null, cancel() does
     * nothing.
     */
    protected Object tag;  // 标记
    protected String url;  // 地址
    protected RequestBody requestBody;
    protected Map<String, String> headers;  // 请求头
    protected Map<String, String> params;   // 参数

    protected Request request;

    protected HttpManager manager = HttpManager.getInstance();  // 网络管理器
    /**
     * The timeout constructors fill client for non-GET requests and getClient for GET requests;
     * the other one stays null.
     */
    protected OkHttpClient client, getClient;

    /**
     * Uses the shared client from the manager, and derives a new client only when the timeout
     * differs. The derived client applies the same value, in seconds, to the read, connect and
     * write timeouts.
     */
    protected HttpRequest(String url,
            Object tag, Map<String, String> headers, Map<String, String> params,
            int timeout) {

        client = manager.getClient();
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;

        if (client.readTimeoutMillis() != timeout) {
            // newBuilder() leaves the shared client unchanged, so this timeout applies only to
            // this request.
            client = this.client.newBuilder().readTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS).build();
        }
    }

    /**
     * Picks the client by method. Only "GET" (exact case) selects the manager's GET client; any
     * other value, including null, selects the general client.
     */
    protected HttpRequest(String url,
                          Object tag, Map<String, String> headers, Map<String, String> params,
                          int timeout, String method) {

        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.params = params;

        if ("GET".equals(method)) {
            getClient = manager.getClientForGet();
            if (getClient.readTimeoutMillis() != timeout) {
                getClient = this.getClient.newBuilder().readTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                        .writeTimeout(timeout, TimeUnit.SECONDS).build();
            }
        } else {
            client = manager.getClient();
            if (client.readTimeoutMillis() != timeout) {
                client = this.client.newBuilder().readTimeout(timeout, TimeUnit.SECONDS)
                        .connectTimeout(timeout, TimeUnit.SECONDS)
                        .writeTimeout(timeout, TimeUnit.SECONDS).build();
            }
        }
    }

    /**
     * Default timeout of 30 seconds.
     */
    protected HttpRequest(String url,
            Object tag, Map<String, String> headers, Map<String, String> params) {
        this(url, tag, headers, params, 30);
    }

    /**
     * Default timeout of 30 seconds, with the client chosen by method.
     */
    protected HttpRequest(String url,
                          Object tag, Map<String, String> headers, Map<String, String> params,
                          String method) {
        this(url, tag, headers, params, 30, method);
    }

    /**
     * description：设置请求头
     */
    protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // A null builder is rejected before anything else. Null or empty headers return early and
        // leave the builder's headers untouched.
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be empty!");
        }

        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers == null || headers.isEmpty()) {
            return;
        }

        // 添加请求头
        Set<String> keys = headers.keySet();
        // Headers.Builder.add keeps repeated names, so duplicate keys from an IdentityHashMap
        // become repeated header lines.
        for (String key : keys) {
            headerBuilder.add(key, headers.get(key));
        }

        // Replaces every header already on the builder with this set.
        builder.headers(headerBuilder.build());

    }

    /**
     * description：初始化请求体，包括 Request，Requestbody.
     */
    protected void prepare(ResultCallback resultCallback) {
        // Order matters: the body must exist before it is wrapped, and buildRequest() reads the
        // wrapped requestBody field.
        requestBody = buildRequestBody();
        requestBody = wrapRequestBody(requestBody, resultCallback);
        request = buildRequest();
    }

    /**
     * description：异步执行网络访问
     */
    public void enqueue(ResultCallback resultCallback) {
        // Rebuilds request and body on each call, so calling enqueue twice sends two requests.
        prepare(resultCallback);
        manager.enqueue(request, resultCallback);
    }

    /**
     * description：加入回调进度
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody,
            final ResultCallback callback) {
        // The base class returns the body unchanged. Subclasses can override this to report
        // progress through the callback.
        return requestBody;
    }

    /**
     * description：同步请求的接口
     */
    public <T> T execute(Class<T> clazz) throws IOException {
        // Skips wrapRequestBody, so synchronous calls get no progress callbacks. The built request
        // is kept local and not stored in the request field.
        requestBody = buildRequestBody();
        Request mRequest = buildRequest();

        return manager.execute(mRequest, clazz);
    }


    // 抽象方法，构建请求体，子类实现
    protected abstract RequestBody buildRequestBody();

    // 抽象方法，构建Request 子类实现
    protected abstract Request buildRequest();


    /**
     * description：取消请求
     */
    public void cancel() {
        if (tag != null) {
            manager.cancel(tag);
        }
    }

    /**
     * description：内部请求参数构建类
     */
    public static class HttpRequestBuilder {
        /**
         * Not passed to any request created by this builder; only enqueueWithTimeout takes a
         * timeout, as an argument.
         */
        private int timeout = -1;
        private Object tag;         // 用于取消访问
        private MediaType mediaType;
        /**
         * No setter here, so bytes and file stay null unless assigned inside this class.
         */
        private byte[] bytes; // 待上传的字节流数据
        private File file;    // 待上传的文件

        private String content;         // 请求内容
        private String contentType;     // 请求内容类型

        private String url;         // url地址
        private Map<String, String> headers;    // 请求头
        private Map<String, String> params;     // 参数
        private String body;        // 表单数据post方式
        private Map<String, File> files;        // 上传文件列表


        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public HttpRequestBuilder addHeader(String key, String value) {
            if (headers == null) {
                // IdentityHashMap compares keys by reference, so two equal but distinct key
                // strings are both kept as separate entries.
                headers = new IdentityHashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public HttpRequestBuilder addParam(String key, String value) {
            if (params == null) {
                // Keys are compared by reference, as in addHeader, so duplicate parameter names
                // can coexist.
                params = new IdentityHashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public HttpRequestBuilder setFiles(Map<String, File> fileMap) {
            this.files = fileMap;
            return this;
        }

        public HttpRequestBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public HttpRequestBuilder setContentType(String type) {
            this.contentType = type;
            return this;
        }

        /**
         * description：适用于 post上传表单数据的方式
         */
        public HttpRequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * description：用于设置媒体类型，适用于post上传表单数据的方式，
         *              以及一次只上传一个文件的方式
         */
        public HttpRequestBuilder setMediaType(MediaType type) {
            this.mediaType = type;
            return this;
        }


        /**
         * 异步访问
         */
        public HttpRequest enqueue(ResultCallback resultCallback) {
            // Sends only url, tag, headers and params; body, files, content and media type are
            // ignored.
            HttpRequest httpRequest = new ParamsRequest(url, tag, headers, params);
            httpRequest.enqueue(resultCallback);
            return httpRequest;
        }

        /**
         * Runs the request synchronously on the calling thread, so it must not be called where
         * blocking is disallowed.
         */
        public <T> T execute(Class<T> clazz) throws IOException {
            MultipartRequest request = new MultipartRequest(url, tag, headers, params,
                    mediaType, body, bytes, file, files);
            return request.execute(clazz);
        }


        public HttpRequest enqueueMultipart(ResultCallback resultCallback) {
            HttpRequest request = new MultipartRequest(url, tag, headers, params,
                    mediaType, body, bytes, file, files);
            request.enqueue(resultCallback);

            return request;
        }

        public HttpRequest enqueueWithTimeout(ResultCallback resultCallback, int timeout) {
            HttpRequest request = new MultipartRequest(url, tag, headers, params,
                    mediaType, body, bytes, file, files, timeout);
            request.enqueue(resultCallback);

            return request;
        }


        public HttpRequest enqueueBytes(ResultCallback resultCallback) {
            HttpRequest request = new BytesRequest(url, tag, headers, params,
                    mediaType, body, bytes, file);
            request.enqueue(resultCallback);

            return request;
        }

        /**
         * Uses content and contentType, and ignores body, files and media type.
         */
        public HttpRequest enqueueGet(ResultCallback resultCallback) {
            HttpRequest request = new ContentRequest(url, tag, headers, params,
                    content, contentType);
            request.enqueue(resultCallback);

            return request;
        }
    }
}
