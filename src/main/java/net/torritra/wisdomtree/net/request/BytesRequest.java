/*
 * Builds a PUT request. buildRequestBody picks the body, and buildRequest sends the inherited
 * requestBody field, which must already hold that body. mediaType applies to whichever source is
 * used.
 */
package net.torritra.wisdomtree.net.request;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：PUT 请求，上传字节流、单个文件或文本
 */
public class BytesRequest extends HttpRequest {
    protected MediaType mediaType;
    protected String body;
    protected byte[] bytes;
    protected File file;

    public BytesRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                        MediaType mediaType, String body, byte[] bytes, File file) {
        super(url, tag, headers, params);
        this.mediaType = mediaType;
        this.body = body;
        this.bytes = bytes;
        this.file = file;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // bytes wins over file, and file over body. With all three null an empty text body is
        // sent, not a null one.
        if (bytes != null) {
            return RequestBody.create(mediaType, bytes);
        } else if (file != null) {
            return RequestBody.create(mediaType, file);
        }
        return RequestBody.create(mediaType, body == null ? "" : body);
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        return builder.url(url).tag(tag).put(requestBody).build();
    }
}
