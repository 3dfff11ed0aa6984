/*
 * Downloads a GET response into the file content inside the directory contentType, appending when
 * the server answers 206. enqueue prepares the request and sends it on the GET client. Inside
 * OkHttp's callback it streams the body to disk while reporting progress, then calls onResponse
 * with the File on that same thread. Any failure, whether from the network, an HTTP status or disk
 * I/O, goes to manager.postFailure instead.
 */
package net.torritra.wisdomtree.net.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：GET 下载：响应内容写到 contentType 目录下名为 content 的文件（带 RANGE 头时续写），回调下载进度与文件
 */
public class ContentRequest extends HttpRequest implements RequestHandle {
    protected String content;      // 文件名
    protected String contentType;  // 保存目录

    public ContentRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                          String content, String contentType) {
        super(url, tag, headers, params, "GET");
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        return builder.url(url).tag(tag).get().build();
    }

    @Override
    public void enqueue(final ResultCallback resultCallback) {
        prepare(resultCallback);
        getClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.postFailure(resultCallback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(contentType, content);
                try {
                    // A non-2xx answer becomes a failure, so no error body is written to the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // The result of mkdirs is not checked; if the directory cannot be made,
                    // opening the file throws and is reported as a failure.
                    target.getParentFile().mkdirs();
                    // 206 为续传，追加到已下载的部分后
                    boolean append = response.code() == 206;
                    // On a resume, progress starts from the bytes already on disk: 4000 bytes
                    // there and a 6000-byte body give total 10000, and after 2000 more bytes
                    // progress is 0.6.
                    long done = append ? target.length() : 0;
                    long total = done + response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    // append false truncates, so a 200 answer starts the file over.
                    OutputStream out = new FileOutputStream(target, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (resultCallback != null && total > 0) {
                                resultCallback.onProgress(done * 1f / total);
                                resultCallback.onBytesProgress(total, done);
                            }
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    manager.postFailure(resultCallback, request, e);
                    // Returning here skips onResponse, so the callback gets either a failure or
                    // the file, never both.
                    return;
                } finally {
                    response.close();
                }
                if (resultCallback != null) {
                    resultCallback.onResponse(target);
                }
            }
        });
    }
}
