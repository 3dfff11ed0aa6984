/*
 * Tests that pay requests and pay answers pass through CryptoUtil under the key given to
 * PayManager's init. Each test calls init first, because both RequestFactory and ResponseParser
 * depend on the key set there. The tests then either decrypt what a request produced or encrypt a
 * body for the parser to read. Robolectric runs them so that Android classes work on the JVM.
 */
package torvetia.com.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torvetia.com.pay.bean.CardPayResult;
import torvetia.com.pay.crypto.CryptoUtil;
import torvetia.com.pay.net.PayRequest;
import torvetia.com.pay.net.RequestFactory;
import torvetia.com.pay.net.ResponseParser;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {

    /** The order request sends the uuid in the clear and the order number only inside data, encrypted with the app key. */
    @Test
    public void orderRequestEncryptsItsDataWithTheAppKey() throws Exception {
        // init runs again in each test so that the key is set whatever order the tests run in.
        PayManager.getInstance().init("pay-key-1", "device-1", "");
        PayRequest request = RequestFactory.createOrderRequest(2, "NO-42");
        JSONObject json = new JSONObject(request.toJson());
        assertEquals("device-1", json.getString("uuid"));
        assertFalse(json.has("order_no"));
        // The test reads order_no by decrypting data with the same key string, so it relies on
        // CryptoUtil.decrypt undoing the request's own encryption.
        assertEquals("NO-42", new JSONObject(CryptoUtil.decrypt("pay-key-1", json.getString("data"))).getString("order_no"));
    }

    /** Only an answer encrypted with the app key is read as a pay result; a plain "paid" body is not. */
    @Test
    public void responseIsReadOnlyWhenItDecryptsWithTheAppKey() throws Exception {
        PayManager.getInstance().init("pay-key-1", "device-1", "");
        // The body uses the key roder_no, the same name as the CardPayResult field checked below.
        String body = CryptoUtil.encrypt("pay-key-1", "{\"pay_result\":1,\"roder_no\":\"NO-42\",\"pay_msg\":\"ok\"}");
        // The cast relies on a parse with 2 yielding a CardPayResult; any other type would throw
        // ClassCastException here.
        CardPayResult result = (CardPayResult) ResponseParser.parse(body, 2);
        assertEquals(1, result.pay_result);
        assertEquals("NO-42", result.roder_no);
        // A body that is not encrypted and one encrypted under another key must both give null
        // rather than an exception.
        assertNull(ResponseParser.parse("{\"pay_result\":1}", 2));
        assertNull(ResponseParser.parse(CryptoUtil.encrypt("other-key", "{\"pay_result\":1}"), 2));
    }
}
