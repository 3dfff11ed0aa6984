package torvetia.com.pay.net;

/**
 * The helper is static, so each new PayClient replaces it for every instance.
 */
public class PayClient
{
  static HttpClientHelper client;
  public static String serverUrl = "";

  public PayClient()
  {
    client = new HttpClientHelper(serverUrl);
  }

  public Object send(String orderNo, PayRequest request)
    throws Exception
  {
    // The first argument is the orderNo, which is used as the URL that is posted to; the body is
    // the request's JSON.
    return ResponseParser.parse(client.post(orderNo, request.toJson()).getContent(), request.getCode());
  }
}
