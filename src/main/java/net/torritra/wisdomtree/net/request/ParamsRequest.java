/*
 * Sends a GET with the params appended to the url as query parameters and no request body.
 */
package net.torritra.wisdomtree.net.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 描述：GET 请求，参数拼在地址后
 */
public class ParamsRequest extends HttpRequest {

    public ParamsRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        super(url, tag, headers, params, "GET");
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest() {
        // HttpUrl.parse returns null for a url that is not a well-formed http or https address, so
        // url must be one; params are added after any query the url already has.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        return builder.url(urlBuilder.build()).tag(tag).get().build();
    }
}
