/*
 * Builds and sends a POST whose body comes from the fields given at construction. buildRequestBody
 * picks one body: a multipart form of files plus params, raw text, a byte array, one file, or a
 * plain form of params. When there is a callback, wrapRequestBody wraps that body so each chunk
 * written out is reported as progress. buildRequest then posts the field requestBody with the
 * headers, url and tag.
 */
package net.torritra.wisdomtree.net.request;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 描述：POST 请求：多文件表单、文本、字节流、单个文件或表单参数，上传时回调进度
 */
public class MultipartRequest extends HttpRequest {
    protected MediaType mediaType;
    protected String body;
    protected byte[] bytes;
    protected File file;
    protected Map<String, File> files;

    public MultipartRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                            MediaType mediaType, String body, byte[] bytes, File file, Map<String, File> files) {
        // Uses a timeout of 30, which is passed to the superclass unchanged.
        this(url, tag, headers, params, mediaType, body, bytes, file, files, 30);
    }

    public MultipartRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                            MediaType mediaType, String body, byte[] bytes, File file, Map<String, File> files,
                            int timeout) {
        super(url, tag, headers, params, timeout);
        this.mediaType = mediaType;
        this.body = body;
        this.bytes = bytes;
        this.file = file;
        this.files = files;
    }

    /**
     * 用本请求的超时设置发送
     */
    @Override
    public void enqueue(ResultCallback resultCallback) {
        // prepare runs first with the same callback; after it, manager gets this request's client
        // and request.
        prepare(resultCallback);
        manager.enqueue(client, request, resultCallback);
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The checks run in a fixed order and the first match wins: a non-empty files map beats
        // body, body beats bytes, and bytes beat file. An empty map counts as no files.
        if (files != null && !files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Every file part uses the same mediaType and sends the file's own name as its
                // file name.
                builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(mediaType, entry.getValue()));
            }
            return builder.build();
        } else if (body != null) {
            // In this branch and the next two, params are not sent at all; they go out only in the
            // multipart form or in the fallback form below.
            return RequestBody.create(mediaType, body);
        } else if (bytes != null) {
            return RequestBody.create(mediaType, bytes);
        } else if (file != null) {
            return RequestBody.create(mediaType, file);
        }
        // Reached only when none of files, body, bytes or file is set; with null params this posts
        // an empty form.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return formBuilder.build();
    }

    @Override
    protected RequestBody wrapRequestBody(final RequestBody requestBody, final ResultCallback callback) {
        // Without a callback there is no one to report progress to, so the body goes out
        // unwrapped.
        if (callback == null) {
            return requestBody;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // When the length is unknown (-1) or zero, no progress is reported. With total
                // 1000 and a first write of 400 bytes, onProgress gets 0.4 and onBytesProgress
                // gets (1000, 400).
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (total > 0) {
                            callback.onProgress(written * 1f / total);
                            callback.onBytesProgress(total, written);
                        }
                    }
                });
                requestBody.writeTo(counting);
                // counting buffers its writes, so without this flush the last bytes would stay in
                // it, never reach sink and never be counted.
                counting.flush();
            }
        };
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        // requestBody is read from the field, so it must already be set when this runs.
        return builder.url(url).tag(tag).post(requestBody).build();
    }
}
