package torvetia.com.pay.net;

import torvetia.com.pay.PayManager;

/**
 * Builds requests whose only plain field is uuid; all other fields go into the encrypted data
 * block.
 */
public class RequestFactory
{
  public static PayRequest createCardRequest(int code, int userId, String serialNo, String cardPass, int money, String channel)
  {
    PayRequest request = new PayRequest(code);
    addUuid(request);
    // Whole numbers are turned into strings, so the server receives "user_id" and "money" as text.
    request.putInt("user_id", userId);
    request.putData("serial_no", serialNo);
    request.putData("card_pass", cardPass);
    request.putInt("money", money);
    request.putData("channel", channel);
    return request;
  }

  public static PayRequest createOrderRequest(int code, String orderNo)
  {
    PayRequest request = new PayRequest(code);
    addUuid(request);
    request.putData("order_no", orderNo);
    return request;
  }

  /**
   * Returns the same request it was given, so calls can be chained.
   */
  private static PayRequest addUuid(PayRequest request)
  {
    request.put("uuid", PayManager.uuid);
    return request;
  }
}
