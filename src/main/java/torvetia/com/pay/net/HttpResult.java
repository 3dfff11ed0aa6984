/*
 * Wraps an Apache HttpClient response, reading the status code and body eagerly in the
 * constructor. The entity is consumed there, and any read error propagates out of the constructor.
 */
package torvetia.com.pay.net;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 一次请求的应答：状态码和按 UTF-8 读出的正文（没有正文时为空串）。
 */
public class HttpResult {
    private int statusCode;
    /**
     * Stays "" when the response has no entity, so getContent never returns null.
     */
    private String content = "";

    public HttpResult(HttpResponse response) throws Exception {
        statusCode = response.getStatusLine().getStatusCode();
        if (response.getEntity() != null) {
            content = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }
}
