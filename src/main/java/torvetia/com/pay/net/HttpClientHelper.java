package torvetia.com.pay.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Builds and sends plain HTTP requests and unzips gzip responses.
 */
public class HttpClientHelper {

    private static final String TAG = HttpClientHelper.class.getName();
    private DefaultHttpClient client;
    private BasicHttpContext httpContext;
    /**
     * The field is static, so every instance shares the base URL most recently given to a
     * constructor.
     */
    private static String baseUrl = "";
    /**
     * Swaps in an unzipping entity when the response's Content-Encoding lists gzip; other
     * responses pass through unchanged.
     */
    private static HttpResponseInterceptor gzipInterceptor = new HttpResponseInterceptor() {

        @Override
        public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
            final HttpEntity entity = response.getEntity();
            // This assumes a response always has an entity; one without would fail here.
            final Header encoding = entity.getContentEncoding();
            if (encoding != null) {
                for (HeaderElement element : encoding.getElements()) {
                    if (element.getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new GzipEntity(response.getEntity()));
                        return;
                    }
                }
            }
        }


    };

    public HttpClientHelper(String baseurl) {
        baseUrl = baseurl;
    }

    public HttpClientHelper() {

    }

    /**
     * Called on every execute, so each request gets a new connection manager, client and context.
     */
    private void initClient() {
        final BasicHttpParams sParams = new BasicHttpParams();
        // The connection timeout is 20 seconds and the socket read timeout 30 seconds.
        HttpConnectionParams.setConnectionTimeout(sParams, 20000);
        HttpConnectionParams.setSoTimeout(sParams, 30000);
        HttpConnectionParams.setSocketBufferSize(sParams, 0);
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only the http scheme is registered on port 80, so an https URL cannot be sent through
        // this client.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(sParams, schemeRegistry);
        client = new DefaultHttpClient(cm, sParams);
        httpContext = new BasicHttpContext();
        // The interceptor has to be added before execute for gzip bodies to be unzipped.
        client.addResponseInterceptor(gzipInterceptor);
    }

    private void configureRequest(final HttpUriRequest request) {
        // These per-request timeouts match the client defaults of 20 and 30 seconds.
        HttpConnectionParams.setConnectionTimeout(request.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(request.getParams(), 30000);
        request.addHeader("Accept=Encoding", "gzip,deflate");
        request.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
    }


    /**
     * Any failure during the call aborts the request and comes back as an HttpException that keeps
     * the cause.
     */
    public HttpResult execute(String url, String params, Header[] headers, String method) throws HttpException {
        final HttpResponse response;

        initClient();
        final HttpUriRequest request = createRequest(url, params, headers, method);
        configureRequest(request);
        final HttpResult result;
        try {
            // HttpResult is built inside the try, so any failure while reading the response is
            // also wrapped.
            response = client.execute(request, httpContext);
            result = new HttpResult(response);

        } catch (Exception e) {
            request.abort();
            throw new HttpException(e.getMessage(), e);
        }
        if (response != null) {
            response.getStatusLine().getStatusCode();
        }
        return result;
    }

    private HttpUriRequest createRequest(final String url, final String params, Header[] headers, String method) throws HttpException {
        final HttpUriRequest req;
        // Methods are matched ignoring case, and anything that is neither POST nor GET is sent as
        // DELETE.
        if (method.equalsIgnoreCase("POST")) {
            final HttpPost httpPost = new HttpPost(url);
            req = httpPost;

            // Turning off Expect: 100-continue sends the body straight away instead of waiting for
            // the server to agree.
            httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            if (params != null)
                try {
                    // The bytes come from the platform default charset, so characters outside
                    // ASCII depend on the device.
                    final byte[] buffer = params.getBytes();
                    final ByteArrayEntity paramsEntity = new ByteArrayEntity(buffer);

                    paramsEntity.setContentType("application/x-json");
                    httpPost.setEntity(paramsEntity);
                } catch (Exception e) {
                    throw new HttpException(e.getMessage(), e);
                }
        } else if (method.equalsIgnoreCase("GET")) {
            req = new HttpGet(url);
        } else {
            req = new HttpDelete(url);
        }

        try {
            // A null or empty header array leaves the default headers unchanged.
            if ((headers != null) && (headers.length > 0)) {
                req.setHeaders(headers);
            }
        } catch (Exception e) {
        }
        return req;

    }

    public HttpResult post(String url, String params) throws HttpException {
        return execute(url, params, null, "POST");
    }

    /**
     * Unzips the wrapped content as it is read.
     */
    static class GzipEntity extends HttpEntityWrapper {

        @Override
        public InputStream getContent() throws IOException, IllegalStateException {
            final InputStream wrappedin = wrappedEntity.getContent();
            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // The unzipped size is not known in advance, so the length is reported as -1, meaning
            // unknown.
            return -1;
        }

        public GzipEntity(HttpEntity entity) {
            super(entity);


        }

    }
}
