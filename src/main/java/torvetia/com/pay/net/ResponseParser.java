package torvetia.com.pay.net;

import torvetia.com.pay.PayManager;
import torvetia.com.pay.bean.CardPayResult;
import torvetia.com.pay.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser
{
  /**
   * Decrypts the body and parses it for codes 1 and 2; any other code or any failure returns null.
   */
  public static Object parse(String body, int code)
  {
    try
    {
      String response = CryptoUtil.decrypt(PayManager.appKey, body);

      switch (code)
      {
      case 1:
        return parseCardResult(response);
      case 2:
        return parseCardResult(response);
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }

  private static Object parseCardResult(String json) {
      try {
          CardPayResult result = new CardPayResult();
          JSONObject jsonObject = new JSONObject(json);

          // optInt gives 0 when "pay_result" is missing or not a number, and optString gives an
          // empty string for missing text fields.
          result.pay_result = jsonObject.optInt("pay_result");
          result.roder_no = jsonObject.optString("roder_no");

          result.pay_msg = jsonObject.optString("pay_msg");
          return result;
      } catch (JSONException e) {
      }
      return null;
  }
}
